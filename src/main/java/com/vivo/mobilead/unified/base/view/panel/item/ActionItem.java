/*
 * Immutable pair of the x and y coordinates where a panel button was released, built by AdPanel
 * from the dialog's click info.
 */
package com.vivo.mobilead.unified.base.view.panel.item;

/**
 * 面板上一次按钮点击的位置（抬起处的屏幕坐标）
 */
public class ActionItem {
    private final int x;
    private final int y;

    public ActionItem(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
