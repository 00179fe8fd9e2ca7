/*
 * Handles the native ad SDK's callbacks for one request. It turns the first returned response into
 * a NativeAdData, attaches close and register callbacks, and hands the data to the request through
 * deliverAd. The material mode sets the render type and images. Mode 4 adds a video view whose
 * playback events are forwarded to the data's media listener. When no ad comes back, when images
 * are missing, and on show and click, the listener reports back to the same request. Delivered
 * data is stored in the manager's mNativeBeans under the request id, which is what AdCloseCallback
 * later removes.
 */
package ad.agent;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;

import java.util.List;

import ads.nativead.view.NativeAdData;
import ad.display.manager.AdManager;
import ad.display.manager.AdRequest;
import image.loader.ImageLoader;
import app.config.loader.AppLog2;
import app.launcher.core.LaunchManager;

public class NativeAdLoadListener implements NativeAdListener {

    public final NativeAdManager manager;
    public final AdRequest request;

    public NativeAdLoadListener(NativeAdManager manager, AdRequest request){
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void onADLoaded(List<NativeResponse> requestADS) {
        // The request is marked loaded before anything is checked, so even the empty-list and
        // missing-image failure paths below happen on a request that is already marked loaded.
        request.markLoaded();
        if (requestADS != null && requestADS.size() > 0) {
            // Only the first response is used, and any further entries in the list are ignored.
            NativeResponse nativeResponse = requestADS.get(0);
            final NativeAdData data = new NativeAdData(AdManager.getManager().getApplication(), request);

            if (!TextUtils.isEmpty(nativeResponse.getAdMarkUrl())) {
                // The logo bitmap arrives asynchronously and may be set after deliverAd has
                // already run below. A load error is only logged, and the data is left without a
                // logo.
                ImageLoader.sharedInstance().loadImage(AdManager.getManager().getApplication(), nativeResponse.getAdMarkUrl(), new ImageLoader.LoadCallback() {
                    @Override
                    public void onError(String url, String msg) {
                        Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 96), Base64DecryptUtils.decrypt(new byte[]{}, 248));
                    }

                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        data.setLogoBitmap(bitmap);
                    }
                });

            }

            String imageUrl = nativeResponse.getIconUrl();
            // A null icon URL leaves the icon unset. An empty string is still passed through.
            if (imageUrl != null) {
                data.setIconUrl(imageUrl);
            }

            data.setData(nativeResponse);
            data.setTitle(nativeResponse.getTitle());
            data.setDesc(nativeResponse.getDesc());

            // The button text depends on the response's app status. Values 1 and 0 each get their
            // own text, and every other value shares the default text.
            switch (nativeResponse.getAPPStatus()) {
                case 1:
                    data.setButtonText(Base64DecryptUtils.decrypt(new byte[]{}, 117));
                    break;
                case 0:
                    data.setButtonText(Base64DecryptUtils.decrypt(new byte[]{}, 91));
                    break;
                default:
                    data.setButtonText(HexDecryptUtils.decrypt(new byte[]{}, 243));
                    break;
            }

            // Both listeners are attached before the material-mode checks, so they stay attached
            // even when a branch below returns without delivering.
            request.setCloseListener(new AdCloseCallback(this));
            // When the host later registers views, this callback forwards the call to the
            // manager's registerView with this listener's request and this data.
            data.setRegisterViewListener(new NativeRegisterCallback(this, data));
            switch (nativeResponse.getMaterialMode()) {
                case 1: {
                    // Mode 1 needs at least one image URL. Without one, it reports an error and
                    // returns, so the data is never delivered and never stored in mNativeBeans.
                    if (nativeResponse.getImgUrl() == null || nativeResponse.getImgUrl().size() <= 0) {
                        request.notifyError(HexDecryptUtils.decrypt(new byte[]{}, 63), Base64DecryptUtils.decrypt(new byte[]{}, 64));
                        return;
                    }
                    // The render type is picked by image count. For example, three URLs give the
                    // multi-image type, and exactly one URL gives the single-image type.
                    if (nativeResponse.getImgUrl().size() > 1) {
                        data.setRenderType(Base64DecryptUtils.decrypt(new byte[]{}, 110));
                    } else if (nativeResponse.getImgUrl().size() == 1) {
                        data.setRenderType(HexDecryptUtils.decrypt(new byte[]{}, 35));
                    }
                    data.addImages(nativeResponse.getImgUrl());
                    AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{}, 68), HexDecryptUtils.decrypt(new byte[]{}, 111) + request.getRequestId());
                    request.deliverAd(data);
                }
                break;
                case 4: {
                    // In mode 4, images are optional. They are added only when the list is
                    // non-empty and its first entry is non-null.
                    if (nativeResponse.getImgUrl() != null && nativeResponse.getImgUrl().size() > 0) {
                        if (nativeResponse.getImgUrl().get(0) != null) {
                            data.addImages(nativeResponse.getImgUrl());
                        }
                    }
                    data.setRenderType(HexDecryptUtils.decrypt(new byte[]{}, 228));
                    // The video view is built with the application context from LaunchManager and
                    // stored on the data, so registerView can later pass it to the SDK.
                    final NativeVideoView mediaView = new NativeVideoView(LaunchManager.obtainInstance().getApplication());
                    data.setMediaView(mediaView);
                    // Each playback event is forwarded only if the data has a media listener at
                    // the moment the event fires. A listener set after delivery still receives the
                    // events that follow.
                    mediaView.setMediaListener(new MediaListener() {
                        @Override
                        public void onVideoPlay() {
                            AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{}, 62), HexDecryptUtils.decrypt(new byte[]{}, 166));

                            if (data.getMediaListener() != null) {
                                data.getMediaListener().onVideoAdContinuePlay();
                            }
                        }

                        @Override
                        public void onVideoPause() {
                            AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 208), HexDecryptUtils.decrypt(new byte[]{}, 160));

                            if (data.getMediaListener() != null) {
                                data.getMediaListener().onVideoAdPaused();
                            }
                        }

                        @Override
                        public void onVideoStart() {
                            AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{}, 178), HexDecryptUtils.decrypt(new byte[]{}, 123));
                            // A start event is forwarded as two calls in order: first the load
                            // notice, then the start-play notice.
                            if (data.getMediaListener() != null) {
                                data.getMediaListener().onVideoLoad();
                                data.getMediaListener().onVideoAdStartPlay();
                            }
                        }

                        @Override
                        public void onVideoCompletion() {
                            AppLog2.info(Base64DecryptUtils.decrypt(new byte[]{}, 64), HexDecryptUtils.decrypt(new byte[]{}, 58));
                            if (data.getMediaListener() != null) {
                                data.getMediaListener().onVideoAdComplete();
                            }
                        }

                        @Override
                        public void onVideoError(VivoAdError error) {
                            AppLog2.info(HexDecryptUtils.decrypt(new byte[]{}, 238), HexDecryptUtils.decrypt(new byte[]{}, 148) + error.getCode() + Base64DecryptUtils.decrypt(new byte[]{}, 181) + error.getMsg());
                            if (data.getMediaListener() != null) {
                                // The SDK error's code and message are passed on unchanged.
                                data.getMediaListener().onVideoError(error.getCode(), error.getMsg());
                            }
                        }

                        @Override
                        public void onVideoCached() {
                            // The cached event is only logged and is not forwarded to the media
                            // listener.
                            AppLog2.info(Base64DecryptUtils.decrypt(new byte[]{}, 82), HexDecryptUtils.decrypt(new byte[]{}, 227));
                        }
                    });
                    AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 207), Base64DecryptUtils.decrypt(new byte[]{}, 161) + request.getRequestId());
                    request.deliverAd(data);
                }
                break;
                default: {
                    // For one specific slot id, this render type is set first. If usable images
                    // exist below, it is overwritten by the image-count type.
                    if (TextUtils.equals(request.getSlotId(), HexDecryptUtils.decrypt(new byte[]{}, 194))) {
                        data.setRenderType(HexDecryptUtils.decrypt(new byte[]{}, 74));
                    }

                    // Images count as usable only when the list is non-empty and its first entry
                    // is non-null. Two or more URLs give one render type, and exactly one URL
                    // gives another.
                    if (nativeResponse.getImgUrl() != null && nativeResponse.getImgUrl().size() > 0
                            && nativeResponse.getImgUrl().get(0) != null) {
                        if (nativeResponse.getImgUrl().size() > 1) {
                            data.setRenderType(HexDecryptUtils.decrypt(new byte[]{}, 119));
                        } else if (nativeResponse.getImgUrl().size() == 1) {
                            data.setRenderType(HexDecryptUtils.decrypt(new byte[]{}, 24));
                        }
                        data.addImages(nativeResponse.getImgUrl());
                    } else if (!TextUtils.equals(request.getSlotId(), Base64DecryptUtils.decrypt(new byte[]{}, 154))) {
                        AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 28), HexDecryptUtils.decrypt(new byte[]{}, 20));
                        request.reportFailure(Base64DecryptUtils.decrypt(new byte[]{}, 71), Base64DecryptUtils.decrypt(new byte[]{}, 52), "", "");
                        return;
                    }
                    AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{}, 199), Base64DecryptUtils.decrypt(new byte[]{}, 236) + request.getRequestId());
                    request.deliverAd(data);
                }
                break;
            }

            // Only the three delivering paths reach this line, so an ad that failed a check is
            // never cached here.
            manager.mNativeBeans.put(request.getRequestId(), data);
        } else {
            AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 87), HexDecryptUtils.decrypt(new byte[]{}, 237));
            // A null or empty response list is reported as a failure with empty strings for the
            // SDK code and message.
            request.reportFailure(HexDecryptUtils.decrypt(new byte[]{}, 22), HexDecryptUtils.decrypt(new byte[]{}, 124), "", "");
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 169), HexDecryptUtils.decrypt(new byte[]{}, 7) + adError.getErrorCode() + HexDecryptUtils.decrypt(new byte[]{}, 40) + adError.getErrorMsg());

        // The SDK error code is turned into a string by concatenation and passed along with the
        // SDK's message.
        request.reportFailure(Base64DecryptUtils.decrypt(new byte[]{}, 255), "", "" + adError.getErrorCode(), adError.getErrorMsg());
    }

    @Override
    public void onAdShow(NativeResponse nativeResponse) {
        AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 105), Base64DecryptUtils.decrypt(new byte[]{}, 75));

        // Impressions are forwarded to the request without checking whether the response matches
        // the one used above.
        request.reportShow();
    }

    @Override
    public void onClick(NativeResponse nativeResponse) {
        AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 218), HexDecryptUtils.decrypt(new byte[]{}, 42));

        // Clicks are forwarded to the request in the same way as impressions.
        request.reportClick();
    }
}
