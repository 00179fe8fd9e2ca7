/*
 * Holds a button's active time and click count, both fixed at construction; only text and style
 * can change later.
 */
package com.vivo.ad.model;

/**
 * 动作按钮配置：生效时间、图标、点击次数
 */
public class ActionButton {
    private final int activeTime;
    private String icon;
    private int style;
    private final int clickCount;

    public ActionButton(int activeTime, String icon, int clickCount) {
        this.activeTime = activeTime;
        this.icon = icon;
        this.clickCount = clickCount;
    }

    public int getActiveTime() {
        return activeTime;
    }

    /**
     * The text lives in the icon field, so the constructor's icon argument is what this returns
     * until setText replaces it.
     */
    public String getText() {
        return icon;
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setText(String text) {
        this.icon = text;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * Same as setStyle.
     */
    public void setButtonType(int type) {
        setStyle(type);
    }
}
