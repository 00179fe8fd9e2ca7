package app.ads.core.sdk.launch;

/** The debug log settings of the ad layer: how many log files are kept. */
public class DebugLogRepo2 {

    private static int debugLogMaxSize = 1;

    public static synchronized void setDebugLogMaxSize(int size) {
        // Zero or negative sizes become 1, so at least one log file is kept.
        debugLogMaxSize = Math.max(1, size);
    }

    public static synchronized int getDebugLogMaxSize() {
        return debugLogMaxSize;
    }
}
