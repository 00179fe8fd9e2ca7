/*
 * Holds one shared timestamp, starting at 0, in an instance created on first getInstance call.
 */
package app.net.stats;

public class StatsHolder {

    public static StatsHolder instance;

    public long timestamp = 0L;

    public static StatsHolder getInstance() {
        if (instance == null) {
            instance = new StatsHolder();
        }

        return instance;
    }

}
