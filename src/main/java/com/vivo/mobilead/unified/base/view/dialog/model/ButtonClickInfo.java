package com.vivo.mobilead.unified.base.view.dialog.model;

/**
 * Where a button of a retain dialog was pressed (down and up, screen pixels), its click area and
 * the scene of the click.
 */
public class ButtonClickInfo {
    private final int downX;
    private final int downY;
    private final int upX;
    private final int upY;
    private final int area;
    private final int scene;

    /**
     * The fields are final, so a built instance never changes. Coordinates are screen pixels
     * truncated to int.
     */
    public ButtonClickInfo(int downX, int downY, int upX, int upY, int area, int scene) {
        this.downX = downX;
        this.downY = downY;
        this.upX = upX;
        this.upY = upY;
        this.area = area;
        this.scene = scene;
    }

    public int getDownX() {
        return downX;
    }

    public int getDownY() {
        return downY;
    }

    public int getUpX() {
        return upX;
    }

    public int getUpY() {
        return upY;
    }

    public int getArea() {
        return area;
    }

    public int getScene() {
        return scene;
    }
}
