/*
 * Constant holder with range checks on status codes: 2xx counts as success, any 4xx or 5xx as an
 * error (so STATUS_CANCELED at 490 is one too), and 193 to 196 as paused. 190 falls in none of
 * these ranges.
 */
package com.vivo.ic.dm;

/**
 * 下载表的列名与状态码（与系统 DownloadProvider 相同的取值）
 */
public final class Downloads {

    public static final class Impl {
        public static final String COLUMN_URI = "uri";
        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_FILE_NAME_HINT = "hint";
        public static final String COLUMN_MIME_TYPE = "mimetype";
        public static final String COLUMN_VISIBILITY = "visibility";

        public static final int STATUS_PENDING = 190;
        public static final int STATUS_RUNNING = 192;
        public static final int STATUS_PAUSED_BY_APP = 193;
        public static final int STATUS_WAITING_TO_RETRY = 194;
        public static final int STATUS_WAITING_FOR_NETWORK = 195;
        public static final int STATUS_QUEUED_FOR_WIFI = 196;
        public static final int STATUS_SUCCESS = 200;
        public static final int STATUS_BAD_REQUEST = 400;
        public static final int STATUS_CANCELED = 490;
        public static final int STATUS_UNKNOWN_ERROR = 491;
        public static final int STATUS_FILE_ERROR = 492;
        public static final int STATUS_HTTP_DATA_ERROR = 495;

        /**
         * Private constructors stop these constant holders from being created.
         */
        private Impl() {
        }

        public static boolean isStatusSuccess(int status) {
            return status >= 200 && status < 300;
        }

        public static boolean isStatusError(int status) {
            // This includes raw HTTP codes that the download manager stores as the status.
            return status >= 400 && status < 600;
        }

        public static boolean isStatusPause(int status) {
            // Covers PAUSED_BY_APP, WAITING_TO_RETRY, WAITING_FOR_NETWORK and QUEUED_FOR_WIFI,
            // i.e. 193 through 196 inclusive.
            return status >= STATUS_PAUSED_BY_APP && status <= STATUS_QUEUED_FOR_WIFI;
        }

        /** A running download; STATUS_PENDING (190) is also the state of a download not started yet. */
        public static boolean isDownloading(int status) {
            return status == STATUS_RUNNING;
        }
    }

    private Downloads() {
    }
}
