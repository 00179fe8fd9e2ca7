/*
 * Groups report constants in nested holder classes. EventType aliases the SHOW and CLICK values of
 * ApiUrls.ReportType, so both names hold the same constants. ClickSource holds int codes for where
 * a click came from.
 */
package com.vivo.mobilead.model;

/**
 * 上报用到的常量：事件类型（与 ApiUrls.ReportType 同一组取值）与点击来源
 */
public class ReportConstants {

    public static final class EventType {
        public static final ApiUrls.ReportType SHOW = ApiUrls.ReportType.SHOW;
        public static final ApiUrls.ReportType CLICK = ApiUrls.ReportType.CLICK;

        /**
         * Private constructors keep these holder classes from being instantiated.
         */
        private EventType() {
        }
    }

    /** 点击来自哪里 */
    public static final class ClickSource {
        /** 动态模板（全屏视图） */
        public static final int DYNAMIC_VIEW = 2;

        private ClickSource() {
        }
    }

    private ReportConstants() {
    }
}
