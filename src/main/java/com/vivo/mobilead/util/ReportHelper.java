/*
 * Turns ad lifecycle events, floating-ad actions, jump failures and load requests into report
 * requests for ReportManager. Most public methods first check one bit of ConfigManager's report
 * flags through AdJumpHelper.isBitSet and return without sending when it is not set;
 * reportJumpError and reportLoadEvent skip that check. Each method fills a HashMap of string
 * parameters, passes text values through valueOrDefault, builds a RequestInfo from a URL template
 * plus that map, sets channel and session id where it has them, and hands the request to
 * ReportManager. Several reportEvent overloads delegate to longer ones, passing an empty string
 * for the trailing argument.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdLinkInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.database.RequestInfo;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.unified.exitFloat.ExitFloatAd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

//广告日志上报
public class ReportHelper {

    // Empty values are reported as -10000
    private static String valueOrDefault(String temp) {
        // TextUtils.isEmpty treats both null and a zero-length string as empty, so null and ""
        // both become "-10000", while "abc" or even " " is returned unchanged. Because
        // String.valueOf of an int is never empty, wrapping a material type this way always passes
        // it through.
        return TextUtils.isEmpty(temp) ? String.valueOf(-10000) : temp;
    }


    /**
     * Reports a floating ad being shown; nothing is sent when bit 5 of the report flags is clear
     * or the model is null.
     */
    public static void reportFloatShow(AdModel item, String playType, String posId) {
        // The flag is checked before the null check, so with the bit clear even a null model
        // returns here without the model being read.
        if(!AdJumpHelper.isBitSet(ConfigManager.getInstance().getReportFlags(), 5)) {
            return;
        }
        if (item == null) {
            return;
        }

        // Readiness is encoded as "1" when AdModelUtils.hasValidAppInfo accepts the model and "0"
        // otherwise, so it is never empty and never replaced by the default.
        String isReady = String.valueOf(AdModelUtils.hasValidAppInfo(item) ? 1 : 0);
        // Package name comes from AppEnvInfo for the context held by AdManager; an empty result is
        // reported as "-10000".
        String pkgName = AppEnvInfo.getInstance(AdManager.getInstance().getContext()).getPackageName();
        // With no SDK info the version is "", which valueOrDefault later turns into "-10000";
        // otherwise it is the version number as text.
        String sdkVer = item.getSdkInfo() == null ? "" : String.valueOf(item.getSdkInfo().getVersion());

        // Keys and the first fixed value are produced at runtime by HexDecryptUtils and
        // Base64DecryptUtils; the first entry is a constant pair, the rest carry model and
        // argument values.
        Map<String, String> params = new HashMap<>();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 167), Base64DecryptUtils.decrypt(new byte[]{}, 26));
        String value = valueOrDefault(item.getAdSource());
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 126), value);
        String value0 = valueOrDefault(pkgName);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 130), value0);
        String value1 = valueOrDefault(String.valueOf(item.getMaterialType()));
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 2), value1);
        String value2 = valueOrDefault(isReady);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 2), value2);
        String value3 = valueOrDefault(item.getUrl());
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 236), value3);
        String value4 = valueOrDefault(playType);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 175), value4);
        String value5 = valueOrDefault(sdkVer);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 18), value5);
        String value6 = valueOrDefault(posId);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 195), value6);
        String value7 = valueOrDefault(String.valueOf(item.getMaterialType()));
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 77), value7);

        // The RequestInfo is built from a URL template run through RequestInfo.replaceParams with
        // the map, plus a second string from the helper; reportJumpError passes its event name in
        // that second position.
        RequestInfo report = new RequestInfo(RequestInfo.replaceParams(HexDecryptUtils.decrypt(new byte[]{}, 84), params), HexDecryptUtils.decrypt(new byte[]{}, 140));
        // Channel and session id are set on the request rather than put in the map; the session id
        // here carries the model's app name, defaulted to "-10000" when empty.
        report.setChannel(valueOrDefault(item.getChannel()));
        report.setSessionId(valueOrDefault(item.getAppName()));
        // Handing off to ReportManager is the last step, so every field must be set before this
        // call.
        ReportManager.getInstance().report(report);
    }


    /**
     * Click counterpart of reportFloatShow, gated on the same bit 5; unlike show, it computes no
     * readiness value and sends one fewer entry.
     */
    public static void reportFloatClick(AdModel item, String playType, String posId) {
        if(!AdJumpHelper.isBitSet(ConfigManager.getInstance().getReportFlags(), 5)) {
            return;
        }
        if (item == null) {
            return;
        }

        String pkgName = AppEnvInfo.getInstance(AdManager.getInstance().getContext()).getPackageName();
        String sdkVer = item.getSdkInfo() == null ? "" : String.valueOf(item.getSdkInfo().getVersion());

        Map<String, String> params = new HashMap<>();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 182), Base64DecryptUtils.decrypt(new byte[]{}, 245));
        String value = valueOrDefault(item.getAdSource());
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 141), value);
        String value0 = valueOrDefault(pkgName);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 218), value0);
        String value1 = valueOrDefault(String.valueOf(item.getMaterialType()));
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 203), value1);
        String value2 = valueOrDefault(item.getUrl());
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 127), value2);
        String value3 = valueOrDefault(playType);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 81), value3);
        String value4 = valueOrDefault(sdkVer);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 207), value4);
        String value5 = valueOrDefault(posId);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 172), value5);
        String value6 = valueOrDefault(String.valueOf(item.getMaterialType()));
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 233), value6);

        RequestInfo report = new RequestInfo(RequestInfo.replaceParams(Base64DecryptUtils.decrypt(new byte[]{}, 159), params), HexDecryptUtils.decrypt(new byte[]{}, 139));
        report.setChannel(valueOrDefault(item.getChannel()));
        report.setSessionId(valueOrDefault(item.getAppName()));
        ReportManager.getInstance().report(report);
    }


    /**
     * Close report, gated on bit 4 of the report flags rather than bit 5, so it can be switched
     * independently of show and click. Otherwise it builds the same kinds of entries as
     * reportFloatShow, including readiness.
     */
    public static void reportFloatClose(AdModel item, String playType, String posId) {
        if(!AdJumpHelper.isBitSet(ConfigManager.getInstance().getReportFlags(), 4)) {
            return;
        }
        if (item == null) {
            return;
        }

        String isReady = String.valueOf(AdModelUtils.hasValidAppInfo(item) ? 1 : 0);
        String pkgName = AppEnvInfo.getInstance(AdManager.getInstance().getContext()).getPackageName();
        String sdkVer = item.getSdkInfo() == null ? "" : String.valueOf(item.getSdkInfo().getVersion());

        Map<String, String> params = new HashMap<>();
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 105), Base64DecryptUtils.decrypt(new byte[]{}, 109));
        String value = valueOrDefault(item.getAdSource());
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 10), value);
        String value0 = valueOrDefault(pkgName);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 156), value0);
        String value1 = valueOrDefault(String.valueOf(item.getMaterialType()));
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 58), value1);
        String value2 = valueOrDefault(isReady);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 87), value2);
        String value3 = valueOrDefault(item.getUrl());
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 111), value3);
        String value4 = valueOrDefault(playType);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 130), value4);
        String value5 = valueOrDefault(sdkVer);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 242), value5);
        String value6 = valueOrDefault(posId);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 87), value6);
        String value7 = valueOrDefault(String.valueOf(item.getMaterialType()));
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 190), value7);

        RequestInfo report = new RequestInfo(RequestInfo.replaceParams(Base64DecryptUtils.decrypt(new byte[]{}, 189), params), Base64DecryptUtils.decrypt(new byte[]{}, 176));
        report.setChannel(valueOrDefault(item.getChannel()));
        report.setSessionId(valueOrDefault(item.getAppName()));
        ReportManager.getInstance().report(report);
    }


    /**
     * Skip report gated on bit 5, with the same kinds of entries as reportFloatShow including
     * readiness.
     */
    public static void reportFloatSkip(AdModel item, String playType, String posId) {
        if(!AdJumpHelper.isBitSet(ConfigManager.getInstance().getReportFlags(), 5)) {
            return;
        }
        if (item == null) {
            return;
        }

        String isReady = String.valueOf(AdModelUtils.hasValidAppInfo(item) ? 1 : 0);
        String pkgName = AppEnvInfo.getInstance(AdManager.getInstance().getContext()).getPackageName();
        String sdkVer = item.getSdkInfo() == null ? "" : String.valueOf(item.getSdkInfo().getVersion());

        Map<String, String> params = new HashMap<>();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 60), Base64DecryptUtils.decrypt(new byte[]{}, 176));
        String value = valueOrDefault(item.getAdSource());
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 246), value);
        String value0 = valueOrDefault(pkgName);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 136), value0);
        String value1 = valueOrDefault(String.valueOf(item.getMaterialType()));
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 27), value1);
        String value2 = valueOrDefault(isReady);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 203), value2);
        String value3 = valueOrDefault(item.getUrl());
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 237), value3);
        String value4 = valueOrDefault(playType);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 51), value4);
        String value5 = valueOrDefault(sdkVer);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 111), value5);
        String value6 = valueOrDefault(posId);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 83), value6);
        String value7 = valueOrDefault(String.valueOf(item.getMaterialType()));
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 199), value7);

        RequestInfo report = new RequestInfo(RequestInfo.replaceParams(HexDecryptUtils.decrypt(new byte[]{}, 186), params), Base64DecryptUtils.decrypt(new byte[]{}, 135));
        report.setChannel(valueOrDefault(item.getChannel()));
        report.setSessionId(valueOrDefault(item.getAppName()));
        ReportManager.getInstance().report(report);
    }


    /**
     * Download report gated on bit 5; like click, it sends no readiness value.
     */
    public static void reportFloatDownload(AdModel item, String playType, String posId) {
        if(!AdJumpHelper.isBitSet(ConfigManager.getInstance().getReportFlags(), 5)) {
            return;
        }
        if (item == null) {
            return;
        }

        String pkgName = AppEnvInfo.getInstance(AdManager.getInstance().getContext()).getPackageName();
        String sdkVer = item.getSdkInfo() == null ? "" : String.valueOf(item.getSdkInfo().getVersion());

        Map<String, String> params = new HashMap<>();
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 14), HexDecryptUtils.decrypt(new byte[]{}, 85));
        String value = valueOrDefault(item.getAdSource());
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 87), value);
        String value0 = valueOrDefault(pkgName);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 72), value0);
        String value1 = valueOrDefault(String.valueOf(item.getMaterialType()));
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 60), value1);
        String value2 = valueOrDefault(item.getUrl());
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 43), value2);
        String value3 = valueOrDefault(playType);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 159), value3);
        String value4 = valueOrDefault(sdkVer);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 125), value4);
        String value5 = valueOrDefault(posId);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 176), value5);
        String value6 = valueOrDefault(String.valueOf(item.getMaterialType()));
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 75), value6);

        RequestInfo report = new RequestInfo(RequestInfo.replaceParams(HexDecryptUtils.decrypt(new byte[]{}, 69), params), HexDecryptUtils.decrypt(new byte[]{}, 167));
        report.setChannel(valueOrDefault(item.getChannel()));
        report.setSessionId(valueOrDefault(item.getAppName()));
        ReportManager.getInstance().report(report);
    }


    /**
     * Reward report gated on bit 5; like click and download, it sends no readiness value.
     */
    public static void reportFloatReward(AdModel item, String playType, String posId) {
        if(!AdJumpHelper.isBitSet(ConfigManager.getInstance().getReportFlags(), 5)) {
            return;
        }
        if (item == null) {
            return;
        }

        String pkgName = AppEnvInfo.getInstance(AdManager.getInstance().getContext()).getPackageName();
        String sdkVer = item.getSdkInfo() == null ? "" : String.valueOf(item.getSdkInfo().getVersion());

        Map<String, String> params = new HashMap<>();
        // Here both the key and the constant value of the first entry come from HexDecryptUtils.
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 124), HexDecryptUtils.decrypt(new byte[]{}, 16));
        String value = valueOrDefault(item.getAdSource());
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 52), value);
        String value0 = valueOrDefault(pkgName);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 70), value0);
        String value1 = valueOrDefault(String.valueOf(item.getMaterialType()));
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 77), value1);
        String value2 = valueOrDefault(item.getUrl());
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 165), value2);
        String value3 = valueOrDefault(playType);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 205), value3);
        String value4 = valueOrDefault(sdkVer);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 17), value4);
        String value5 = valueOrDefault(posId);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 16), value5);
        String value6 = valueOrDefault(String.valueOf(item.getMaterialType()));
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 103), value6);

        RequestInfo report = new RequestInfo(RequestInfo.replaceParams(Base64DecryptUtils.decrypt(new byte[]{}, 155), params), Base64DecryptUtils.decrypt(new byte[]{}, 169));
        report.setChannel(valueOrDefault(item.getChannel()));
        report.setSessionId(valueOrDefault(item.getAppName()));
        ReportManager.getInstance().report(report);
    }


    /**
     * Shorter form that forwards with an empty extra; since the longer form sends extra through
     * String.valueOf rather than valueOrDefault, the extra field goes out as an empty string, not
     * "-10000".
     */
    public static void reportEvent(String playType, String tag, String pkg, String posId, String isReady, String sessionId) {
        reportEvent(playType, tag, pkg, posId, isReady, sessionId, "");
    }


    /**
     * General event report gated on bit 1 of the report flags; it needs no AdModel, so callers
     * pass every value already as a string.
     */
    public static void reportEvent(String playType, String tag, String pkg, String posId, String isReady, String sessionId, String extra) {
        if(!AdJumpHelper.isBitSet(ConfigManager.getInstance().getReportFlags(), 1)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 158), Base64DecryptUtils.decrypt(new byte[]{}, 197));
        String value = valueOrDefault(tag);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 191), value);
        String value0 = valueOrDefault(pkg);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 23), value0);
        String value1 = valueOrDefault(posId);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 244), value1);
        String value2 = valueOrDefault(isReady);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 174), value2);
        String value3 = valueOrDefault(sessionId);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 34), value3);
        // Unlike the other fields, extra skips valueOrDefault: "" stays "" and null becomes the
        // four-letter text "null" through String.valueOf.
        String value4 = String.valueOf(extra);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 121), value4);

        RequestInfo report = new RequestInfo(RequestInfo.replaceParams(Base64DecryptUtils.decrypt(new byte[]{}, 53), params), HexDecryptUtils.decrypt(new byte[]{}, 177));
        // playType is not put into the map; it travels only as the request's session id, with
        // "-10000" when empty, while the sessionId argument goes into the map.
        report.setSessionId(valueOrDefault(playType));
        ReportManager.getInstance().report(report);
    }


    /**
     * Forwards to the eleven-argument form with exitRate "", which valueOrDefault reports as
     * "-10000".
     */
    public static void reportEvent(String playType, String tag, String pkg, String posId, String isReady, String source,
                                   String showRate, String reqInterval, String reqHour, String sessionId) {
        reportEvent(playType, tag, pkg, posId, isReady, source, showRate, reqInterval, reqHour, sessionId, "");
    }


    /**
     * Event report gated on bit 2, adding source, show rate, request interval, request hour and
     * exit rate to the basic fields.
     */
    public static void reportEvent(String playType, String tag, String pkg, String posId, String isReady, String source,
                                   String showRate, String reqInterval, String reqHour, String sessionId, String exitRate) {
        if(!AdJumpHelper.isBitSet(ConfigManager.getInstance().getReportFlags(), 2)) {
            return;
        }

        // Every map value here goes through valueOrDefault, so any empty argument among the ten
        // put into the map is sent as "-10000".
        Map<String, String> params = new HashMap<>();
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 34), HexDecryptUtils.decrypt(new byte[]{}, 53));
        String value = valueOrDefault(tag);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 72), value);
        String value0 = valueOrDefault(pkg);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 237), value0);
        String value1 = valueOrDefault(posId);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 84), value1);
        String value2 = valueOrDefault(source);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 127), value2);
        String value3 = valueOrDefault(showRate);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 249), value3);
        String value4 = valueOrDefault(reqInterval);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 83), value4);
        String value5 = valueOrDefault(reqHour);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 181), value5);
        String value6 = valueOrDefault(sessionId);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 170), value6);
        String value7 = valueOrDefault(exitRate);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 115), value7);

        RequestInfo report = new RequestInfo(RequestInfo.replaceParams(HexDecryptUtils.decrypt(new byte[]{}, 133), params), HexDecryptUtils.decrypt(new byte[]{}, 209));
        // In this overload isReady is carried as the request's channel and playType as its session
        // id; neither is in the map.
        report.setChannel(valueOrDefault(isReady));
        report.setSessionId(valueOrDefault(playType));
        ReportManager.getInstance().report(report);
    }


    /**
     * Variant gated on bit 3 that also takes reportSource; here playType is in the map, while
     * source becomes the channel and tag the session id.
     */
    public static void reportEvent(String playType, String tag, String pkg, String posId, String isReady, String source,
                                   String showRate, String reqInterval, String reqHour, String sessionId, String exitRate, String reportSource) {
        if(!AdJumpHelper.isBitSet(ConfigManager.getInstance().getReportFlags(), 3)) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 230), HexDecryptUtils.decrypt(new byte[]{}, 42));
        String value = valueOrDefault(playType);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 195), value);
        String value0 = valueOrDefault(pkg);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 193), value0);
        String value1 = valueOrDefault(posId);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 200), value1);
        String value2 = valueOrDefault(isReady);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 64), value2);
        String value3 = valueOrDefault(showRate);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 131), value3);
        String value4 = valueOrDefault(reqInterval);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 106), value4);
        String value5 = valueOrDefault(reqHour);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 224), value5);
        String value6 = valueOrDefault(sessionId);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 211), value6);
        String value7 = valueOrDefault(exitRate);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 172), value7);
        String value8 = valueOrDefault(reportSource);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 229), value8);

        RequestInfo report = new RequestInfo(RequestInfo.replaceParams(Base64DecryptUtils.decrypt(new byte[]{}, 165), params), HexDecryptUtils.decrypt(new byte[]{}, 37));
        report.setChannel(valueOrDefault(source));
        report.setSessionId(valueOrDefault(tag));
        ReportManager.getInstance().report(report);
    }

    /**
     * Reports a list of exit-float ads, gated on bit 3, the same bit as the twelve-argument
     * reportEvent, so both switch together. Each ad is summarised as a JSON object, and the array
     * of them is sent as a single parameter.
     */
    public static void reportEvent(List<ExitFloatAd> adlist, String playType, String tag, String pkg, String posId, String isReady,
                                   String source, String showRate, String reqInterval) {
        if(!AdJumpHelper.isBitSet(ConfigManager.getInstance().getReportFlags(), 3)) {
            return;
        }

        JSONArray itemsJson = new JSONArray();
        // A null or empty list skips the loop and leaves the array empty, which serialises to
        // "[]"; since that is not an empty string, valueOrDefault keeps "[]" rather than "-10000".
        if (adlist != null && adlist.size() > 0) {
            for (ExitFloatAd model : adlist) {
                // Null entries and entries without an AdModel are skipped rather than failing the
                // whole report.
                if (model == null) {
                    continue;
                }
                AdModel item = model.getAdModel();
                if (item == null) {
                    continue;
                }

                JSONObject json = new JSONObject();

                // Source, channel and URL are added only when non-empty, so the object for a model
                // with none of them holds just the material type and the banner flag.
                if (!TextUtils.isEmpty(item.getAdSource())) {
                    String value = item.getAdSource();
                    JsonUtils.putString(json, HexDecryptUtils.decrypt(new byte[]{}, 148), value);
                }

                if (!TextUtils.isEmpty(item.getChannel())) {
                    String value0 = item.getChannel();
                    JsonUtils.putString(json, Base64DecryptUtils.decrypt(new byte[]{}, 117), value0);
                }
                String value1 = String.valueOf(item.getMaterialType());
                JsonUtils.putString(json, HexDecryptUtils.decrypt(new byte[]{}, 169), value1);
                if (!TextUtils.isEmpty(item.getUrl())) {
                    String value2 = item.getUrl();
                    JsonUtils.putString(json, Base64DecryptUtils.decrypt(new byte[]{}, 7), value2);
                }
                // The flag is 1 only when the model has a banner config whose type is exactly 1; a
                // missing config or any other type gives 0.
                int value3 = 0;
                AdLinkInfo infoItem = item.getBannerConfig();
                if (null != infoItem && 1 == infoItem.getType()) {
                    value3 = 1;
                }
                String value4 = String.valueOf(value3);
                JsonUtils.putString(json, HexDecryptUtils.decrypt(new byte[]{}, 204), value4);

                // An object is appended only if something was written into it.
                if (json.length() > 0) {
                    itemsJson.put(json);
                }
            }
        }

        Map<String, String> params = new HashMap<>();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 102), HexDecryptUtils.decrypt(new byte[]{}, 200));
        String value0 = valueOrDefault(tag);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 253), value0);
        String value1 = valueOrDefault(pkg);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 22), value1);
        String value2 = valueOrDefault(posId);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 185), value2);
        String value3 = valueOrDefault(isReady);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 109), value3);
        String value4 = valueOrDefault(source);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 235), value4);
        String value5 = valueOrDefault(showRate);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 50), value5);
        String value6 = valueOrDefault(reqInterval);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 33), value6);
        // The whole array is sent as one string value; with two ads it is a JSON text of the form
        // [{...},{...}].
        String value7 = valueOrDefault(itemsJson.toString());
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 221), value7);

        RequestInfo report = new RequestInfo(RequestInfo.replaceParams(HexDecryptUtils.decrypt(new byte[]{}, 13), params), HexDecryptUtils.decrypt(new byte[]{}, 46));
        // Only playType is sent, as the session id; no channel is set for this report.
        report.setSessionId(valueOrDefault(playType));
        ReportManager.getInstance().report(report);
    }


    /**
     * Generic ad event report gated on bit 5, sending the same kinds of entries as reportFloatShow
     * including readiness.
     */
    public static void reportAdEvent(AdModel item, String playType, String posId) {
        if(!AdJumpHelper.isBitSet(ConfigManager.getInstance().getReportFlags(), 5)) {
            return;
        }
        if (item == null) {
            return;
        }

        String isReady = String.valueOf(AdModelUtils.hasValidAppInfo(item) ? 1 : 0);
        String pkgName = AppEnvInfo.getInstance(AdManager.getInstance().getContext()).getPackageName();
        String sdkVer = item.getSdkInfo() == null ? "" : String.valueOf(item.getSdkInfo().getVersion());

        Map<String, String> params = new HashMap<>();
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 41), Base64DecryptUtils.decrypt(new byte[]{}, 155));
        String value = valueOrDefault(item.getAdSource());
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 68), value);
        String value0 = valueOrDefault(pkgName);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 170), value0);
        String value1 = valueOrDefault(String.valueOf(item.getMaterialType()));
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 95), value1);
        String value2 = valueOrDefault(isReady);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 155), value2);
        String value3 = valueOrDefault(item.getUrl());
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 228), value3);
        String value4 = valueOrDefault(playType);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 119), value4);
        String value5 = valueOrDefault(sdkVer);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 196), value5);
        String value6 = valueOrDefault(posId);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 191), value6);
        String value7 = valueOrDefault(String.valueOf(item.getMaterialType()));
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 105), value7);

        RequestInfo report = new RequestInfo(RequestInfo.replaceParams(HexDecryptUtils.decrypt(new byte[]{}, 153), params), Base64DecryptUtils.decrypt(new byte[]{}, 13));
        report.setChannel(valueOrDefault(item.getChannel()));
        report.setSessionId(valueOrDefault(item.getAppName()));
        ReportManager.getInstance().report(report);
    }


    // 跳转失败类上报：失败原因与来源位置
    private static void reportJumpError(String event, AdModel item, String errorMsg, String position) {
        // Jump failure reports have no flag check, so they are sent whenever the model is
        // non-null; a null model sends nothing.
        if (item == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Unlike the other reports, the keys here are plain literals and the URL is
        // ApiUrls.reportUrl, so these names are what the endpoint receives.
        params.put("event", event);
        params.put("adSource", valueOrDefault(item.getAdSource()));
        params.put("materialType", valueOrDefault(String.valueOf(item.getMaterialType())));
        params.put("url", valueOrDefault(item.getUrl()));
        // A null or empty error message or position is sent as "-10000".
        params.put("error", valueOrDefault(errorMsg));
        params.put("position", valueOrDefault(position));

        // The event name is used twice: as the "event" entry and as the RequestInfo's second
        // argument.
        RequestInfo report = new RequestInfo(RequestInfo.replaceParams(ApiUrls.reportUrl, params), event);
        // Only the channel is set; no session id is attached to jump failure reports.
        report.setChannel(valueOrDefault(item.getChannel()));
        ReportManager.getInstance().report(report);
    }

    /**
     * Each of the five wrappers fixes one event name, from "intent_error" to "webview_error", and
     * passes the other arguments through unchanged.
     */
    public static void reportIntentError(AdModel item, String errorMsg, String position) {
        reportJumpError("intent_error", item, errorMsg, position);
    }

    public static void reportOpenUrlError(AdModel item, String errorMsg, String position) {
        reportJumpError("open_url_error", item, errorMsg, position);
    }

    public static void reportLaunchError(AdModel item, String errorMsg, String position) {
        reportJumpError("launch_error", item, errorMsg, position);
    }

    public static void reportMarketError(AdModel item, String errorMsg, String position) {
        reportJumpError("market_error", item, errorMsg, position);
    }

    public static void reportWebViewError(AdModel item, String errorMsg, String position) {
        reportJumpError("webview_error", item, errorMsg, position);
    }

    // 广告请求发起
    public static void reportLoadEvent(String traceId, String posId, String appKey, String pkg, int screen, int pageIndex,
                                       int adCount, int cached, int count, int flag, int priority, int adType, boolean hasExtras) {
        // Load reports have no flag check and need no AdModel, so each call sends one.
        Map<String, String> params = new HashMap<>();
        params.put("event", "load");
        // Only the four string arguments go through valueOrDefault; the int arguments are written
        // with String.valueOf, so zero or negative values are sent as they are, for example screen
        // 0 as "0".
        params.put("traceId", valueOrDefault(traceId));
        params.put("posId", valueOrDefault(posId));
        params.put("appKey", valueOrDefault(appKey));
        params.put("pkg", valueOrDefault(pkg));
        params.put("screen", String.valueOf(screen));
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("adCount", String.valueOf(adCount));
        params.put("cached", String.valueOf(cached));
        params.put("count", String.valueOf(count));
        params.put("flag", String.valueOf(flag));
        params.put("priority", String.valueOf(priority));
        params.put("adType", String.valueOf(adType));
        // The boolean is encoded as "1" or "0" rather than "true" or "false".
        params.put("extras", hasExtras ? "1" : "0");

        // The literal "load" is both the event entry and the RequestInfo's second argument;
        // neither channel nor session id is set.
        RequestInfo report = new RequestInfo(RequestInfo.replaceParams(ApiUrls.reportUrl, params), "load");
        ReportManager.getInstance().report(report);
    }
}
