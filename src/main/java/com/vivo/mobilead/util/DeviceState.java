/*
 * Static device and ad-lifecycle helpers. Two release methods destroy every ad or view in a
 * SparseArray except one key, detach callbacks and empty the array. View ids come from the
 * platform on API 17 and later, otherwise from a wrapping atomic counter. The rest read
 * orientation, process name and package version, choose a host from the AntiFraudManager server
 * id, rebuild an AdModel's tracker list from its DSP items, judge a daily quota from server time,
 * and encode or classify strings.
 */
package com.vivo.mobilead.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdNode;
import com.vivo.ad.model.AdTextInfo;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.unified.UnifiedAd;
import com.vivo.mobilead.unified.banner.BannerAd;
import com.vivo.mobilead.unified.base.BaseAd;
import com.vivo.mobilead.unified.interstitial.InterstitialAd;
import com.vivo.mobilead.unified.reward.RewardAd;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DeviceState {
    /**
     * The entry at exceptKey is skipped but still removed by the final clear, so the caller must
     * keep its own reference to the ad it wants to keep.
     */
    public static <T extends UnifiedAd> void releaseAdsExcept(Integer exceptKey, SparseArray<T> ads) {
        if (ads == null || ads.size() == 0) {
            return;
        }
        for (int i = 0; i < ads.size(); ++i) {
            if (exceptKey != null && ads.keyAt(i) == exceptKey) {
                continue;
            }
            T ad = ads.valueAt(i);
            if (ad != null) {
                ad.destroy();
                // Callbacks are cleared only for these three subclasses; other UnifiedAd types are
                // just destroyed.
                if (ad instanceof InterstitialAd) {
                    ((InterstitialAd) ad).setAdCallback(null);
                }
                if (ad instanceof RewardAd) {
                    ((RewardAd) ad).setAdCallback(null);
                }
                if (ad instanceof BannerAd) {
                    ((BannerAd) ad).setAdCallback(null);
                }
            }
        }
        ads.clear();
    }

    public static <T extends BaseAd> void releaseViewsExcept(Integer exceptKey, SparseArray<T> views) {
        if (views == null || views.size() == 0) {
            return;
        }
        for (int i = 0; i < views.size(); ++i) {
            if (exceptKey != null && views.keyAt(i) == exceptKey) {
                continue;
            }
            T view = views.valueAt(i);
            if (view != null) {
                // Every BaseAd has its callback nulled after destroy, following the same
                // skip-then-clear rule as releaseAdsExcept.
                view.destroy();
                view.setAdCallback(null);
            }
        }
        views.clear();
    }

    /**
     * Shared across threads; starts at 1 and is read only by nextId below API 17.
     */
    private static final AtomicInteger idCounter = new AtomicInteger(1);

    public static int generateViewId() {
        if (Build.VERSION.SDK_INT < 17) {
            return nextId();
        } else {
            return View.generateViewId();
        }
    }

    public static int getScreenOrientation() {
        // Only a landscape configuration yields 2; a missing context or any logged exception also
        // falls back to 1.
        int ret = 1;
        try {
            if (AdManager.getInstance().getContext() == null) {
                return ret;
            }
            Context context = AdManager.getInstance().getContext();
            Configuration configuration = context.getResources().getConfiguration();
            int mOrientation = configuration.orientation;
            if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                ret = 2;
            }
            return ret;
        } catch (Exception e) {
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 65), e.getMessage(), e);
            return ret;
        }
    }

    // Fallback id generator for API levels without View.generateViewId()
    private static int nextId() {
        // Compare-and-set loop returns the current value and advances the counter, retrying if
        // another thread changed it meanwhile. After 0x00ffffff (16777215) the next value wraps to
        // 1, keeping ids within 1..16777215.
        for (; ; ) {
            int result = idCounter.get();
            int newValue = result + 1;
            if (newValue > 0x00ffffff) newValue = 1;
            if (idCounter.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    public static String getProcessName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            int myPid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 236));
            // Processes are matched on this process's pid; a null list, no match or any exception
            // gives "".
            List<ActivityManager.RunningAppProcessInfo> appProcesses = mActivityManager.getRunningAppProcesses();
            if (appProcesses == null) {
                return "";
            }
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.pid == myPid) {
                    return appProcess.processName;
                }
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    public static String getCachedHost() {
        String host = HexDecryptUtils.decrypt(new byte[]{}, 141);
        String serverId = AntiFraudManager.getInstance().getServerId();
        if (TextUtils.isEmpty(serverId)) {
            // The server id is read again when the first read is empty.
            serverId = AntiFraudManager.getInstance().getServerId();
        }
        if (TextUtils.isEmpty(serverId)) {
            return host;
        }
        // A server id with the first decrypted prefix becomes the host itself, one with the second
        // prefix maps to another fixed host, and any other id keeps the default.
        if (serverId.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 126))) {
            host = serverId;
        } else if (serverId.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 137))) {
            host = Base64DecryptUtils.decrypt(new byte[]{}, 177);
        }
        return host;
    }

    public static void normalizeAdItems(AdModel adModel) {
        if (adModel == null) {
            return;
        }
        // Only style types 3, 4 and 9 with DSP info are rebuilt; all other models are left
        // untouched.
        if (adModel.getStyleType() != 3 && adModel.getStyleType() != 9 && adModel.getStyleType() != 4) {
            return;
        }
        AdConfig adConfig = adModel.getDspInfo();
        if (adConfig == null) {
            return;
        }
        List<AdTextInfo> items = adConfig.getItems();
        List<AdNode> details = null;
        if (items != null && items.size() > 0) {
            details = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                AdTextInfo item = items.get(i);
                if (item == null) {
                    continue;
                }
                // Null items are skipped, and index 1 is dropped unless
                // AdTypeUtils.isAdTypeAllowed accepts the model.
                if (AdTypeUtils.isAdTypeAllowed(adModel) || i != 1) {
                    AdNode detail = new AdNode();
                    detail.setTitle(item.getTitle());
                    detail.setContent(item.getSubtitle());
                    detail.setLink(item.getIconUrl());
                    detail.setKey(item.getButtonText());
                    if (i == items.size() - 1) {
                        if (adModel.getTrackers() != null) {
                            // Only the detail from the last index gets the old trackers as
                            // children, copied here because the tracker list is cleared and
                            // refilled below. Example: three items with index 1 disallowed give
                            // details for 0 and 2, and detail 2 holds the old trackers.
                            detail.setChildren(new ArrayList<>(adModel.getTrackers()));
                        }
                    } else {
                        detail.setChildren(null);
                    }
                    details.add(detail);
                }
            }
        }
        if (details != null && details.size() > 0) {
            // Without a tracker list, a new one is created and the last detail is discarded before
            // filling.
            if (adModel.getTrackers() == null) {
                adModel.setTrackers(new ArrayList<AdNode>());
                details.remove(details.size() - 1);
            }
            adModel.getTrackers().clear();
            adModel.getTrackers().addAll(details);
        } else if (adModel.getTrackers() != null) {
            // With no usable items, any existing trackers are cleared.
            adModel.getTrackers().clear();
        }
    }

    public static boolean isDailyQuotaExpired() {
        long serverTime = AntiFraudManager.getInstance().getServerTime();
        if (serverTime == 0) {
            return true;
        }
        long offset = System.currentTimeMillis() - serverTime;
        // Whole days via integer division by 86,400,000 ms: 23 hours gives 0 and false, 25 hours
        // gives 1 and true; a future server time gives a non-positive count and false.
        long days = ((offset) / (24 * 60 * 60 * 1000));
        return days >= 1;
    }

    public static boolean isDebugMode() {
        return false;
    }

    public static String encodeBase64(String source) {
        try {
            // The source is wrapped between two decrypted strings, logged, then Base64-encoded
            // with NO_WRAP from its default-charset bytes; any exception is logged and yields "".
            String data = Base64DecryptUtils.decrypt(new byte[]{}, 180) + source + Base64DecryptUtils.decrypt(new byte[]{}, 181);
            LogUtils.logVerbose(
                    HexDecryptUtils.decrypt(new byte[]{}, 120),
                    HexDecryptUtils.decrypt(new byte[]{}, 147) + data);
            byte[] encode2 = Base64.encode(data.getBytes(), Base64.NO_WRAP);
            return new String(encode2, HexDecryptUtils.decrypt(new byte[]{}, 31));
        } catch (Exception e) {
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 230), HexDecryptUtils.decrypt(new byte[]{}, 95), e);
        }
        return "";
    }

    public static boolean isAsciiChar(char c) {
        String str = c + "";
        // With Android's default UTF-8 charset only U+0000 to U+007F encode to one byte: 'a' gives
        // true, 'é' takes two bytes and gives false.
        byte[] bytes = str.getBytes();
        if (bytes.length == 1) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean containsNonAscii(String s) {
        // Null or empty input gives false.
        if (!TextUtils.isEmpty(s)) {
            for (int i = 0; i < s.length(); i++) {
                if (!isAsciiChar(s.charAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Codes 2, 3, 4, 5 and 9 map to fixed decrypted names; any other code gives "".
     */
    public static String getAdTypeName(int adTypeValue) {
        // 广告类型名称映射
        if (adTypeValue == 3) {
            return HexDecryptUtils.decrypt(new byte[]{}, 33);
        } else if (adTypeValue == 4) {
            return Base64DecryptUtils.decrypt(new byte[]{}, 62);
        } else if (adTypeValue == 5) {
            return HexDecryptUtils.decrypt(new byte[]{}, 233);
        } else if (adTypeValue == 9) {
            return Base64DecryptUtils.decrypt(new byte[]{}, 151);
        } else if (adTypeValue == 2) {
            return Base64DecryptUtils.decrypt(new byte[]{}, 146);
        }
        return "";
    }

    public static int getVersionCode(Context context, String packageName) {
        // Context must be non-null since it is used unchecked; a package that is not installed is
        // logged and gives 0.
        PackageManager m = context.getPackageManager();
        int version = 0;
        try {
            PackageInfo p = m.getPackageInfo(packageName, 0);
            version = p.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 156), "", e);
        }
        return version;
    }
}
