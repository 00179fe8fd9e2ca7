package app.update.dialog;

// The update's download task: its address, how it updates (0 download here, 1 store by package,
// 2 browser by address), and whether the package is already downloaded (pending install).
public class AdOpenListener {
    private final String url;
    private final int type;
    /**
     * Starts false. It turns true when the package is found on disk or its download completes, and
     * false again on download status 3.
     */
    private boolean pending;

    public AdOpenListener(String url, int type) {
        this.url = url;
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }
}
