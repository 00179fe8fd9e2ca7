/*
 * Holds one parsed notice: its key, title, content, id, display type and button action, plus a
 * show limit used only by type 1003.
 */
package app.notice.dialog;

public class NoticeItem {
    /**
     * Button behaviour in the dialog: 1 exits the app, 2 shows the next notice.
     */
    public int action;
    public String title;
    public String content;
    public String key;
    /**
     * Display rule: 1001 once per key, 1002 once per day, 1003 up to maxCount times.
     */
    public int type;
    public int noticeId;
    public int maxCount;

    public int getAction() {
        return action;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getNoticeId() {
        return noticeId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setType(int type) {
        this.type = type;
    }


    public void setAction(int action) {
        this.action = action;
    }

    public int getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setNoticeId(int noticeId) {
        this.noticeId = noticeId;
    }

    public String getContent() {
        return content;
    }
}
