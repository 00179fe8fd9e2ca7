package app.model.item;

// A download item of the web page: its address (category), file name (author) and list state.
public class ItemData {
    /**
     * Public fields without checks; unset ints are 0 and strings null.
     */
    public int pageEnd;
    public int sortOrder;
    public int readCount;
    public String author;
    public String category;
    public int flags;
}
