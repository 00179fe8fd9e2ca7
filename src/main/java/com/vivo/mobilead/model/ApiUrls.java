/*
 * Derives the ad-list, config and report URLs from one base address and defines the report and
 * click enums used with them. The property is read once, when the class loads. setBaseUrl rewrites
 * all four URL fields together under the class lock. The nested Event, AdEvent and AdModel classes
 * and the trailing constants point at ReportType instances, so == comparisons work across these
 * aliases.
 */
package com.vivo.mobilead.model;

/**
 * 广告服务接口地址与上报用到的常量。
 * 服务地址取自一个设置：系统属性 vivo.ad.server，或启动/测试时调用 {@link #setBaseUrl(String)}。
 */
public class ApiUrls {
    public static final String BASE_URL_PROPERTY = "vivo.ad.server";

    public static volatile String baseUrl;
    /** 广告列表 */
    public static volatile String adListUrl;
    /** SDK 配置 */
    public static volatile String configUrl;
    /** 广告事件上报 */
    public static volatile String reportUrl;

    static {
        setBaseUrl(System.getProperty(BASE_URL_PROPERTY, ""));
    }

    public static synchronized void setBaseUrl(String base) {
        if (base == null) {
            base = "";
        }
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        baseUrl = base;
        adListUrl = base + "/adlist";
        configUrl = base + "/config";
        reportUrl = base + "/report";
    }

    /**
     * 上报事件类型，code 与广告监测链接的类型一致
     */
    public enum ReportType {
        /**
         * Codes run from 1 to 6 in declaration order and are independent of ordinal(), which
         * starts at 0.
         */
        SHOW(1), CLICK(2), EXPOSURE(3), VIDEO_START(4), VIDEO_COMPLETE(5), CLOSE(6);

        private final int code;

        ReportType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /** 视频事件（与 ReportType 同一组取值） */
    public static final class AdEvent {
        public static final ReportType VIDEO_START = ReportType.VIDEO_START;
        public static final ReportType VIDEO_COMPLETE = ReportType.VIDEO_COMPLETE;

        private AdEvent() {
        }
    }

    /** 第三方广告事件（与 ReportType 同一组取值） */
    public static final class Event {
        public static final ReportType SHOW = ReportType.SHOW;
        public static final ReportType CLICK = ReportType.CLICK;

        private Event() {
        }
    }

    /** 模板广告事件（与 ReportType 同一组取值） */
    public static final class AdModel {
        public static final ReportType SHOW = ReportType.SHOW;
        public static final ReportType CLICK = ReportType.CLICK;

        private AdModel() {
        }
    }

    /**
     * 点击来源
     */
    public enum AdListener {
        DEFAULT(0), VALUE(1), VIEW_CLICK(2), CLICK(3), FEEDBACK(4), CLICK_TARGET(5);

        public static final AdListener defaultListener = DEFAULT;

        private final int value;

        AdListener(int value) {
            this.value = value;
        }

        public int getKey() {
            return value;
        }

        /** 取值对应的监听类型，未知取值为 DEFAULT */
        public static AdListener fromKey(int key) {
            // A linear search over the six constants. fromKey(3) gives CLICK, while fromKey(9),
            // like fromKey(0), gives DEFAULT.
            for (AdListener listener : values()) {
                if (listener.value == key) {
                    return listener;
                }
            }
            return DEFAULT;
        }
    }

    /**
     * 点击场景
     */
    public enum ClickScene {
        TAP(1), GESTURE(2);

        private final int value;

        ClickScene(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** 第三方广告曝光/点击（与 ReportType 同一组取值） */
    public static final ReportType EXPOSE_URL = ReportType.SHOW;
    public static final ReportType CLICK_URL = ReportType.CLICK;
}
