/*
 * Receives failure reports, or reports tagged with an event id, each carrying a code, a result and
 * a reason.
 */
package app.callback;

public interface ReportListener {
    public void reportFailure(int code, String result, String reason);
    public void reportEvent(String eventId, int code, String result, String reason);
}
