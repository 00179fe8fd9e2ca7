/*
 * Groups integer codes for ad sources and ad types, together with the mediation mode enum that the
 * parsed config uses.
 */
package com.vivo.mobilead.constants;

/**
 * SDK 常量：广告源 id、广告类型与聚合模式
 */
public class Constants {

    /**
     * 广告源 id 与广告类型码
     */
    public static final class AdConstants {
        /** 广告源：vivo 自有、广点通、穿山甲、快手 */
        public static final int VIVO = 1;
        public static final int MEDIA_SOURCE = 2;
        public static final int PANGLE = 3;
        public static final int KUAISHOU = 4;
        /** 聚合主广告源与默认广告源 */
        public static final Integer MAIN_SOURCE_ID = VIVO;
        public static final int defaultId = VIVO;

        /** 广告类型（与 DeviceState.getAdTypeName 的取值一致） */
        public static final int DEFAULT_TYPE = 2;
        public static final int PRIMARY_TYPE = 3;
        public static final int SECONDARY_TYPE = 4;
        public static final int TERTIARY_TYPE = 5;
        public static final int AD_TYPE = 9;
        /**
         * Shares the value 5 with TERTIARY_TYPE, so a type code alone cannot tell these two apart.
         */
        public static final int NATIVE_EXPRESS = 5;
        /**
         * Same value as AD_TYPE, 9.
         */
        public static final int REPORT_VALUE = AD_TYPE;
        /** 激励视频默认奖励时长（秒） */
        public static final int value = 30;

        private AdConstants() {
        }
    }

    /**
     * 聚合模式
     */
    public enum Mode {
        /**
         * Declaration order matches the config codes 0, 1 and 2, which AdModelFactory maps to
         * DISABLED, SINGLE and MEDIATION.
         */
        DISABLED, SINGLE, MEDIATION
    }
}
