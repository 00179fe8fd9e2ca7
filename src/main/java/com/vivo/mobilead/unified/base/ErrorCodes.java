package com.vivo.mobilead.unified.base;

/**
 * Error codes the SDK hands to the caller's listeners.
 */
public class ErrorCodes {
    /** No position id, or the SDK was not initialised. */
    public static final int PARAMS_ERROR = 40218;
    /** The server answered without a usable ad. */
    public static final int NO_AD = 40216;
    /** The ad could not be shown (no activity, or not loaded yet). */
    public static final int SHOW_ERROR = 40217;

    /**
     * An ad whose source type the vivo path can't render (only source type 1 is vivo's own).
     */
    public static class SourceError {
        private static final int BASE_CODE = 40230;

        public static int getErrorCode(int sourceType) {
            // For example, source type 2 gives 40232. Negative types clamp to 40230, the same as
            // 0.
            return BASE_CODE + Math.max(0, sourceType);
        }

        public static String getErrorMessage(int sourceType) {
            return "unsupported ad source type " + sourceType;
        }
    }
}
