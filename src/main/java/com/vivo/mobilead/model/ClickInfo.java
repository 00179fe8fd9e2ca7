/*
 * Carries everything about one ad click in public mutable fields, filled through fluent setters
 * that each return the same instance for chaining. create seeds the screen and view coordinates,
 * and setClickScene keeps the enum and its int value in step. The double overloads and the with*
 * methods truncate to int before storing. Several methods write the same field under different
 * names, so the last call wins, and unset fields keep 0, false or null.
 */
package com.vivo.mobilead.model;

import android.view.View;

/**
 * 一次广告点击的信息：触点坐标、点击区域与场景、跳转与上报参数
 */
public class ClickInfo {
    /**
     * Fields are read and written directly as well as through the setters. Apart from
     * setClickScene, no setter checks a value or touches a second field.
     */
    public String slotId;
    public int index;
    public int adType;
    public int actionType;
    public int count;
    public int reportType;
    public String extraInfo;
    public int defaultResult;
    public String sourceTag;
    public int targetType;
    public boolean directFlag;
    public String logSuffix;
    public String clickId;
    public int resId;
    public boolean useAltUrl;
    public int width;
    public int height;
    public int clickArea;
    public int rawX;
    public int rawY;
    public int x;
    public int y;
    public int downX;
    public int downY;
    public int upX;
    public int upY;
    public int localX;
    public int localY;
    public int moveX;
    public int moveY;
    public int touchX;
    public int touchY;
    public int screenDownX;
    public int screenDownY;
    public int screenUpX;
    public int screenUpY;
    public double offsetX;
    public double offsetY;
    public double ratio;
    public int area;
    public int areaInfo;
    public int clickAreaType;
    public int interactType;
    public int clickPosition;
    public int clickMode;
    public int clickType;
    public int clickSource;
    public int clickResult;
    public int resultCode;
    public int pageIndex;
    public int adPosition;
    public int requestPosition;
    public int position;
    public int adSource;
    public int type;
    public int mode;
    public int action;
    public int jumpResult;
    public boolean autoDownload;
    public boolean autoClick;
    public boolean realClick;
    public boolean newTab;
    public boolean notify;
    public boolean clickable;
    public boolean jump;
    public boolean jumpInfo;
    public boolean handlerJump;
    public String adId;
    public String sourceId;
    public String sourceAppend;
    public String tipText;
    public BackUrlInfo backUrlInfo;
    public View view;
    public View clickView;
    public Object clickListener;
    public ApiUrls.AdListener adListener;
    public ApiUrls.AdListener source;
    public ApiUrls.AdListener target;
    /**
     * scene holds the int form of clickScene. The int-only setters change scene alone and leave
     * clickScene as it was.
     */
    public int scene;
    public ApiUrls.ClickScene clickScene;

    /**
     * 由点击视图创建：屏幕坐标、视图内坐标、是否自动下载、点击来源
     */
    public static ClickInfo create(int rawX, int rawY, int x, int y, boolean autoDownload, ApiUrls.AdListener adListener) {
        // The down and up points start at the view coordinates, so a call with no later setters
        // has matching start and end points. Later setDownX, setUpX, withStartX and similar calls
        // overwrite them. Fields that are not passed stay at their defaults.
        ClickInfo info = new ClickInfo();
        info.rawX = rawX;
        info.rawY = rawY;
        info.x = x;
        info.y = y;
        info.downX = x;
        info.downY = y;
        info.upX = x;
        info.upY = y;
        info.autoDownload = autoDownload;
        info.adListener = adListener;
        return info;
    }

    public ClickInfo setClickScene(ApiUrls.ClickScene clickScene) {
        this.clickScene = clickScene;
        // A null scene stores null and 0. For example, setClickScene(ClickScene.GESTURE) stores
        // scene 2.
        this.scene = clickScene == null ? 0 : clickScene.getValue();
        return this;
    }

    /**
     * Writes only the int, and clickScene keeps its previous value. setScene has exactly the same
     * effect.
     */
    public ClickInfo setClickScene(int scene) {
        this.scene = scene;
        return this;
    }

    /**
     * Also seeded by create. The double overloads below forward here after truncating.
     */
    public ClickInfo setRawX(int rawX) {
        this.rawX = rawX;
        return this;
    }

    public ClickInfo setRawY(int rawY) {
        this.rawY = rawY;
        return this;
    }

    /** 坐标以小数给出时取整 */
    public ClickInfo setTouchX(double touchX) {
        // The cast makes the int overload the target, so this delegates rather than recursing. The
        // cast truncates toward zero: 12.9 becomes 12 and -0.7 becomes 0. Values beyond the int
        // range clamp to Integer.MAX_VALUE or Integer.MIN_VALUE, and NaN gives 0.
        return setTouchX((int) touchX);
    }

    public ClickInfo setTouchY(double touchY) {
        // Uses the same truncation as setTouchX(double).
        return setTouchY((int) touchY);
    }

    public ClickInfo setRawX(double rawX) {
        // Follows the same rule, so setRawX(1079.6) stores 1079.
        return setRawX((int) rawX);
    }

    public ClickInfo setRawY(double rawY) {
        return setRawY((int) rawY);
    }

    public ClickInfo setX(int x) {
        this.x = x;
        return this;
    }

    public ClickInfo setY(int y) {
        this.y = y;
        return this;
    }

    /**
     * The down and up setters overwrite the values that create copied from x and y.
     */
    public ClickInfo setDownX(int downX) {
        this.downX = downX;
        return this;
    }

    public ClickInfo setDownY(int downY) {
        this.downY = downY;
        return this;
    }

    public ClickInfo setUpX(int upX) {
        this.upX = upX;
        return this;
    }

    public ClickInfo setUpY(int upY) {
        this.upY = upY;
        return this;
    }

    public ClickInfo setLocalX(int localX) {
        this.localX = localX;
        return this;
    }

    public ClickInfo setLocalY(int localY) {
        this.localY = localY;
        return this;
    }

    public ClickInfo setMoveX(int moveX) {
        this.moveX = moveX;
        return this;
    }

    public ClickInfo setMoveY(int moveY) {
        this.moveY = moveY;
        return this;
    }

    public ClickInfo setTouchX(int touchX) {
        this.touchX = touchX;
        return this;
    }

    public ClickInfo setTouchY(int touchY) {
        this.touchY = touchY;
        return this;
    }

    public ClickInfo setScreenDownX(int screenDownX) {
        this.screenDownX = screenDownX;
        return this;
    }

    public ClickInfo setScreenDownY(int screenDownY) {
        this.screenDownY = screenDownY;
        return this;
    }

    public ClickInfo setScreenUpX(int screenUpX) {
        this.screenUpX = screenUpX;
        return this;
    }

    public ClickInfo setScreenUpY(int screenUpY) {
        this.screenUpY = screenUpY;
        return this;
    }

    /**
     * Offsets and ratio are kept as doubles, unlike the coordinate fields, so they are stored
     * without truncation.
     */
    public ClickInfo setOffsetX(double offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    public ClickInfo setOffsetY(double offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    public ClickInfo setRatio(double ratio) {
        this.ratio = ratio;
        return this;
    }

    /**
     * area, areaInfo, clickAreaType and clickArea are separate fields. Setting one leaves the
     * others unchanged, and clickArea has no setter.
     */
    public ClickInfo setArea(int area) {
        this.area = area;
        return this;
    }

    public ClickInfo setAreaInfo(int areaInfo) {
        this.areaInfo = areaInfo;
        return this;
    }

    public ClickInfo setClickAreaType(int clickAreaType) {
        this.clickAreaType = clickAreaType;
        return this;
    }

    public ClickInfo setInteractType(int interactType) {
        this.interactType = interactType;
        return this;
    }

    public ClickInfo setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
        return this;
    }

    public ClickInfo setClickMode(int clickMode) {
        this.clickMode = clickMode;
        return this;
    }

    public ClickInfo setClickType(int clickType) {
        this.clickType = clickType;
        return this;
    }

    public ClickInfo setClickSource(int clickSource) {
        this.clickSource = clickSource;
        return this;
    }

    public ClickInfo setClickResult(int clickResult) {
        this.clickResult = clickResult;
        return this;
    }

    public ClickInfo setResultCode(int resultCode) {
        this.resultCode = resultCode;
        return this;
    }

    public ClickInfo setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public ClickInfo setAdPosition(int adPosition) {
        this.adPosition = adPosition;
        return this;
    }

    public ClickInfo setRequestPosition(int requestPosition) {
        this.requestPosition = requestPosition;
        return this;
    }

    public ClickInfo setPosition(int position) {
        this.position = position;
        return this;
    }

    public ClickInfo setAdSource(int adSource) {
        this.adSource = adSource;
        return this;
    }

    public ClickInfo setType(int type) {
        this.type = type;
        return this;
    }

    public ClickInfo setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public ClickInfo setAction(int action) {
        this.action = action;
        return this;
    }

    public ClickInfo setJumpResult(int jumpResult) {
        this.jumpResult = jumpResult;
        return this;
    }

    /**
     * create also sets this flag, and a later call here overwrites it.
     */
    public ClickInfo setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
        return this;
    }

    public ClickInfo setAutoClick(boolean autoClick) {
        this.autoClick = autoClick;
        return this;
    }

    public ClickInfo setRealClick(boolean realClick) {
        this.realClick = realClick;
        return this;
    }

    public ClickInfo setNewTab(boolean newTab) {
        this.newTab = newTab;
        return this;
    }

    public ClickInfo setNotify(boolean notify) {
        this.notify = notify;
        return this;
    }

    public ClickInfo setClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public ClickInfo setJump(boolean jump) {
        this.jump = jump;
        return this;
    }

    public ClickInfo setJumpInfo(boolean jumpInfo) {
        this.jumpInfo = jumpInfo;
        return this;
    }

    public ClickInfo setHandlerJump(boolean handlerJump) {
        this.handlerJump = handlerJump;
        return this;
    }

    public ClickInfo setAdId(String adId) {
        this.adId = adId;
        return this;
    }

    public ClickInfo setSourceId(String sourceId) {
        this.sourceId = sourceId;
        return this;
    }

    public ClickInfo setSourceAppend(String sourceAppend) {
        this.sourceAppend = sourceAppend;
        return this;
    }

    public ClickInfo setTipText(String tipText) {
        this.tipText = tipText;
        return this;
    }

    /**
     * Stores the reference as passed. The BackUrlInfo itself cannot change afterwards, because its
     * fields are final.
     */
    public ClickInfo setBackUrlInfo(BackUrlInfo backUrlInfo) {
        this.backUrlInfo = backUrlInfo;
        return this;
    }

    /**
     * Holds the view reference directly, so the view stays reachable for as long as this ClickInfo
     * does.
     */
    public ClickInfo setView(View view) {
        this.view = view;
        return this;
    }

    public ClickInfo setClickView(View clickView) {
        this.clickView = clickView;
        return this;
    }

    /**
     * Typed as Object, so any listener type can be stored. No cast or check happens here.
     */
    public ClickInfo setClickListener(Object clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    /**
     * adListener, source and target are three independent slots of the same enum type, and create
     * fills only adListener.
     */
    public ClickInfo setAdListener(ApiUrls.AdListener adListener) {
        this.adListener = adListener;
        return this;
    }

    public ClickInfo setSource(ApiUrls.AdListener source) {
        this.source = source;
        return this;
    }

    public ClickInfo setTarget(ApiUrls.AdListener target) {
        this.target = target;
        return this;
    }

    public ClickInfo setScene(int scene) {
        this.scene = scene;
        return this;
    }

    /**
     * Writes the same field as setX but takes a double and truncates it. For example, withX(33.99)
     * stores 33.
     */
    public ClickInfo withX(double value) {
        this.x = (int) value;
        return this;
    }

    public ClickInfo withY(double value) {
        this.y = (int) value;
        return this;
    }

    /**
     * Writes downX, the same field that setDownX and create set, so whichever runs last decides
     * the value.
     */
    public ClickInfo withStartX(double value) {
        this.downX = (int) value;
        return this;
    }

    public ClickInfo withStartY(double value) {
        this.downY = (int) value;
        return this;
    }

    /**
     * Writes upX. It pairs with withStartX the same way setUpX pairs with setDownX.
     */
    public ClickInfo withEndX(double value) {
        this.upX = (int) value;
        return this;
    }

    public ClickInfo withEndY(double value) {
        this.upY = (int) value;
        return this;
    }

    /**
     * Writes the same field as setArea.
     */
    public ClickInfo withArea(int value) {
        this.area = value;
        return this;
    }

    /**
     * Sets jump, the same flag that setJump sets. No URL is stored.
     */
    public ClickInfo withJumpUrl(boolean value) {
        this.jump = value;
        return this;
    }

    /**
     * Writes the same field as setType.
     */
    public ClickInfo withType(int value) {
        this.type = value;
        return this;
    }

    /**
     * Writes the same field as setAutoClick.
     */
    public ClickInfo withAutoClick(boolean value) {
        this.autoClick = value;
        return this;
    }

    /**
     * Writes the same field as setView.
     */
    public ClickInfo withView(View value) {
        this.view = value;
        return this;
    }

    /**
     * Writes the same field as setAdListener.
     */
    public ClickInfo withAdListener(ApiUrls.AdListener value) {
        this.adListener = value;
        return this;
    }

    /**
     * The getters return the stored ints unchanged. Most fields have no getter and are read
     * directly.
     */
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

    /**
     * Returns 0 until a scene is set, and may disagree with clickScene after an int-only setter.
     */
    public int getScene() {
        return scene;
    }
}
