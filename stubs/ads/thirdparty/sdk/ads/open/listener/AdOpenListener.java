// Stand-in for a third-party ad SDK's ads.thirdparty.sdk.ads.open.listener.AdOpenListener (not served on Maven):
// the version of the SDK, here the stand-in's own.
package ads.thirdparty.sdk.ads.open.listener;

public class AdOpenListener {

    private static final String VERSION = "stand-in";

    public static String getVersion() {
        return VERSION;
    }
}
