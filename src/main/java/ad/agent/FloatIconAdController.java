/*
 * Shows floating icon ads from the vivo unified ad SDK for AdRequest objects, keeping one ad
 * instance per ad id. loadIconAD builds an ad with a listener that passes ready, show, click,
 * close and failure events back to the request, stores it in iconAdArray, and starts loading.
 * openIconAd reads position and size parameters from the request and shows the stored ad in the
 * host activity. closeIconAd destroys the ad, allows loading again, and loads the request held in
 * tADParam if there is one. The canLoadIconAD and openADed flags are shared between these calls
 * and the listener callbacks.
 */
package ad.agent;

import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

import ad.display.manager.AdHost;
import ad.display.manager.AdRequest;
import app.config.loader.LogWriter;
import app.launcher.core.LaunchManager;

public class FloatIconAdController {
    private static final String TAG = null;

    /**
     * Maps ad id to its ad instance. loadIconAD adds entries, and close, timeout, failure and
     * onDestroy remove them.
     */
    private SparseArray<UnifiedVivoFloatIconAd> iconAdArray = new SparseArray<>();
    private UnifiedVivoFloatIconAd unifiedVivoFloatIconAd;
    /**
     * Set false in onAdReady and set true again only in closeIconAd. While it is false, loadIconAD
     * does nothing.
     */
    private boolean canLoadIconAD = true;
    /**
     * Set true just before showAd and false in onAdClose. onAdFailed uses it to decide whether a
     * failure counts as a show failure or a load failure.
     */
    private boolean openADed;
    /**
     * A request waiting to be loaded once the current icon closes. It is taken and cleared in
     * closeIconAd.
     */
    private AdRequest tADParam;

    /**
     * Destroys and forgets the ad for this id without notifying the request or resetting
     * canLoadIconAD. It does nothing if no ad is stored.
     */
    public void clearTimeOutAd(final AdRequest adRequest) {
        UnifiedVivoFloatIconAd nAd = iconAdArray.get(adRequest.getAdId());
        if (nAd != null) {
            nAd.destroy();
            iconAdArray.remove(adRequest.getAdId());
        }
    }

    public void closeIconAd(final AdRequest adRequest) {
        UnifiedVivoFloatIconAd nAd = iconAdArray.get(adRequest.getAdId());
        // No ad is stored for this id, so the method reports a failure and returns without
        // changing either flag.
        if (nAd == null) {
            adRequest.reportFailure(HexDecryptUtils.decrypt(new byte[] {}, 33),
                    Base64DecryptUtils.decrypt(new byte[] {}, 170),
                    "",
                    "");
            return;
        }

        adRequest.notifyClosed();

        nAd.destroy();
        iconAdArray.remove(adRequest.getAdId());
        // Reopens the gate that onAdReady closed, so the following loadIconAD call is not ignored.
        canLoadIconAD = true;

        if (tADParam != null) {
            AdRequest unAdParam = tADParam;
            // The field is cleared before loading, so the same pending request cannot be loaded
            // twice by a later close.
            tADParam = null;

            loadIconAD(unAdParam);
        }
    }

    public void loadIconAD(final AdRequest adRequest) {
        // After an ad is ready and until it closes, load requests are dropped silently with no
        // callback to the request.
        if (!canLoadIconAD) {
            return;
        }

        AdParams adParams = new AdParams.Builder(adRequest.getPositionId()).build();

        // The ad is tied to whatever activity LaunchManager reports as current at load time. The
        // listener captures adRequest, so every callback reports to this request.
        UnifiedVivoFloatIconAd mIconAd = new UnifiedVivoFloatIconAd(LaunchManager.obtainInstance().getCurrentActivity(),
                adParams, new UnifiedVivoFloatIconAdListener() {
            @Override
            public void onAdReady() {
                LogWriter.debug(Base64DecryptUtils.decrypt(new byte[] {}, 205),
                        Base64DecryptUtils.decrypt(new byte[] {}, 4) + adRequest.getAdId());

                canLoadIconAD = false;

                adRequest.notifyReady();
                adRequest.notifyLoaded();
            }

            @Override
            public void onAdShow() {
                LogWriter.debug(Base64DecryptUtils.decrypt(new byte[] {}, 148),
                        HexDecryptUtils.decrypt(new byte[] {}, 14));

                adRequest.notifyShown();
                adRequest.notifyExposed();
            }

            @Override
            public void onAdClick() {
                LogWriter.debug(Base64DecryptUtils.decrypt(new byte[] {}, 176),
                        HexDecryptUtils.decrypt(new byte[] {}, 126));

                adRequest.notifyClick();
            }

            @Override
            public void onAdClose() {
                LogWriter.debug(HexDecryptUtils.decrypt(new byte[] {}, 172),
                        Base64DecryptUtils.decrypt(new byte[] {}, 1));

                // Cleared before closeIconAd so that a later failure is treated as a load failure
                // again.
                openADed = false;

                closeIconAd(adRequest);
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                LogWriter.debug(Base64DecryptUtils.decrypt(new byte[] {}, 210),
                        Base64DecryptUtils.decrypt(new byte[] {}, 29) + vivoAdError.getCode() +
                                HexDecryptUtils.decrypt(new byte[] {}, 217) + vivoAdError.getMsg());

                // The failed ad is removed from the map, so a following openIconAd or closeIconAd
                // for this id reports a missing ad.
                iconAdArray.remove(adRequest.getAdId());

                // For example, if showAd has already set openADed, error code 5 is reported as a
                // show failure "5" followed by a close. Otherwise it is reported as a load failure
                // "5".
                if (openADed) {
                    adRequest.notifyShowFailed(vivoAdError.getCode() + "", vivoAdError.getMsg());
                    adRequest.notifyClosed();
                } else {
                    adRequest.notifyLoadFailed(vivoAdError.getCode() + "", vivoAdError.getMsg());
                }
            }
        });

        // The ad is stored before loading starts, so open and close can find it by id once it is
        // ready.
        iconAdArray.put(adRequest.getAdId(), mIconAd);

        mIconAd.loadAd();
    }

    public void onDestroy() {
        for (int i = 0; i < iconAdArray.size(); i++) {
            UnifiedVivoFloatIconAd nAd = iconAdArray.valueAt(i);
            if (nAd != null) {
                nAd.destroy();
            }
        }
        iconAdArray.clear();
    }

    public void openIconAd(final AdRequest adRequest, final AdHost adHost) {
        UnifiedVivoFloatIconAd nAd = iconAdArray.get(adRequest.getAdId());

        // A null host returns at once. The other failure branches below also end the call, because
        // nothing follows the if-else chain.
        if (adHost == null) {
            adRequest.reportFailure(Base64DecryptUtils.decrypt(new byte[] {}, 86),
                    HexDecryptUtils.decrypt(new byte[] {}, 90),
                    "",
                    "");
            return;
        }

        if (adHost.getActivity() == null) {
            adRequest.reportFailure(Base64DecryptUtils.decrypt(new byte[] {}, 7),
                    Base64DecryptUtils.decrypt(new byte[] {}, 174),
                    "",
                    "");
        } else if (nAd == null) {
            adRequest.reportFailure(Base64DecryptUtils.decrypt(new byte[] {}, 14),
                    Base64DecryptUtils.decrypt(new byte[] {}, 44),
                    "",
                    "");
        } else {
            // Width and height default to WRAP_CONTENT. A non-empty parameter is parsed with
            // Integer.parseInt, so "120" gives 120 and a non-numeric value throws
            // NumberFormatException.
            int W = ViewGroup.LayoutParams.WRAP_CONTENT, H = ViewGroup.LayoutParams.WRAP_CONTENT;
            String W0 = adRequest.getParam(HexDecryptUtils.decrypt(new byte[] {}, 69));
            if (W0.length() > 0) {
                W = Integer.parseInt(W0);
            }
            String H0 = adRequest.getParam(HexDecryptUtils.decrypt(new byte[] {}, 150));
            if (H0.length() > 0) {
                H = Integer.parseInt(H0);
            }

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(W, H);

            // X and Y also default to the WRAP_CONTENT value, so without parameters that value
            // becomes the margins and the showAd coordinates.
            int X = ViewGroup.LayoutParams.WRAP_CONTENT, Y = ViewGroup.LayoutParams.WRAP_CONTENT;
            String X0 = adRequest.getParam(Base64DecryptUtils.decrypt(new byte[] {}, 57));
            if (X0.length() > 0) {
                X = Integer.parseInt(X0);
            }
            String Y0 = adRequest.getParam(HexDecryptUtils.decrypt(new byte[] {}, 137));
            if (Y0.length() > 0) {
                Y = Integer.parseInt(Y0);
            }

            lp.setMargins(X, Y, -1, -1);

            LogWriter.debug(HexDecryptUtils.decrypt(new byte[] {}, 88),
                    Base64DecryptUtils.decrypt(new byte[] {}, 121) + adRequest.getTag() +
                            Base64DecryptUtils.decrypt(new byte[] {}, 71) + X + Base64DecryptUtils.decrypt(new byte[] {}, 243) + Y +
                            Base64DecryptUtils.decrypt(new byte[] {}, 5) + W + Base64DecryptUtils.decrypt(new byte[] {}, 46) + H);

            // Set before showAd so that a failure during showing is reported as a show failure
            // followed by a close.
            openADed = true;

            nAd.showAd(adHost.getActivity(), X, Y);
        }
    }

}
