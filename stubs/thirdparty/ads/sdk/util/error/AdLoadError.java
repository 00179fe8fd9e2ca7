// Stand-in for a third-party ad SDK's thirdparty.ads.sdk.util.error.AdLoadError (not served on Maven).
package thirdparty.ads.sdk.util.error;

public class AdLoadError {

    private final int errorCode;
    private final String errorMsg;

    public AdLoadError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
