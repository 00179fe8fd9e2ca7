/*
 * Holds the int load-status flags, success 1 and failure 0, in a non-instantiable nested class.
 */
package com.vivo.mobilead.parser;

/**
 * 聚合加载的状态标记（写入加载详情）
 */
public class MediationConfig {

    public static final class LoadStatus {
        public static final int SUCCESS = 1;
        public static final int FAILURE = 0;

        private LoadStatus() {
        }
    }
}
