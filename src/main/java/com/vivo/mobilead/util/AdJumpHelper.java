package com.vivo.mobilead.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.config.ConfigHelper;
import com.vivo.ad.listener.IntentOpenListener;
import com.vivo.ad.model.AdLinkInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AppAd;
import com.vivo.mobilead.foreground.ForegroundTracker;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.request.AdReportHelper;
import com.vivo.mobilead.util.position.PositionRecorder;
import com.vivo.mobilead.web.SchemeConfig;
import com.vivo.mobilead.web.VivoADSDKWebView;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.HashMap;

import app.config.loader.AppLog2;

import org.json.JSONObject;

/**
 * Every member is static and the class keeps no mutable fields; the only field is the urlMarker
 * constant computed at class load.
 */
public class AdJumpHelper {

    /**
     * 获取指定包名应用的versionCode，获取失败时返回-1
     *
     * @param context     实例化的context
     * @param packageName 应用包名
     * @return versionCode
     */
    public static int getVersionCode(Context context, String packageName) {
        // -1 is the "unknown" result: a missing package (the swallowed NameNotFoundException) and
        // a null PackageInfo both return it, so callers cannot tell the two apart.
        int versionCode = -1;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);
            if (pi == null) {
                return versionCode;
            }

            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    /**
     * 将参数串解析为JSON并包装到外层JSON对象中
     */
    private static String wrapInJson(String params) {
        // If params is not the text of a JSON object, the JSONObject constructor throws, the catch
        // only logs, and the method returns "{}" because nothing was put.
        JSONObject appNameObject = new JSONObject();
        try {
            appNameObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 59), new JSONObject(params));
        } catch (Exception e) {
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 95), Base64DecryptUtils.decrypt(new byte[]{}, 62), e);
        }
        String openMarketParameters = appNameObject.toString();
        LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 198), HexDecryptUtils.decrypt(new byte[]{}, 38) + openMarketParameters);
        return openMarketParameters;
    }

    /**
     * 打开链接，先指定首选包名，找不到时换用备选包名
     *
     * @param context
     * @param uri
     */
    private static void openUri(Context context, String uri) throws Exception {
        // The action comes from a decrypt call; the data URI and a package are set below, so only
        // that package's activities can match.
        Intent intent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 61));

        // A non-Activity context has no task of its own, so Android requires
        // FLAG_ACTIVITY_NEW_TASK for startActivity to succeed.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // The first package is tried, then on ActivityNotFoundException the second; a failure of
        // the second start is not caught and propagates to the caller, which openUrlWithFallback
        // relies on to try its generic intent.
        try{
            intent.setData(Uri.parse(uri));
            intent.setPackage(Base64DecryptUtils.decrypt(new byte[]{}, 102));
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe){
            intent.setPackage(Base64DecryptUtils.decrypt(new byte[]{}, 24));
            context.startActivity(intent);
        }
    }


    /**
     * 根据scheme确定 native包名
     *
     * @param url
     * @return
     */
    private static String getSchemeTarget(String url) {

        // null means "no package to pin"; it is returned both when the scheme is absent from
        // SchemeConfig.SCHEME_TARGETS and when parsing throws, and callers only call setPackage
        // for a non-empty result.
        String target = null;

        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();

            HashMap<String, String> schemeTarget = SchemeConfig.SCHEME_TARGETS;
            if (schemeTarget.containsKey(scheme)) {
                target = schemeTarget.get(scheme);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return target;
    }


    /**
     * 打开 DeepLink
     *
     * @param context
     * @param adModel
     */
    public static void openDeepLink(Context context, AdModel adModel, String sourceTag) {
        // The URI is built from a scheme, an authority and the brand name, plus an icon parameter
        // only when the reward config gives a non-empty icon URL. The outcome is reported as jump
        // type 4 with status 1 on success and 2 on any exception.
        try {
            Intent intent = new Intent();

            // adModel is dereferenced here before the null check below, so a null model throws
            // inside the try and is reported as status 2.
            Uri.Builder builder = new Uri.Builder().scheme(Base64DecryptUtils.decrypt(new byte[]{}, 8)).authority(HexDecryptUtils.decrypt(new byte[]{}, 39))
                .appendQueryParameter(Base64DecryptUtils.decrypt(new byte[]{}, 7), adModel.getBrandName()).appendQueryParameter(Base64DecryptUtils.decrypt(new byte[]{}, 187), Base64DecryptUtils.decrypt(new byte[]{}, 38));
            String iconUrl = "";
            if (adModel != null && adModel.getRewardConfig() != null) {
                iconUrl = adModel.getRewardConfig().getIconUrl2();
            }
            if (!TextUtils.isEmpty(iconUrl)) {
                builder.appendQueryParameter(Base64DecryptUtils.decrypt(new byte[]{}, 176), iconUrl);
            }
            Uri uri = builder.build();

            intent.setPackage(Base64DecryptUtils.decrypt(new byte[]{}, 21));
            intent.setData(uri);
            context.startActivity(intent);

            // The success report is sent only after startActivity returns without throwing, so a
            // missing target activity ends in the catch instead.
            AdReportUtils.reportJumpResult(adModel, 4, 1, "", sourceTag);
        } catch (Exception e) {
            AdReportUtils.reportJumpResult(adModel, 4, 2, "", sourceTag);
        }
    }


    /**
     * A null context or empty package name returns false without querying PackageManager;
     * otherwise the package counts as installed exactly when getPackageInfo returns a non-null
     * result.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }

        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 97), Base64DecryptUtils.decrypt(new byte[]{}, 209) + packageName + HexDecryptUtils.decrypt(new byte[]{}, 200));
        }

        if (packageInfo == null) {
            return false;
        }

        return true;
    }


    /**
     * 打开广告配置的落地链接，失败时改走应用商店打开逻辑
     */
    private static void openLandingUrl(Context context, AdModel model, ClickInfo clickInfo) {
        // Nothing is opened or reported when the model or its landing info is missing; callers
        // reach this only after checking for a non-empty landing URL.
        if (model == null || model.getLandingInfo() == null) {
            return;
        }

        String alternativeUrl = model.getLandingInfo().getUrl();

        // macroType 1 selects the second placeholder and replacement pair below; every other
        // value, including 0, uses the first pair.
        int useNewImei = model.getLandingInfo() == null ? 0 : model.getLandingInfo().getMacroType();

        // replaceAll treats its first argument as a regular expression, so any regex
        // metacharacters in the placeholder act as pattern syntax. clickInfo must be non-null here
        // because useAltUrl is read without a check.
        if (useNewImei != 1) {
            alternativeUrl = alternativeUrl.replaceAll(Base64DecryptUtils.decrypt(new byte[]{}, 8), clickInfo.useAltUrl ? String.valueOf(1) : String.valueOf(0));
        } else {
            alternativeUrl = alternativeUrl.replaceAll(HexDecryptUtils.decrypt(new byte[]{}, 15), clickInfo.useAltUrl ? HexDecryptUtils.decrypt(new byte[]{}, 175) : HexDecryptUtils.decrypt(new byte[]{}, 135));
        }

        // A separator and the current millisecond timestamp are appended, so two calls produce
        // different URLs even for the same ad.
        alternativeUrl = alternativeUrl + HexDecryptUtils.decrypt(new byte[]{}, 102) + System.currentTimeMillis();

        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(alternativeUrl));
            // FLAG_ACTIVITY_NEW_TASK is set whatever the context type, unlike openUri, which adds
            // it only for non-Activity contexts.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(Base64DecryptUtils.decrypt(new byte[]{}, 252));
            context.startActivity(intent);

            // Jump type 2 is the landing-URL path: status 1 on a start without exception, status 2
            // with the exception message cut to at most 128 characters.
            AdReportUtils.reportJumpResult(model, 2, 1, "", clickInfo.sourceTag);
        } catch (Exception e) {
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 67), HexDecryptUtils.decrypt(new byte[]{}, 252), e);
            // After the failure report, control moves to the store path with the model's reward
            // config; openMarketDetail returns at once if that config is null.
            AdReportUtils.reportJumpResult(model, 2, 2, truncateMessage(e.getMessage()), clickInfo.sourceTag);
            //出错时改走应用商店的打开逻辑
            openMarketDetail(context, model, clickInfo, model.getRewardConfig());
        }
    }

    /**
     * 截取错误信息，专用于上报
     *
     * @param msg
     * @return
     */
    private static String truncateMessage(String msg) {
        // Null or empty input is returned as is. Up to 128 characters the message is kept, and
        // longer messages keep only the first 127. A 128-character message stays unchanged, while
        // a 200-character one becomes 127 characters.
        return TextUtils.isEmpty(msg) || msg.length() <= 128 ? msg : msg.substring(0, 127);
    }

    /**
     * @param ctx
     * @param openUrl
     */
    public static void openUrlWithFallback(Context ctx, String openUrl, AdModel adModel, int resId) {
        // Two attempts are made in order: openUri with its pinned packages, then a generic intent
        // with no package. errorMsg stays empty if either attempt starts without throwing, so the
        // error report is sent only when both fail.
        LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 236), HexDecryptUtils.decrypt(new byte[]{}, 226));

        String errorMsg = "";
        try {
            openUri(ctx, openUrl);
        } catch (Exception e) {
            try {
                Intent intent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 6));
                if (!(ctx instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.setData(Uri.parse(openUrl));
                ctx.startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 70), Base64DecryptUtils.decrypt(new byte[]{}, 63));
                errorMsg = Base64DecryptUtils.decrypt(new byte[]{}, 223);
            } catch (Exception ee) {
                LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 233), Base64DecryptUtils.decrypt(new byte[]{}, 251) + ee);
                errorMsg = HexDecryptUtils.decrypt(new byte[]{}, 57);
            }
        }

        if (TextUtils.isEmpty(errorMsg)) {
            return;
        }

        //错误上报操作
        ReportHelper.reportOpenUrlError(adModel, errorMsg, String.valueOf(resId));
    }


    /**
     * 不传入链接，按广告配置解析并跳转
     *
     * @param ctx
     * @param adModel
     * @param backUrlInfo
     * @param resId
     * @return
     */
    public static LaunchResult openAdTarget(Context ctx, AdModel adModel, BackUrlInfo backUrlInfo, int resId) {
        // With a null url, resolveAndOpenUrl can only use the ad's deep link. When that is empty
        // too, the string passed to Intent.parseUri is null, the resulting exception is swallowed
        // by the generic catch there, and the LaunchResult comes back without any field written
        // and nothing reported.
        return resolveAndOpenUrl(ctx, null, adModel, backUrlInfo, resId);

    }

    /**
     * 获取二进制制定位上的数字
     *
     * @param temp 源整形数字
     * @param bit  要查询的为位数
     * @return 源整形数字二进制指定位上的值，1为true，0false
     */
    public static int getBit(int temp, int bit) {
        // bit counts from 1 at the lowest bit. For temp = 6 (binary 110), bit 2 gives 6 >> 1 = 3
        // and 3 & 1 = 1, and bit 1 gives 0. Java masks int shift counts to 5 bits, so bit 0 shifts
        // by -1, which acts as 31 and returns the sign bit.
        return (temp >> (bit - 1)) & 1;
    }


    /**
     * Uses the same 1-based bit position as getBit; true exactly when that bit is 1.
     */
    public static boolean isBitSet(int src, int bit) {
        return getBit(src, bit) != 0;
    }

    /**
     * 打开 WebView Activity
     *
     * @param ctx
     * @param adModel
     * @param intoBackground
     * @param isLandingPage
     * @param backUrlInfo
     * @param ttsText
     * @param originWidth
     * @param resId
     * @param splashCountdown
     * @param forbidHideCountdown
     * @param splashCountdownTime
     * @param splashLandingPageBehave
     * @param isClosedBtnClickable
     */
    public static void startWebViewActivity(Context ctx, AdModel adModel, boolean intoBackground, boolean isLandingPage, BackUrlInfo backUrlInfo, String ttsText, int originWidth, int resId, int splashCountdown, boolean forbidHideCountdown, String splashCountdownTime, int splashLandingPageBehave, boolean isClosedBtnClickable) {
        // Passes callSource 1 so the WebView can tell this entry point apart from direct
        // openWebView calls, which supply their own value.
        openWebView(ctx, adModel, intoBackground, isLandingPage, backUrlInfo, ttsText, originWidth, resId, splashCountdown, forbidHideCountdown, splashCountdownTime, splashLandingPageBehave, isClosedBtnClickable, 1);
    }

    /**
     * 品牌名包含该标记时显示 web 内部关闭按钮
     */
    public static final String urlMarker = HexDecryptUtils.decrypt(new byte[]{}, 49).replace(Base64DecryptUtils.decrypt(new byte[]{}, 177), Base64DecryptUtils.decrypt(new byte[]{}, 233));

    /**
     * 打开 Web 页面
     */

    public static void openWebView(Context ctx, AdModel model, boolean intoBackground, boolean isLandingPage, BackUrlInfo backUrlInfo, String ttsText, int originWidth, int resId, int splashCountdown, boolean forbidHideCountdown, String splashCountdownTime, int splashLandingPageBehave, boolean isClosedBtnClickable, int callSource) {
        // Each argument becomes an intent extra for VivoADSDKWebView; the extra keys come from
        // decrypt calls, so the receiving activity must read exactly the same keys.
        LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 57), Base64DecryptUtils.decrypt(new byte[]{}, 157));
        try {
            Intent intent = new Intent(ctx, VivoADSDKWebView.class);
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 159), model);
            //品牌名包含标记时显示 web 内部关闭按钮
            if (model != null && model.getBrandName() != null&& model.getBrandName().contains(urlMarker)) {
                intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 186), true);
            }

            // Same rule as openUri: only a non-Activity context needs FLAG_ACTIVITY_NEW_TASK to
            // start an activity.
            if (!(ctx instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 16), resId);
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 160), intoBackground);
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 226), isLandingPage);
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 58), backUrlInfo);
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 65), splashCountdown);
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{96, 15, 122, 8, 107, 14, 79, 63, 79, 42, 68, 32}, 19), ttsText);
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 165), forbidHideCountdown);
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 245), splashCountdownTime);
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 129), splashLandingPageBehave);
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{121, 54, 76, 77, 112, 47, 105, 88, 53, 53, 77, 61, 10}, 167), isClosedBtnClickable);
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{110, 118, 43, 89, 47, 97, 76, 69, 116, 116, 109, 48, 10}, 238), callSource);
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{-8, -105, -6, -105, -8, -106, -34, -69, -41, -89, -62, -80}, 187), Base64DecryptUtils.decrypt(new byte[]{}, 123) + originWidth);
            // originWidth is passed only for style type 9, and as a String rather than an int, so
            // the reader must fetch it as a string extra.
            if (model != null && model.getStyleType() == 9) {
                intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 245), String.valueOf(originWidth));
            }

            ctx.startActivity(intent);
        } catch (Exception e) {
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 208), HexDecryptUtils.decrypt(new byte[]{}, 94), e);
            ReportHelper.reportWebViewError(model, HexDecryptUtils.decrypt(new byte[]{}, 224), String.valueOf(resId));
        }
    }


    /**
     * 屏幕点亮且 view 正在显示时返回 true
     */
    public static boolean isScreenOnAndViewShown(Context context, View view) {
        // Any exception maps to false, so a failure to query the system counts as "not visible".
        try {
            PowerManager powerManager = (PowerManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 191));
            // When the PowerManager service is unavailable, the screen check is skipped and the
            // result depends only on the view.
            if (powerManager != null) {
                LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 122), HexDecryptUtils.decrypt(new byte[]{}, 118) + powerManager.isScreenOn());
                if (!powerManager.isScreenOn()) {
                    return false;
                }
            }
            if (view == null) {
                return false;
            }
            // View.isShown is true only when the view and all of its ancestors are VISIBLE, so a
            // view hidden by a parent counts as not shown.
            return view.isShown();
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * 通过应用的启动Intent打开应用并上报结果
     *
     * @param packageName 应用包名
     */
    public static void launchApp(Context context, String packageName, AdModel model, String type, String resultSuccess, String posId) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launchable activity, which sends control to the not-installed branch. context must be
        // non-null, since it is used without a check.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        String errorMsg = "";
        if (intent != null) {
            try {
                String  packageManufacturer = ConfigHelper.getConfig(HexDecryptUtils.decrypt(new byte[]{}, 236));
                AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 248), HexDecryptUtils.decrypt(new byte[]{}, 125) + packageManufacturer);
                // When the configured value equals the decrypt result, the launch intent is
                // wrapped in a chooser with an empty title instead of being started directly.
                if (Base64DecryptUtils.decrypt(new byte[]{}, 204).equals(packageManufacturer)) {
                    context.startActivity(Intent.createChooser(intent, ""));
                } else {
                    context.startActivity(intent);
                }

                // The launch result is reported with one of three status strings (started, start
                // threw, no launch intent). Only the two failure cases set errorMsg and so also
                // send reportLaunchError.
                AdReportUtils.reportLaunchResult(model, type, resultSuccess, Base64DecryptUtils.decrypt(new byte[]{}, 49), posId);
            } catch (Exception e) {
                LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 187),"" + e.getMessage());
                AdReportUtils.reportLaunchResult(model, type, resultSuccess, HexDecryptUtils.decrypt(new byte[]{}, 152), posId);
                errorMsg = HexDecryptUtils.decrypt(new byte[]{}, 42);
            }

        } else { //app 如果没有安装
            AdReportUtils.reportLaunchResult(model, type, resultSuccess, Base64DecryptUtils.decrypt(new byte[]{}, 142), posId);
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 166), Base64DecryptUtils.decrypt(new byte[]{}, 195) + packageName);
            errorMsg = Base64DecryptUtils.decrypt(new byte[]{}, 92);
        }

        if (!TextUtils.isEmpty(errorMsg)) {
            ReportHelper.reportLaunchError(model, errorMsg, String.valueOf(posId));
        }
    }


    /**
     * The global AdManager context is used, so nothing happens before it is set. A missing launch
     * intent and any exception both end the call silently with no report.
     */
    public static void launchAppByPackage(String packageName) {
        if (AdManager.getInstance().getContext() == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        try {
            Context ctx = AdManager.getInstance().getContext();
            PackageManager manager = ctx.getPackageManager();
            Intent intent = manager.getLaunchIntentForPackage(packageName);
            if (intent == null) {
                return;
            }

            ctx.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * 打开应用
     *
     * @param ctx
     * @param adModel
     */
    public static void openAppWithParams(Context ctx, AdModel adModel, ClickInfo clickInfo) {
        // The reward config is required even on the landing-URL path, because openLandingUrl's
        // failure fallback hands it to openMarketDetail.
        if (adModel == null || adModel.getRewardConfig() == null) {
            return;
        }
        AppAd appAd = adModel.getRewardConfig();

        //配置了落地链接时直接打开落地链接，否则走应用商店打开逻辑
        if (!(adModel.getLandingInfo() == null || TextUtils.isEmpty(adModel.getLandingInfo().getUrl()))) {
            openLandingUrl(ctx, adModel, clickInfo);
        } else {
            openMarketDetail(ctx, adModel, clickInfo, appAd);
        }
    }


    /**
     * 通过应用商店打开应用详情，商店未安装或无法打开时走通用的点击处理
     *
     * @param ctx
     * @param adModel
     * @param clickInfo
     * @param appAd
     */
    private static void openMarketDetail(Context ctx, AdModel adModel, ClickInfo clickInfo, AppAd appAd) {
        // Returns silently without fallback when either the ad config or the model is null;
        // clickInfo must be non-null because its fields are read on every other path.
        if (appAd == null || adModel == null) {
            return;
        }

        // If the store package is not installed, the click goes to handleClickAction. The
        // positional arguments map sourceTag onto ttsText, -1 onto originWidth, clickInfo.resId
        // onto resId and 1 onto splashCountdown.
        if (!isPackageInstalled(ctx, HexDecryptUtils.decrypt(new byte[]{}, 122))) {
            handleClickAction(ctx, adModel, false, null, clickInfo.sourceTag, -1, clickInfo.resId, 1);

            return;
        }
        String pkgName = appAd.getPackageName();

        String errorMsg = "";

        try {
            Intent intent = new Intent();
            // The detail URI carries the ad's package name as a query parameter, and the intent is
            // pinned to the store package so no other app can take it.
            Uri uri = new Uri.Builder().scheme(Base64DecryptUtils.decrypt(new byte[]{}, 209)).authority(Base64DecryptUtils.decrypt(new byte[]{}, 160))
                .appendQueryParameter(HexDecryptUtils.decrypt(new byte[]{}, 58), pkgName).build();

            intent.setPackage(Base64DecryptUtils.decrypt(new byte[]{}, 203));
            intent.setData(uri);

            // All values are stored as Strings, and the HashMap is attached below through the
            // Serializable putExtra overload, because HashMap implements Serializable.
            HashMap params = new HashMap<>();
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 71), String.valueOf(appAd.getAdId()));
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 121), Boolean.toString(true));
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 174), Base64DecryptUtils.decrypt(new byte[]{}, 36));
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 249), String.valueOf(6151));
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 182), clickInfo.clickId);

            if (!TextUtils.isEmpty(appAd.getAppName())) {
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 36), appAd.getAppName());
            }

            params.put(HexDecryptUtils.decrypt(new byte[]{}, 198), wrapInJson(appAd.getPackageName()));
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 195), appAd.getIconUrl2());

            // One timestamp fills two keys, so both carry the same millisecond value.
            long reqId = System.currentTimeMillis();
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 4), String.valueOf(reqId));
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 59), String.valueOf(reqId));
            String positionId = adModel.getPosId();
            if (!TextUtils.isEmpty(positionId)) {
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 2), positionId);
            }

            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 135), params);
            // Resolving first avoids ActivityNotFoundException: a null ResolveInfo takes the
            // fallback with its own error string instead of an exception.
            ResolveInfo resolveInfo = ctx.getPackageManager().resolveActivity(intent, 0);
            if (resolveInfo != null) {
                ctx.startActivity(intent);

                //注册生命周期监听，并记录本次点击对应的包名
                ForegroundTracker.getInstance().registerReceiver2();
                ForegroundTracker.getInstance().addCacheEntry(pkgName);

                AdReportUtils.reportJumpResult(adModel, 1, 1, "", clickInfo.sourceTag);

                if (!TextUtils.isEmpty(positionId)) {
                    PositionRecorder.getInstance().record(positionId);
                }

                // Returning here skips the error report at the end, which is sent only for the
                // unresolved and exception paths.
                return;
            } else {
                errorMsg = Base64DecryptUtils.decrypt(new byte[]{}, 255);
                // The fallback runs before reportMarketError, so the error report is sent after
                // the fallback launch attempt has finished.
                handleClickAction(ctx, adModel, false, null, clickInfo.sourceTag, -1, clickInfo.resId, 1);
            }
        } catch (Exception e) {
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 12), Base64DecryptUtils.decrypt(new byte[]{}, 87), e);
            errorMsg = HexDecryptUtils.decrypt(new byte[]{}, 2);
            handleClickAction(ctx, adModel, false, null, clickInfo.sourceTag, -1, clickInfo.resId, 1);
        }

        if (!TextUtils.isEmpty(errorMsg)) {
            ReportHelper.reportMarketError(adModel, errorMsg, String.valueOf(clickInfo.resId));
        }
    }


    /**
     * 打开 xxx:// 型链接
     *
     * @param ctx
     * @param scheme
     * @param adModel
     * @return
     */
    public static boolean openSchemeIntent(Context ctx, AdModel adModel, String scheme, String sourceTag) {
        try {
            // The URI is a decrypt prefix followed directly by the scheme argument, so the caller
            // passes only the part after that prefix.
            Intent mAdviewIntent = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 102), Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 107) + scheme));
            mAdviewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(mAdviewIntent);
            // A successful start is not reported here; only failures send jump type 1 with status
            // 2 and a message of at most 128 characters.
            return true;
        } catch (Exception e) {
            AdReportUtils.reportJumpResult(adModel, 1, 2, truncateMessage(e.getMessage()), sourceTag);
        }
        return false;
    }


    /**
     * 根据广告的缓存标志做出不同反应：值为1时打开 WebView 页面；值为2时直接打开链接；其余情况上报错误
     *
     * @param ctx
     * @param adModel
     * @param intoBackground
     * @param backUrlInfo
     * @param ttsText
     * @param originWidth
     * @param resId
     * @param splashCountdown
     */
    public static void handleClickAction(Context ctx, AdModel adModel, boolean intoBackground, BackUrlInfo backUrlInfo, String ttsText, int originWidth, int resId, int splashCountdown) {
        // adModel is dereferenced without a check, so a null model throws here; callers in this
        // class pass only models they have already checked.
        LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 95), HexDecryptUtils.decrypt(new byte[]{}, 193) + adModel.getCacheLimit());
        int cacheLimit = adModel.getCacheLimit();
        switch (cacheLimit) {
            case 1:
                // Cache limit 1 opens the WebView as a non-landing page with default splash
                // settings: no hidden-countdown lock, empty countdown text, behaviour -1 and a
                // non-clickable close button.
                startWebViewActivity(ctx, adModel, intoBackground, false, backUrlInfo, ttsText, originWidth, resId, splashCountdown, false, "", -1, false);
                break;
            case 2:
                // Cache limit 2 uses the brand name as the URL to open; every other value,
                // including 0, only reports a WebView error.
                openUrlWithFallback(ctx, adModel.getBrandName(), adModel, resId);
                break;
            default:
                ReportHelper.reportWebViewError(adModel, HexDecryptUtils.decrypt(new byte[]{}, 22), String.valueOf(resId));
                break;
        }
    }


    /**
     * 跳转Intent://协议，结果通过 resultListener 回调
     *
     * @param ctx
     * @param adModel
     * @param backUrlInfo
     */
    public static void handleIntentUrl(Context ctx, AdModel adModel, BackUrlInfo backUrlInfo, IntentOpenListener resultListener, int resId) {

        // adModel and resultListener must be non-null. The deep link has back-URL placeholders
        // filled before parsing, and getSchemeTarget later uses this substituted string.
        String url = adModel.getDeepLink();
        String errorMsg = "";
        Intent intent = null;
        url = replaceBackUrl(url, backUrlInfo);
        try {
            // On a parse failure intent stays null, so onFail(1) is the only callback and control
            // skips straight to the error report.
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 198), HexDecryptUtils.decrypt(new byte[]{}, 42), e);
            resultListener.onFail(1, Base64DecryptUtils.decrypt(new byte[]{}, 13));
            errorMsg = Base64DecryptUtils.decrypt(new byte[]{}, 17);
        }

        if (intent != null) {
            // The intent is sanitized before resolving, so the ResolveInfo check reflects what
            // will actually be started.
            restrictIntentTarget(ctx, intent);
            //1、首先查看是否有系统应用可以处理该intent，有则用之
            ResolveInfo info = ctx.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                String scheme = "";
                String host = "";
                Uri uri = intent.getData();
                if (uri != null) {
                    scheme = uri.getScheme();
                    host = uri.getHost();
                }

                // With no resolvable activity, the failure code tells the cases apart: 6 when the
                // URI lacks a scheme or host, 2 when the ad's app is installed but cannot handle
                // it, and 3 when it is not installed.
                if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(host)) {
                    //scheme和host必须要有值
                    resultListener.onFail(6, Base64DecryptUtils.decrypt(new byte[]{}, 250));
                    errorMsg = Base64DecryptUtils.decrypt(new byte[]{}, 208);
                } else {
                    //2、系统应用不能处理该intent，看intent打开的包是否安装
                    if (isPackageInstalled(ctx, AdDisplayUtils.getAppPackageName(adModel))) {
                        resultListener.onFail(2, Base64DecryptUtils.decrypt(new byte[]{}, 24));
                        errorMsg = Base64DecryptUtils.decrypt(new byte[]{}, 224);
                    } else {
                        //3、若native包名未下载，则提示未安装
                        resultListener.onFail(3, Base64DecryptUtils.decrypt(new byte[]{}, 0));
                        errorMsg = Base64DecryptUtils.decrypt(new byte[]{}, 146);
                    }
                }
                LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 185), Base64DecryptUtils.decrypt(new byte[]{}, 222));
            } else {
                //4、系统可以处理该intent，打开之
                String pkg = getSchemeTarget(url);
                if (intent != null && !TextUtils.isEmpty(pkg)) {
                    intent.setPackage(pkg);
                }

                putAdExtras(intent, adModel);
                // setFlags replaces every flag parsed from the URI with NEW_TASK alone.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 124), Base64DecryptUtils.decrypt(new byte[]{}, 213));

                try {
                    String  packageManufacturer = ConfigHelper.getConfig(Base64DecryptUtils.decrypt(new byte[]{}, 70));
                    AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 189), Base64DecryptUtils.decrypt(new byte[]{}, 11) + packageManufacturer);
                    if (Base64DecryptUtils.decrypt(new byte[]{}, 123).equals(packageManufacturer)) {
                        intent = Intent.createChooser(intent, "");
                    }
                    // ctx must be an Activity; any other context throws ClassCastException, which
                    // the catch reports as onFail(4). startActivityIfNeeded returns false when the
                    // calling activity itself would handle the intent, which maps to onFail(5).
                    boolean flagSuccess = ((Activity) ctx).startActivityIfNeeded(intent, -1);
                    if (flagSuccess) {
                        resultListener.onSuccess();
                    } else {
                        resultListener.onFail(5, Base64DecryptUtils.decrypt(new byte[]{74, 107, 107, 57, 72, 88, 81, 97, 97, 82, 49, 56, 69, 72, 119, 90, 102, 81, 61, 61, 10}, 72));
                        errorMsg = Base64DecryptUtils.decrypt(new byte[]{}, 108);
                        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 177), HexDecryptUtils.decrypt(new byte[]{}, 161));
                    }
                } catch (Exception e) {
                    resultListener.onFail(4, Base64DecryptUtils.decrypt(new byte[]{}, 247));
                    errorMsg = HexDecryptUtils.decrypt(new byte[]{}, 157);
                    LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 12), HexDecryptUtils.decrypt(new byte[]{}, 140), e);
                }
            }
        }

        // Every failure path also sends an intent error report with resId, in addition to the
        // listener callback.
        if (!TextUtils.isEmpty(errorMsg)) {
            ReportHelper.reportIntentError(adModel, errorMsg, String.valueOf(resId));
        }
    }


    public static LaunchResult openAdUrl(Context ctx, AdModel adModel, BackUrlInfo backUrlInfo, int resId) {
        LaunchResult launchResult = new LaunchResult();
        // A null model or empty brand name returns code 6 at once with no error report.
        if (adModel == null || TextUtils.isEmpty(adModel.getBrandName())) {
            launchResult.success = false;
            launchResult.code = 6;
            launchResult.message = Base64DecryptUtils.decrypt(new byte[]{}, 70);
            return launchResult;
        }

        try {
            // The brand name is URL-encoded and appended to a fixed prefix. resolveAndOpenUrl
            // still prefers the ad's deep link, so this URL is used only when the deep link is
            // empty.
            String marketUrl = Base64DecryptUtils.decrypt(new byte[]{}, 40) + URLEncoder.encode(adModel.getBrandName(), Base64DecryptUtils.decrypt(new byte[]{}, 143));
            launchResult = resolveAndOpenUrl(ctx, marketUrl, adModel, backUrlInfo, resId);
        } catch (Exception e) {
        }
        return launchResult;
    }



    /**
     * 根据url解析跳转 Intent:// 形式链接 1、首先查看是否有系统应用可以处理该intent，有则用之 2、系统应用不能处理该intent，看intent打开的包是否安装
     * 3、若native包名未下载，则提示未安装 4、系统可以处理该intent，打开之
     * 广告配置了跳转链接时优先使用该链接
     *
     * @param url
     * @param adModel
     * @param backUrlInfo
     * @param resId
     * @return
     */

    public static LaunchResult resolveAndOpenUrl(Context ctx, String url, AdModel adModel, BackUrlInfo backUrlInfo, int resId) {
        // adModel must be non-null. A non-empty deep link always wins over url. The failure codes
        // match handleIntentUrl, except that a parse failure is code 6 here rather than 1.
        String errorMsg = "";
        Intent intent = null;
        String deepLink = adModel.getDeepLink();
        String updateStr = TextUtils.isEmpty(deepLink) ? url : deepLink;
        LaunchResult launchResult = new LaunchResult();
        updateStr = replaceBackUrl(updateStr, backUrlInfo);

        try {
            intent = Intent.parseUri(updateStr, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 102), Base64DecryptUtils.decrypt(new byte[]{}, 29), e );
            errorMsg = Base64DecryptUtils.decrypt(new byte[]{}, 4);
            launchResult.success = false;
            launchResult.code = 6;
            launchResult.message = Base64DecryptUtils.decrypt(new byte[]{}, 37);
        } catch (Exception e) {
            //其他异常时不跳转
        }

        if (intent != null) {
            restrictIntentTarget(ctx, intent);
            //1、首先查看是否有系统应用可以处理该intent，有则用之
            ResolveInfo info = ctx.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                //2、系统应用不能处理该intent，看intent打开的包是否安装
                LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 17), Base64DecryptUtils.decrypt(new byte[]{}, 62));
                // success is set to false on every failure branch, but no shown line sets it true;
                // after a successful start the caller sees LaunchResult's default values.
                launchResult.success = false;

                String scheme = "";
                String host = "";
                Uri uri = intent.getData();
                if (uri != null) {
                    scheme = uri.getScheme();
                    host = uri.getHost();
                }

                if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(host)) {
                    //scheme和host必须要有值
                    launchResult.code = 6;
                    launchResult.message = Base64DecryptUtils.decrypt(new byte[]{}, 40);
                    errorMsg = HexDecryptUtils.decrypt(new byte[]{}, 208);
                } else {

                    if (isPackageInstalled(ctx, AdDisplayUtils.getAppPackageName(adModel))) {
                        launchResult.code = 2;
                        launchResult.message = HexDecryptUtils.decrypt(new byte[]{}, 224);
                        errorMsg = Base64DecryptUtils.decrypt(new byte[]{}, 186);
                    } else {
                        //3、若native包名未下载，则提示未安装
                        launchResult.code = 3;
                        launchResult.message = Base64DecryptUtils.decrypt(new byte[]{}, 233);
                        errorMsg = Base64DecryptUtils.decrypt(new byte[]{}, 233);
                    }
                }


            } else {
                //4、系统可以处理该intent，打开之
                String pkg = getSchemeTarget(updateStr);
                if (!TextUtils.isEmpty(pkg)) {
                    intent.setPackage(pkg);
                }

                putAdExtras(intent, adModel);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 46), Base64DecryptUtils.decrypt(new byte[]{}, 193));
                try {
                    // As in handleIntentUrl, a non-Activity ctx throws ClassCastException and
                    // becomes code 4, and a false return, meaning the current activity would
                    // handle the intent, becomes code 5.
                    boolean startSuccess = ((Activity) ctx).startActivityIfNeeded(intent, -1);
                    if (!startSuccess) {
                        launchResult.success = false;
                        launchResult.code = 5;
                        launchResult.message = HexDecryptUtils.decrypt(new byte[]{}, 158);
                        errorMsg = HexDecryptUtils.decrypt(new byte[]{}, 163);
                        LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 61), Base64DecryptUtils.decrypt(new byte[]{}, 136));
                    }
                } catch (Exception e) {
                    launchResult.success = false;
                    launchResult.code = 4;
                    launchResult.message = HexDecryptUtils.decrypt(new byte[]{}, 209);
                    errorMsg = Base64DecryptUtils.decrypt(new byte[]{}, 225);
                    LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 207), Base64DecryptUtils.decrypt(new byte[]{}, 56), e);
                }
            }
        }

        if (!TextUtils.isEmpty(errorMsg)) {
            ReportHelper.reportIntentError(adModel, errorMsg, String.valueOf(resId));
        }

        return launchResult;
    }

    /**
     * 解析出的 intent 不允许通过 selector 或显式组件指向本应用内部页面
     */
    private static void restrictIntentTarget(Context ctx, Intent intent) {
        // The selector is always cleared, because startActivity would otherwise resolve the
        // selector instead of the parsed data.
        intent.setSelector(null);
        ComponentName component = intent.getComponent();
        // A component naming this app's own package is dropped, so the intent resolves like an
        // implicit one; components in other packages are kept.
        if (component != null && ctx.getPackageName().equals(component.getPackageName())) {
            intent.setComponent(null);
        }
    }

    /**
     * 将backUrl及按钮名称替换到url中
     *
     * @param url
     * @param backUrlInfo
     * @return
     */

    private static String replaceBackUrl(String url, BackUrlInfo backUrlInfo) {
        // The URL is returned unchanged when it is null, lacks the placeholder, or when
        // backUrlInfo or its back URL is missing or empty.
        String result = url;
        if (url != null && url.contains(Base64DecryptUtils.decrypt(new byte[]{}, 163))) {
            if (backUrlInfo != null && !TextUtils.isEmpty(backUrlInfo.getBackUrl())) {
                try {
                    String value;
                    // A back URL containing the checked substring is encoded as is; otherwise a
                    // fixed suffix is appended before encoding.
                    if (backUrlInfo.getBackUrl().contains(HexDecryptUtils.decrypt(new byte[]{}, 61))) {
                        value = URLEncoder.encode(backUrlInfo.getBackUrl(), Base64DecryptUtils.decrypt(new byte[]{}, 178));
                    } else {
                        value = URLEncoder.encode(backUrlInfo.getBackUrl() + HexDecryptUtils.decrypt(new byte[]{}, 114), HexDecryptUtils.decrypt(new byte[]{}, 70));
                    }
                    result = url.replace(Base64DecryptUtils.decrypt(new byte[]{112, 102, 113, 52, 43, 98, 114, 120, 112, 80, 97, 54, 53, 98, 111, 61, 10}, 250), value);
                } catch (UnsupportedEncodingException e) {
                    LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 82), HexDecryptUtils.decrypt(new byte[]{}, 183), e);
                }

                if (result.contains(Base64DecryptUtils.decrypt(new byte[]{}, 209)) && !TextUtils.isEmpty(backUrlInfo.getBtnName())) {
                    try {
                        // The button name is cut by TextLengthUtils.truncateText with limit 10 and
                        // then URL-encoded. String.replace swaps every literal occurrence, unlike
                        // the regex replaceAll in openLandingUrl.
                        result = result.replace(HexDecryptUtils.decrypt(new byte[]{96, 63, 125, 41, 103, 56, 118, 55, 122, 63, 96, 63}, 63), URLEncoder.encode(TextLengthUtils.truncateText(backUrlInfo.getBtnName(), 10), Base64DecryptUtils.decrypt(new byte[]{}, 71)));
                    } catch (Exception e) {
                        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 247), Base64DecryptUtils.decrypt(new byte[]{}, 222), e);
                    }
                }
            }
        }

        return result;
    }


    /**
     * 放入广告包名
     *
     * @param intent
     * @param adModel
     */
    public static void putAdExtras(Intent intent, AdModel adModel) {
        // A null model adds no extra, so the receiver must cope with the extra being absent.
        if (adModel == null) {
            return;
        }

        String pkg = adModel.getAppName();
        String sptr = Base64DecryptUtils.decrypt(new byte[]{}, 3);
        String url = adModel.getAdSource();

        // The app name, separator and ad source are joined, Base64-encoded, then URL-encoded into
        // a single extra; a null part is joined as the text "null" by Java string concatenation.
        intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 25), AdReportHelper.urlEncode(AdReportHelper.base64Encode(pkg + sptr + url)));
    }
}
