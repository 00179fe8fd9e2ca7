// Stand-in for a third-party ad SDK's media.player.core.base.error.VideoError (not served on Maven).
package media.player.core.base.error;

public class VideoError {

    private final int errorCode;
    private final String errorMessage;

    public VideoError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
