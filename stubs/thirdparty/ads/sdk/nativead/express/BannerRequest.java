// Stand-in for a third-party ad SDK's thirdparty.ads.sdk.nativead.express.BannerRequest (not served on Maven):
// the size asked for an express ad (-1 full width, -2 automatic height).
package thirdparty.ads.sdk.nativead.express;

public class BannerRequest {

    private final int width;
    private final int height;

    public BannerRequest(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
