/*
 * Builds SDK event reports. Apart from parseTimestamp and the AdDispatcher overload, each method
 * fixes an event name and key/value pairs and calls the private send, which adds the source tag
 * SOURCE. The public send puts the event name, the model's request id, position id, ad source and
 * material type (when there is a model) and then the pairs, in order, into a LinkedHashMap. It
 * fills the report address through RequestInfo.replaceParams and hands the result to
 * ReportManager. Click methods put the ClickInfo pairs first through concat. Nothing is sent while
 * ApiUrls.reportUrl is empty.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.database.RequestInfo;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.ClickInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * SDK 事件上报：把事件名、广告标识与各项参数拼到上报地址（ApiUrls.reportUrl）上，交给 ReportManager 发送。
 * 广告自带的监测链接走 AdDispatcher。
 */
public class AdReportUtils {
    /**
     * The source tag of every report sent through the private send. Only callers of the public
     * send pick their own tag, as AdEventReporter does with "load_failure".
     */
    private static final String SOURCE = "sdk_event";

    private static void send(String event, AdModel model, Object... keyValues) {
        send(SOURCE, event, model, keyValues);
    }

    /**
     * 按 source 标记上报：事件名、广告标识（有广告时）与成对的键值依次拼到上报地址上
     */
    public static void send(String source, String event, AdModel model, Object... keyValues) {
        // Read at each call, so no report is built while the address is empty.
        String base = ApiUrls.reportUrl;
        if (TextUtils.isEmpty(base)) {
            return;
        }
        // A LinkedHashMap keeps keys in the order they are put. A repeated key replaces the
        // earlier value but keeps its first position.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("event", event);
        // Without a model, only the event and the pairs go into the map.
        if (model != null) {
            params.put("reqId", model.getRequestId());
            params.put("posId", model.getPosId());
            params.put("adSource", model.getAdSource());
            params.put("materialType", String.valueOf(model.getMaterialType()));
        }
        // Pairs are read two at a time, and an odd trailing key has no value and is dropped: ["a",
        // 1, "b"] gives only a=1.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            Object value = keyValues[i + 1];
            // String.valueOf turns a null key into "null", while a null value stays null in the
            // map.
            params.put(String.valueOf(keyValues[i]), value == null ? null : String.valueOf(value));
        }
        // One RequestInfo per call, built from the filled address and the source tag.
        ReportManager.getInstance().report(new RequestInfo(RequestInfo.replaceParams(base, params), source));
    }

    /**
     * A null ClickInfo gives no click pairs, so only the method's own pairs follow. Otherwise it
     * gives seven pairs, with autoDownload as 1 or 0.
     */
    private static Object[] clickParams(ClickInfo info) {
        if (info == null) {
            return new Object[0];
        }
        return new Object[]{"rawX", info.rawX, "rawY", info.rawY, "x", info.x, "y", info.y,
                "area", info.area, "scene", info.scene, "auto", info.autoDownload ? 1 : 0};
    }

    /**
     * The result holds the elements of a, then those of b: 14 click elements and 10 more give 24.
     */
    private static Object[] concat(Object[] a, Object... b) {
        Object[] all = new Object[a.length + b.length];
        System.arraycopy(a, 0, all, 0, a.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    /** 广告时间戳（毫秒），无法解析时为 0 */
    public static long parseTimestamp(String timestamp) {
        // Null or empty gives 0. " 1500 " parses to 1500 after trim, and "15s" fails and gives 0.
        if (TextUtils.isEmpty(timestamp)) {
            return 0L;
        }
        try {
            return Long.parseLong(timestamp.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** 按上报类型触发广告监测链接 */
    public static void reportAdAsync(AdModel adModel, ApiUrls.ReportType type, String param) {
        // Goes to AdDispatcher instead of send; this method itself does not check reportUrl.
        AdDispatcher.dispatchAdSimple(adModel, type, param);
    }

    /** 点击处理结果（跳转类） */
    public static void reportAdAsync(AdModel adModel, int result, int code, String message, String slotId, int adType, int reportType, String extraInfo) {
        // Same pairs as reportAdAsync2; only the event name, click_result or deeplink_result,
        // differs.
        send("click_result", adModel, "result", result, "code", code, "msg", message, "slotId", slotId,
                "adType", adType, "reportType", reportType, "extra", extraInfo);
    }

    /** 点击处理结果（直达 deeplink） */
    public static void reportAdAsync2(AdModel adModel, int result, int code, String message, String slotId, int adType, int reportType, String extraInfo) {
        send("deeplink_result", adModel, "result", result, "code", code, "msg", message, "slotId", slotId,
                "adType", adType, "reportType", reportType, "extra", extraInfo);
    }

    public static void reportAdInteraction(AdModel adModel, int type, int result, String message, String slotId) {
        send("interaction", adModel, "type", type, "result", result, "msg", message, "slotId", slotId);
    }

    public static void reportAdInfo2(AdModel adModel, int type, String extra) {
        send("ad_info", adModel, "type", type, "extra", extra);
    }

    public static void reportAdEvent(AdModel adModel, int result, String reportUrl, int adType, int reportType, String reportParam) {
        send("intent_result", adModel, "result", result, "url", reportUrl, "adType", adType,
                "reportType", reportType, "extra", reportParam);
    }

    public static void reportJumpResult(AdModel adModel, int jumpType, int result, String message, String sourceTag) {
        send("jump_result", adModel, "jumpType", jumpType, "result", result, "msg", message, "tag", sourceTag);
    }

    /**
     * The posId argument goes under "pos", beside the model's own posId key when a model is given.
     */
    public static void reportLaunchResult(AdModel adModel, String type, String result, String reason, String posId) {
        send("launch_result", adModel, "type", type, "result", result, "reason", reason, "pos", posId);
    }

    /** 请求链路上的自定义事件 */
    public static void reportCustomEvent(String tag, String url, String data, String extra) {
        // No model, so only tag, url, data and extra follow the event.
        send("custom", null, "tag", tag, "url", url, "data", data, "extra", extra);
    }

    /**
     * This overload sends download_click with the phase; the click event comes from the ClickInfo
     * overloads.
     */
    public static void reportAdClick(AdModel adModel, int phase, String deviceId) {
        send("download_click", adModel, "phase", phase, "did", deviceId);
    }

    public static void reportAdClick(AdModel adModel, ClickInfo clickInfo, int action, String adType, String saveKey, int clickType, String referer) {
        // The clickParams pairs come first, so a null ClickInfo still sends action, adType,
        // saveKey, clickType and referer.
        send("click", adModel, concat(clickParams(clickInfo), "action", action, "adType", adType, "saveKey", saveKey,
                "clickType", clickType, "referer", referer));
    }

    public static void reportAdInfo(AdModel adModel) {
        // Sends only the event and the model's fields.
        send("install_start", adModel);
    }

    public static void reportAdWithIndexes(AdModel adModel, int phase, int step, String deviceId) {
        send("download_start", adModel, "phase", phase, "step", step, "did", deviceId);
    }

    public static void reportAdWithCode(AdModel adModel, int type, int point, String deviceId) {
        // Type 0 sends download_progress; any other type, such as 1, sends download_end.
        send(type == 0 ? "download_progress" : "download_end", adModel, "point", point, "did", deviceId);
    }

    public static void reportAdAction(AdModel adModel, String deviceId) {
        send("download_pause", adModel, "did", deviceId);
    }

    /**
     * Same keys as the later overload that takes action as a String.
     */
    public static void reportAdAction(AdModel adModel, int type, ClickInfo clickInfo, String adType, boolean autoDownload, int action, int extra) {
        send("action", adModel, concat(clickParams(clickInfo), "type", type, "adType", adType,
                "autoDL", autoDownload ? 1 : 0, "action", action, "extra", extra));
    }

    public static void reportAdWithCount(AdModel adModel, int installed) {
        send("install_result", adModel, "installed", installed);
    }

    public static void reportAdWithExtra(AdModel adModel, String title, String source) {
        send("feedback_item", adModel, "title", title, "source", source);
    }

    public static void reportAdStatus(AdModel adModel, String source) {
        // This two-argument reportAdStatus sends "status"; the six-argument one sends "exposure".
        send("status", adModel, "source", source);
    }

    /**
     * The coordinates and ratio are boxed doubles, so they reach the map as Java double text, for
     * example 1 as "1.0".
     */
    public static void reportAdLocation(AdModel adModel, String adId, double x, double y, double ratio) {
        send("location", adModel, "adId", adId, "x", x, "y", y, "ratio", ratio);
    }

    public static void reportAdInfoWithType(AdModel adModel, String posId, int type) {
        send("web_download", adModel, "pos", posId, "type", type);
    }

    public static void reportAdEventWithCode(AdModel adModel, String reportId, int code) {
        send("web_error", adModel, "reportId", reportId, "code", code);
    }

    public static void reportFeedbackClick(AdModel adModel, String sourceAppend) {
        send("feedback_click", adModel, "source", sourceAppend);
    }

    /**
     * Sends the event name "event"; the seven-argument reportEvent sends express_event with no
     * model.
     */
    public static void reportEvent(AdModel adModel, String sourceAppend) {
        send("event", adModel, "source", sourceAppend);
    }

    public static void reportBasic(AdModel adModel, String sourceAppend, String adId, int type, long time, int scene) {
        send("basic", adModel, "source", sourceAppend, "adId", adId, "type", type, "time", time, "scene", scene);
    }

    public static void reportAdRequestInfo(AdModel adModel, long playedTime, long totalTime, int type, String sourceAppend, String adId) {
        send("play_info", adModel, "played", playedTime, "total", totalTime, "type", type, "source", sourceAppend, "adId", adId);
    }

    public static void reportVideoError(AdModel adModel, int type, String sourceAppend, String adId) {
        send("video_error", adModel, "type", type, "source", sourceAppend, "adId", adId);
    }

    public static void reportAdCallback(AdModel adModel, String name, String sourceAppend, String extra) {
        send("callback", adModel, "name", name, "source", sourceAppend, "extra", extra);
    }

    public static void reportPlayEvent(String id1, String id2, String event, String id3, int step, int type, int result,
                                       int code, String message, int source, boolean bidding) {
        // No model, so none of reqId, posId, adSource or materialType is added; bidding goes as 1
        // or 0.
        send("play_event", null, "id1", id1, "id2", id2, "name", event, "id3", id3, "step", step, "type", type,
                "result", result, "code", code, "msg", message, "source", source, "bidding", bidding ? 1 : 0);
    }

    public static void reportDelayedEvent(String id1, String id2, String event, int step, int type, int result, int source,
                                          int count, boolean bidding) {
        // Like reportPlayEvent, but with count in place of code and message.
        send("delayed_event", null, "id1", id1, "id2", id2, "name", event, "step", step, "type", type,
                "result", result, "source", source, "count", count, "bidding", bidding ? 1 : 0);
    }

    public static void reportResult(String event, String source, String id1, String id2, String id3, int code,
                                    boolean success, boolean bidding) {
        send("result", null, "name", event, "source", source, "id1", id1, "id2", id2, "id3", id3, "code", code,
                "success", success ? 1 : 0, "bidding", bidding ? 1 : 0);
    }

    public static void reportDuration(String event, String source, String id1, String id2, String id3, long duration,
                                      int type, boolean bidding) {
        // Like reportResult, but with duration and type in place of code and success.
        send("duration", null, "name", event, "source", source, "id1", id1, "id2", id2, "id3", id3,
                "duration", duration, "type", type, "bidding", bidding ? 1 : 0);
    }

    public static void reportEvent(String event, String source, String appId, String posId, String requestId, int type, boolean bidding) {
        // With no model, reqId here comes only from the requestId argument.
        send("express_event", null, "name", event, "source", source, "appId", appId, "pos", posId,
                "reqId", requestId, "type", type, "bidding", bidding ? 1 : 0);
    }

    /** 视频播放各段时长 */
    public static void reportWithDurations(AdModel adModel, String sourceAppend, String adId, int type, int playedTime,
                                           int scene, String state, int flag, String extra) {
        send("durations", adModel, "source", sourceAppend, "adId", adId, "type", type, "played", playedTime,
                "scene", scene, "state", state, "flag", flag, "extra", extra);
    }

    /** 视频开始播放 */
    public static void reportAdWithArgs(AdModel adModel, String sourceAppend, String adId, String adType) {
        send("video_start", adModel, "source", sourceAppend, "adId", adId, "adType", adType);
    }

    /** 视频中途退出：已播放的时长 */
    public static void reportPlayExit(AdModel adModel, String sourceAppend, String adId, String adType, long playedTime,
                                      String videoUrl) {
        send("play_exit", adModel, "source", sourceAppend, "adId", adId, "adType", adType, "played", playedTime,
                "video", videoUrl);
    }

    /** 模板广告页展示 */
    public static void reportAdShow(AdModel adModel, String sourceAppend, String adId, String adType, int scene,
                                    String dynamicKey, int playState) {
        // The event "show" is also sent by reportAdWithDefaults, with other keys such as
        // iconStatus and page.
        send("show", adModel, "source", sourceAppend, "adId", adId, "adType", adType, "scene", scene,
                "dynamic", dynamicKey, "playState", playState);
    }

    /** 模板广告页的曝光 */
    public static void reportAdStatus(AdModel adModel, String sourceAppend, String adId, String adType, int scene,
                                      String dynamicKey) {
        // The event "exposure" is also sent by the nine-argument reportAdEvent, which adds area
        // and rule.
        send("exposure", adModel, "source", sourceAppend, "adId", adId, "adType", adType, "scene", scene,
                "dynamic", dynamicKey);
    }

    /** 模板广告页的有效曝光（展示满时长或被点击） */
    public static void reportAdSimple(AdModel adModel, String sourceAppend, String adId, String adType, int scene,
                                      String dynamicKey, int extra) {
        send("valid_exposure", adModel, "source", sourceAppend, "adId", adId, "adType", adType, "scene", scene,
                "dynamic", dynamicKey, "extra", extra);
    }

    /** 模板组件的点击（action 为组件的动作参数） */
    public static void reportAdClick(AdModel adModel, ClickInfo clickInfo, String action, String adType, String saveKey,
                                     int clickType, String referer) {
        // Same keys as the int-action overload; String.valueOf makes both send action as text.
        send("click", adModel, concat(clickParams(clickInfo), "action", action, "adType", adType, "saveKey", saveKey,
                "clickType", clickType, "referer", referer));
    }

    /** 一次点击（action 为组件的动作参数） */
    public static void reportAdAction(AdModel adModel, int type, ClickInfo clickInfo, String adType, boolean autoDownload,
                                      String action, int extra) {
        send("action", adModel, concat(clickParams(clickInfo), "type", type, "adType", adType,
                "autoDL", autoDownload ? 1 : 0, "action", action, "extra", extra));
    }

    /** 广告页展示（曝光前） */
    public static void reportAdWithDefaults(AdModel adModel, int iconStatus, String sourceId, String adId, String adType,
                                            int pageIndex, int extra) {
        send("show", adModel, "iconStatus", iconStatus, "source", sourceId, "adId", adId, "adType", adType,
                "page", pageIndex, "extra", extra);
    }

    /** 广告曝光（达到曝光条件） */
    public static void reportAdEvent(AdModel adModel, int iconStatus, String sourceId, String adId, String adType,
                                     int pageIndex, int extra, int visibleArea, int rule) {
        // Same leading keys as reportAdWithDefaults, plus area and rule.
        send("exposure", adModel, "iconStatus", iconStatus, "source", sourceId, "adId", adId, "adType", adType,
                "page", pageIndex, "extra", extra, "area", visibleArea, "rule", rule);
    }

    /** 一次点击及其附加参数 */
    public static void reportAdActionWithExtras(AdModel adModel, int actionType, ClickInfo clickInfo, String adType,
                                                boolean autoDownload, String action, int extra, Map<String, String> extras) {
        // The fixed pairs come first; each extras entry is then appended as one more pair.
        Object[] params = concat(clickParams(clickInfo), "type", actionType, "adType", adType,
                "autoDL", autoDownload ? 1 : 0, "action", action, "extra", extra);
        // Null extras add no pairs.
        if (extras != null) {
            // Entries follow the extras map's iteration order. An entry whose key is already
            // present, such as "type", replaces that value in place in send's map.
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                params = concat(params, entry.getKey(), entry.getValue());
            }
        }
        send("action", adModel, params);
    }

    /** 挽留弹窗展示 */
    public static void reportRetainShow(int scene, int retainType, AdModel adModel, String sourceId, String adId,
                                        String adType, int count) {
        send("retain_show", adModel, "scene", scene, "retainType", retainType, "source", sourceId, "adId", adId,
                "adType", adType, "count", count);
    }

    /** 点击（带安装按钮状态） */
    public static void reportAdWithTarget(AdModel adModel, int iconStatus, ClickInfo clickInfo, String adType) {
        // Only iconStatus and adType follow the click pairs.
        send("click", adModel, concat(clickParams(clickInfo), "iconStatus", iconStatus, "adType", adType));
    }

    /** 动态模板（全屏视图）的加载结果 */
    public static void reportAdLoadResult(AdModel adModel, String scene, String posId, String extra, int success, int code) {
        // The posId argument goes under "slot", so it does not replace the model's posId key.
        send("template_load", adModel, "scene", scene, "slot", posId, "extra", extra, "success", success, "code", code);
    }

    /** 一次视频播放（起止时间、播放方式） */
    public static void reportAdList(AdModel adModel, long startTime, long endTime, int playType, int count,
                                    String sourceAppend, int scene, String token, String extra) {
        // The times, count and token are sent as given, turned to text by String.valueOf.
        send("play", adModel, "start", startTime, "end", endTime, "playType", playType, "count", count,
                "source", sourceAppend, "scene", scene, "token", token, "extra", extra);
    }
}
