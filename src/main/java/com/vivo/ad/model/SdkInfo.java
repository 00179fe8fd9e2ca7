/*
 * Holds one ad's runtime flags (placement id, status, and whether show, click and feedback were
 * reported) next to the SDK's constant name and version. Every mutable field is volatile, so a
 * value set on one thread is seen by reads on other threads. The name and version getters return
 * the static constants, so every instance reports the same values.
 */
package com.vivo.ad.model;

/**
 * 广告在本 SDK 内的运行状态：所属广告位、展示/点击是否已上报、是否已反馈
 */
public class SdkInfo {
    /** 本 SDK 的名字与版本号，随上报带出 */
    public static final String NAME = "vivo_mobilead";
    public static final int VERSION = 1;

    /**
     * Null until setPosId is called.
     */
    private volatile String posId;
    /**
     * Defaults to 0 until set; the values it can take are not defined in this class.
     */
    private volatile int status;
    private volatile boolean clickReported;
    private volatile boolean showReported;
    private volatile boolean feedbackDone;

    public String getName() {
        return NAME;
    }

    public int getVersion() {
        return VERSION;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isClickReported() {
        return clickReported;
    }

    public void setClickReported(boolean clickReported) {
        this.clickReported = clickReported;
    }

    public boolean isShowReported() {
        return showReported;
    }

    public void setShowReported(boolean showReported) {
        this.showReported = showReported;
    }

    public boolean isFeedbackDone() {
        return feedbackDone;
    }

    public void setFeedbackDone(boolean feedbackDone) {
        this.feedbackDone = feedbackDone;
    }
}
