/*
 * Chooses, registers and attaches a display view for each native ad request, keeping request data
 * and live views in two SparseArrays keyed by the request id. dispatchNativeAd asks AdManager for
 * the ad data, then picks a view from the open type, ad type and template id. It then passes the
 * view to show, which installs a close listener, stores the view and attaches it to a host. The
 * close listener removes both map entries, so data and view share one lifetime, while a splash
 * view with id -1 lives only in nativeSplashView.
 */
package ad.nativeview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.hostapp.AdDisplayActivity;

import java.util.List;

import ad.interstitial.NativeAdCardView;
import ad.interstitial.NativeAdLayout;
import ad.interstitial.NativeAdView3;
import ad.interstitial.NativeAdView2;
import ad.interstitial.NativeGifAdView;
import ad.interstitial.NativeTemplateView;
import ad.interstitial.DualAdView;
import ad.interstitial.InterstitialView;
import ad.interstitial.PopupAdView;
import ad.interstitial.WeightedBannerView;
import ad.view.feed.AdEventListener;
import ad.view.feed.CloseListener;
import ads.nativead.view.AdActionType;
import ads.nativead.view.NativeAdData;
import ad.display.manager.AdHost;
import ad.display.manager.AdManager;
import ad.display.manager.AdRequest;
import app.config.loader.MainHandler;
import app.config.loader.AppLog2;
import app.launcher.core.LaunchManager;

public class NativeAdManager {

    /**
     * Log tag passed to every AppLog2 call made with TAG in this class.
     */
    public String TAG = HexDecryptUtils.decrypt(new byte[]{}, 79);
    // 存储NativeData
    private SparseArray<AdActionType> nativeDataArray = new SparseArray();
    // 存储显示的View
    private SparseArray<AdEventListener> nativeViewArray = new SparseArray();

    /**
     * Current splash view; it is not kept in nativeViewArray because show gives it id -1, which
     * the put methods ignore.
     */
    private InterstitialView nativeSplashView;

    private static NativeAdManager instance;

    /**
     * Lazily creates the single shared manager; the synchronized static method keeps concurrent
     * first calls from building two instances.
     */
    public static synchronized NativeAdManager getInstance() {
        if (instance == null) {
            instance = new NativeAdManager();
        }
        return instance;
    }


    private AdEventListener getMsgViewByOpentype(Context context, List<AdRequest> adInfoArray, List<NativeAdData> nativeAdViews) {
        for (int index = 0; index < adInfoArray.size(); index++) {
            AdRequest adParam = adInfoArray.get(index);
            if (!adParam.getAdType().equals(Base64DecryptUtils.decrypt(new byte[]{}, 83))) {
                return null;
            }
        }
        return null;
    }

    /**
     * Maps an ad type and template id to a view, or returns null when no view is built, which
     * dispatchNativeAd reports as a failure except in its own special case.
     */
    private AdEventListener getMsgViewByOpentype(Context context, AdRequest adParam, NativeAdData nativeAdView) {
        final String adType = adParam.getAdType();
        final int templateId = adParam.getTemplateId();
        if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 240))) {
            return new NativeAdCardView(context, nativeAdView);
        } else if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 164))) {
            return new NativeAdView2(context, nativeAdView);
        } else if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 107))) {
            // Template ids split three ways here: 5 gives NativeAdView3, 6, 7 or 8 give
            // NativeGifAdView, and any other value, including 4 or 9, gives NativeTemplateView.
            if (templateId == 5) {
                return new NativeAdView3(context, nativeAdView);
            } else if (templateId > 5 && templateId < 9) {
                return new NativeGifAdView(context, nativeAdView);
            } else {
                return new NativeTemplateView(context, nativeAdView);
            }
        } else if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 235))) {
            // For this ad type templates 16 to 18 and every unlisted id give a PopupAdView; only
            // 27 needs extra parsing.
            switch (templateId) {
                case 16:
                case 17:
                case 18:
                    return new PopupAdView(context, nativeAdView);
                case 27: {
                    String adInfos = adParam.getValue(HexDecryptUtils.decrypt(new byte[]{}, 18));
                    List<AdRequest> adInfoArray = AdManager.getManager().parseAdInfos(adInfos);
                    // 加载双广告类型
                    if (!TextUtils.isEmpty(adInfos)) {
                        // Exactly two parsed entries build a DualAdView from the raw string rather
                        // than from nativeAdView; one or zero entries fall back to a plain popup.
                        if (adInfoArray.size() == 2) {
                            return new DualAdView(context, adInfos);
                        }
                    }
                    if (adInfoArray != null && adInfoArray.size() < 2) {
                        //加载普通弹窗广告
                        return new PopupAdView(context, nativeAdView);
                    }
                    // Reaching this break leaves the method at the final return null, so template
                    // 27 with three or more entries yields no view.
                    break;
                }
                default:
                    return new PopupAdView(context, nativeAdView);
            }
        } else if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 16))) {
            return new InterstitialView(context, nativeAdView);
        } else if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 245))) {
            // This branch shows the ad in an activity keyed by the request id instead of a view,
            // so the method still returns null.
            Intent intent = new Intent(context, AdDisplayActivity.class);
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 57), adParam.getId());
            intent.addFlags(268435456);
            context.startActivity(intent);
        }
        return null;
    }

    /**
     * Wires the close listener before registering and attaching, so a view closed during
     * onAdAttached still finds its entries to remove.
     */
    private void show(AdRequest adParam, AdHost adDisplayer, AdEventListener baseNativeView) {
        baseNativeView.setCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                // Id -1 marks the splash path; a close then only drops the nativeSplashView
                // reference, since no map entry was stored.
                if (adParam.getId() != -1) {
                    removeBaseNativeView(adParam.getId());
                    removeNativeData(adParam.getId());
                } else {
                    nativeSplashView = null;
                }
            }
        });
        // The view must be registered before attaching so eventCallBack and the close methods can
        // find it by id.
        putBaseNativeView(adParam.getId(), baseNativeView);
        if (adDisplayer != null) {
            baseNativeView.onAdAttached(adDisplayer);
        } else
            baseNativeView.onAdAttached(AdManager.getManager().createAdListener(adParam));
    }


    /**
     * 创建广告
     */
    public boolean dispatchNativeAd(AdRequest adParam, AdHost adDisplayer) {
        AppLog2.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 234) + adParam.getId());

        AdEventListener baseNativeView = null;

        String openType = adParam.getOpenType();

        // createAd supplies the ad data; a null result stops dispatch with false before any view
        // is chosen.
        AdActionType adActionType = AdManager.getManager().createAd(adParam);

        Context context = LaunchManager.obtainInstance().getApplication();

        NativeAdData nativeAdView = (NativeAdData) adActionType;

        String campaignId = adParam.getCampaignId();

        if (adActionType == null) {
            AppLog2.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 144));
            return false;
        }

        if (openType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 1))) {

            if (!adParam.getAdType().equals(HexDecryptUtils.decrypt(new byte[]{}, 55))) {

                // Copies one request value under another key before building the banner, then sets
                // a further key after it, so the banner constructor sees the copied value but not
                // the later one.
                adParam.setValue(HexDecryptUtils.decrypt(new byte[]{}, 209), adParam.getValue(HexDecryptUtils.decrypt(new byte[]{}, 192)));
                baseNativeView = new WeightedBannerView(context, nativeAdView);
                adParam.setValue(Base64DecryptUtils.decrypt(new byte[]{}, 154), HexDecryptUtils.decrypt(new byte[]{}, 82));
            } else {
                baseNativeView = getMsgViewByOpentype(context, adParam, nativeAdView);
            }
        } else if (openType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 57))) {
            baseNativeView = new InterstitialView(context, nativeAdView);
        } else if (openType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 157))) {
            // For this open type a null view normally fails, but when the ad type equals one
            // constant the method returns true without registering anything.
            baseNativeView = getMsgViewByOpentype(context, adParam, nativeAdView);
            if (baseNativeView == null
                    && HexDecryptUtils.decrypt(new byte[]{}, 96).equals(adParam.getAdType())) {
                return true;
            }
        } else {
            // An unrecognised open type records a status containing the campaign id, drops the
            // stored data and reports failure.
            adParam.setStatus(Base64DecryptUtils.decrypt(new byte[]{}, 180), HexDecryptUtils.decrypt(new byte[]{}, 8) + campaignId);
            AppLog2.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 147) + campaignId);
            removeNativeData(adParam.getId());
            return false;
        }

        // Any path that produced no view clears the stored data, so a failed dispatch leaves
        // nothing behind in nativeDataArray.
        if (baseNativeView == null) {
            adParam.setStatus(Base64DecryptUtils.decrypt(new byte[]{}, 80), Base64DecryptUtils.decrypt(new byte[]{}, 255));
            AppLog2.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 118));
            removeNativeData(adParam.getId());
            return false;
        }

        // A campaign id equal to one constant shows the view at once; every other campaign is
        // handed to MainHandler.postDelayed3 with 200L.
        if (TextUtils.equals(adParam.getCampaignId(), HexDecryptUtils.decrypt(new byte[]{}, 120))) {
            show(adParam, adDisplayer, baseNativeView);
        } else {
            // The Java language requires captured locals to be effectively final, and
            // baseNativeView is reassigned above, so the runnable needs this copy.
            AdEventListener finalNativeAdView = baseNativeView;
            MainHandler.postDelayed3(new Runnable() {
                @Override
                public void run() {
                    show(adParam, adDisplayer, finalNativeAdView);
                }
            }, 200L);
        }
        return true;
    }

    /**
     * Only event code 1 acts, calling onClick on the registered view; other codes and unknown ids
     * do nothing.
     */
    public void eventCallBack(int adHashCode, int i, Object extra) {
        AdEventListener baseNativeView = nativeViewArray.get(adHashCode);
        switch (i) {
            case 1: // 点击
                if (baseNativeView != null) {
                    baseNativeView.onClick();
                }
                break;
            default:
        }
    }

    public AdEventListener getBaseNativeViewById(int viewId) {
        // Negative ids, such as the splash id -1, return null without a lookup.
        if (viewId >= 0) return nativeViewArray.get(viewId);
        else return null;
    }

    public Object getNativeDataById(int hashCode) {
        if (hashCode >= 0) {
            return nativeDataArray.get(hashCode);
        } else {
            return null;
        }
    }

    /**
     * Wraps already created ad data in a NativeAdLayout and shows it; any Throwable, including a
     * failed cast to NativeAdData, is printed and returns false.
     */
    public boolean openEmbeddedAd(AdActionType nativeData, AdHost adDisplayer) {
        try {
            AdRequest adParam = nativeData.getADParam();
            show(adParam, adDisplayer, new NativeAdLayout(LaunchManager.obtainInstance().getApplication(), (NativeAdData) nativeData));
            return true;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return false;
        }
    }

    /**
     * 内嵌式关闭广告时写入回调
     */
    public boolean closeEmbeddedAd(AdRequest myadd) {
        // Copies the incoming request into AdManager's stored copy and calls readAdCount on the
        // registered view; it returns false in every case.
        AdRequest adParam = AdManager.getManager().getAdInfo(myadd.getId());

        if (adParam != null) {
            adParam.updateFrom(myadd);
            AdEventListener nativeAdView = nativeViewArray.get(myadd.getId());
            if (nativeAdView != null) {
                nativeAdView.readAdCount();
            }
        }
        return false;
    }

    /**
     * Scans stored data in key order and acts only on the first entry whose position name matches
     * and whose view is registered. Matching entries without a view are skipped, and any exception
     * ends the scan with an error log.
     */
    public void closeNativeAD(String positionName) {
        try {
            for (int index = 0; index < nativeDataArray.size(); index++) {
                AdActionType nativeAdView = nativeDataArray.valueAt(index);
                AdRequest adParam = nativeAdView.getADParam();
                AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 94), Base64DecryptUtils.decrypt(new byte[]{}, 98) + adParam.getPositionName());
                if (TextUtils.equals(adParam.getPositionName(), positionName)) {
                    AdEventListener nativeAdView1 = nativeViewArray.get(adParam.getId());
                    if (nativeAdView1 != null) {
                        AppLog2.info(Base64DecryptUtils.decrypt(new byte[]{}, 192), Base64DecryptUtils.decrypt(new byte[]{}, 231) + adParam.getId());
                        closeNativeAdById(adParam.getId());
                        return;
                    }
                }
            }
        } catch (Exception e) {
            AppLog2.error(HexDecryptUtils.decrypt(new byte[]{}, 111), HexDecryptUtils.decrypt(new byte[]{}, 6), e);
        }
    }

    public void closeNativeAdById(int nativeAdHashCode) {
        // Unknown or negative ids do nothing, because getBaseNativeViewById returns null for them.
        AdEventListener nativeAdView = getBaseNativeViewById(nativeAdHashCode);
        if (nativeAdView != null) {
            nativeAdView.readAdCount();
        }
    }

    /**
     * 保存NativeAdView
     */
    public void putBaseNativeView(int hashCode, AdEventListener baseNativeView) {
        // Negative ids are ignored; a repeated id replaces the earlier view.
        if (hashCode >= 0)
            nativeViewArray.put(hashCode, baseNativeView);
    }

    public void putNativeData(int hashCode, Object nativeData) {
        // The first data stored for an id wins, and later puts for it are ignored. The cast throws
        // ClassCastException for objects that are not AdActionType.
        if (hashCode >= 0 && nativeDataArray.get(hashCode) == null) {
            nativeDataArray.put(hashCode, (AdActionType) nativeData);
        }

    }

    public void removeBaseNativeView(int hashCode) {
        if (hashCode >= 0) {
            nativeViewArray.remove(hashCode);
        }
    }

    /**
     * Unlike the view map, this performs no sign check, and it logs the map size before and after
     * removal.
     */
    public void removeNativeData(int hashCode) {
        AppLog2.debugWithStack(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 11));
        if (nativeDataArray.get(hashCode) != null) {
            AppLog2.debugWithStack(TAG, HexDecryptUtils.decrypt(new byte[]{}, 73) + hashCode + Base64DecryptUtils.decrypt(new byte[]{}, 103) + nativeDataArray.size());
            nativeDataArray.remove(hashCode);
            AppLog2.debugWithStack(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 171) + nativeDataArray.size());
        } else {
            AppLog2.debugWithStack(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 9) + hashCode);
        }
    }

    /**
     * 展示开屏广告
     */
    public void showNatSplash(AdActionType nativeData) {
        // A splash already on screen gets readAdCount before its reference is replaced by the new
        // view.
        if (nativeSplashView != null) {
            nativeSplashView.readAdCount();
        }

        AdRequest adParam = nativeData.getADParam();

        nativeSplashView = new InterstitialView(LaunchManager.obtainInstance().getApplication(),
                (NativeAdData)nativeData
        );

        // The splash is always attached to a listener built by AdManager, never to a
        // caller-supplied host.
        show(adParam, AdManager.getManager().createAdListener(adParam), nativeSplashView);

    }
}
