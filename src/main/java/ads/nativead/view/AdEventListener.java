package ads.nativead.view;

/** The video events of a native ad's media view. */
public interface AdEventListener {

    void onVideoLoad();

    void onVideoAdStartPlay();

    void onVideoAdPaused();

    void onVideoAdContinuePlay();

    void onVideoAdComplete();

    /**
     * Carries the SDK's error code and message for a failed video.
     */
    void onVideoError(int code, String message);
}
