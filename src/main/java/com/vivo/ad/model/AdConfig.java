/*
 * Builds a serializable snapshot of ad-slot settings from one server JSON object, all inside the
 * constructor, then exposes it through getters and flag checks. Each setting is read with
 * JsonParserUtil under a key produced by HexDecryptUtils or Base64DecryptUtils, usually with a
 * per-field fallback value. A few fallbacks depend on the constructor's type and isInstl arguments
 * or on a field read earlier. Nested arrays and objects become ActionButton, AdTextInfo, AdSpec,
 * AdTargetInfo, AdButtonInfo and AdDeeplinkInfo instances. Construction also touches shared
 * singletons: it sets the config time on ConfigManager and calls CacheFileUtils.download with the
 * AdManager context. Later, dispatchEvent pushes one of two click settings into ConfigManager on
 * demand.
 */
package com.vivo.ad.model;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.util.CacheFileUtils;
import com.vivo.mobilead.util.JsonUtils;
import com.vivo.mobilead.util.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * There are no setters, so every value is fixed at parse time. The getters return the internal
 * collections themselves rather than copies, so a caller that mutates a returned list or map
 * changes this object.
 */
public class AdConfig implements Serializable {
    private int dialogStyle;
    private int dialogType;
    private int dialogFallback;
    private int retainType;
    private int videoDuration;

    private boolean videoType;
    private int endTime;
    private int buttonText;

    private int bannerFlag;         //Banner控制 0-全屏、1-Banner
    private int displayMode;         //展示控制
    private int maxRetry;      //视频尝试播放最大次数
    private int maxShowCount;         //当天最多展示次数
    private int closeType;      //关闭类型
    private int requestLimit;
    private int slotCount;                  //每次填充Offer数量
    private int closeDelay;
    private int trackFlag;
    private int fetchCount;  // 请求offer数量
    private int cacheTimeout; // 缓存超时
    private int startTime;
    private int cacheTime;  // 最大缓存时间
    private int skipSeconds; // 自动跳过秒
    private int skipAfter;  //跳过按钮展示时间
    private int sourceType;
    private int feedbackFlag;
    private int skipFlag; // 跳过
    private int loadCount;  // 预加载个数
    private int minVersion;
    private int maxDuration;
    private int priority; // 优先级
    private int tryCount;
    private int countdownSeconds;  // 插屏倒计时秒数
    private int countdownAlt;
    private int clickArea; // 插屏点击区域
    private int position; // banner位置
    private int retryDelay; //尝试播放间隔
    private int timeoutMs; // 加载超时
    private int adCount;
    private int maxCount;
    private int level;
    private int subType;   // 二级类型
    private int cacheFlag;  // 缓存开关
    private int displayStyle;   //插屏广告两种样式
    /**
     * This initializer is always overwritten by the constructor, which passes its own fallback of
     * 0.
     */
    private int preloadType = 0;
    private int frequency;

    private int intervalSec;   // 播放间隔 秒
    private int thumbWidth;    //缩略图宽度
    private int pollInterval;   //图片最长轮询展示间隔
    private int clickTrackType;
    private int clickDelay;      //点击关闭延迟
    private int refreshInterval;  // 轮询广告刷新时间
    private int autoPlayFlag = 0;
    private int endCardFlag;
    private int maxPlays; // 视频播放上限
    private int muteFlag;   // 静音
    private int loopFlag;   // 是否循环播放
    private int reportLevel; // 上报级别
    private int splashFlag;

    /**
     * Stays null when the nested object is absent from the input.
     */
    private AdButtonInfo videoConfig;  //视频广告信息
    private List<AdTextInfo> items;    //详情信息配置

    private AdSpec nativeInfo;
    /**
     * Null unless the input carries a non-empty array for it. Otherwise it is keyed by the int
     * type read from each array entry.
     */
    private HashMap<Integer, AdSpec> nativeMap;

    /**
     * Always created by the constructor, so it is never null, though it may be empty.
     */
    private HashMap<Integer, AdTargetInfo> appInfoMap; // 跳转信息集合

    private List<ActionButton> buttons;
    /**
     * After construction extras is never null, while extraParams stays null when its string is
     * empty or missing.
     */
    private Map<String, Object> extras;
    private Map<String, Object> extraParams;

    private long durationSec;   //插屏视频播放有效时长/秒

    private int reportFlag = 0;

    private String appName;

    private AdDeeplinkInfo reporter;

    private String deeplink;

    private String sourceId;

    private String templateId;  // 模板id

    /**
     * The constructor reads every setting from input in a fixed order. type and isInstl only
     * choose the fallback for maxDuration. The parse has side effects: it calls
     * ConfigManager.setConfigTime and starts CacheFileUtils.download using AdManager's context.
     */
    public AdConfig(JSONObject input, int type, boolean isInstl) {
        // In each of these reads the last argument is the fallback handed to JsonParserUtil.getInt
        // for this field's key.
        this.bannerFlag = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 41), input, 0);
        this.displayMode = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 235), input, 0);
        this.maxRetry = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 25), input, 2);
        // Unlike the 0 fallbacks around it, the fallback here is Integer.MAX_VALUE, the largest
        // int.
        this.maxShowCount = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 131), input, Integer.MAX_VALUE);
        this.closeType = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 225), input, 0);
        this.requestLimit = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 150), input, 0);
        this.retryDelay = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 156), input, 0);
        this.trackFlag = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 157), input, 0);
        this.fetchCount = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 76), input, 15);
        this.cacheTimeout = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 185), input, 15);
        JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 255), input, 0);
        JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 58), input, 0);
        this.closeDelay = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 136), input, 0);
        this.timeoutMs = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 169), input, 300000);
        JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 56), input, 0);
        JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 235), input, 0);
        JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 219), input, 0);
        this.slotCount = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 189), input, 1);
        this.thumbWidth = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 39), input, 80);
        this.pollInterval = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 97), input, 5);
        this.clickTrackType = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 66), input, 0);
        this.clickDelay = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 69), input, 180);
        this.refreshInterval = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 255), input, 60);
        this.intervalSec = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 250), input, 0);
        this.adCount = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 12), input, 0);
        this.maxCount = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 81), input, 0);
        this.level = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 26), input, 0);
        this.subType = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 80), input, 0);
        this.cacheFlag = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 203), input, 0);
        // Action buttons come from an optional array. A missing or empty array yields exactly one
        // fallback ActionButton, so buttons is never null.
        JSONArray adButtons = JsonParserUtil.getJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 117), input);
        buttons = new ArrayList<>();
        if (adButtons != null && adButtons.length() > 0) {
            for (int i = 0; i < adButtons.length(); i++) {
                // An entry that throws JSONException is dropped silently. If every entry of a
                // non-empty array fails, buttons ends up empty, because the fallback button is
                // only added in the else branch.
                try {
                    JSONObject object = adButtons.getJSONObject(i);
                    // Per-entry fallbacks are activeTime 10 and btn 6, the same numbers the single
                    // fallback button uses.
                    int activeTime = object.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 244), 10);
                    int btn = object.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 14), 6);
                    String icon = object.optString(HexDecryptUtils.decrypt(new byte[]{}, 244), Base64DecryptUtils.decrypt(new byte[]{}, 28));
                    buttons.add(new ActionButton(activeTime, icon, btn));
                } catch (JSONException e) {
                }
            }
        } else {
            buttons.add(new ActionButton(10, Base64DecryptUtils.decrypt(new byte[]{}, 156), 6));
        }

        // Picks the fallback for maxDuration. For example, type 2 gives 383; type 4 with isInstl
        // true, or type 9 with any isInstl, gives 447; type 4 with isInstl false, or any other
        // type, keeps 511.
        int multiples = 511;
        // 判断插屏广告
        if (type == 2) {
            multiples = 383;
        } else {
            if ((type == 4 && isInstl) || type == 9) {
                multiples = 447;
            }
        }
        // displayStyle is read before the countdowns because it selects both the keys and the
        // fallbacks used for them. Style 1 falls back to 15 and 10; any other value reads two
        // other keys and falls back to 30 and 12.
        this.displayStyle = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 16), input, 0);
        this.maxDuration = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 180), input, multiples);
        if (displayStyle == 1) {
            this.countdownSeconds = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 20), input, 15);
            this.countdownAlt = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 240), input, 10);
        } else {
            this.countdownSeconds = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 210), input, 30);
            this.countdownAlt = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 215), input, 12);
        }
        this.maxPlays = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 104), input, 3);
        this.templateId = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 26), input);
        // This is the only long setting, read with getLong and a fallback of 1800.
        this.durationSec = JsonParserUtil.getLong(HexDecryptUtils.decrypt(new byte[]{}, 132), input, 1800L);
        this.startTime = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 78), input, 0);
        this.cacheTime = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 194), input, 0);
        this.skipSeconds = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 205), input, 0);
        JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 105), input, 200);
        this.sourceType = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 227), input, 0);
        this.feedbackFlag = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 252), input, 1);
        this.skipFlag = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 103), input, 0);
        this.loadCount = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 169), input, 0);
        this.minVersion = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 150), input, 1);
        this.priority = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 83), input, 0);
        this.tryCount = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 158), input, 0);
        this.skipAfter = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 118), input, 5);

        // The nested object is kept in the local config so autoPlayFlag can be read from it near
        // the end of the constructor.
        JSONObject config = JsonParserUtil.getObject(HexDecryptUtils.decrypt(new byte[]{}, 216), input);
        if (config != null) {
            this.videoConfig = new AdButtonInfo(config);
        }
        // items stays null when this array is missing or empty. Entries that throw JSONException
        // are logged through LogUtils.logDebug and skipped, so the list can be shorter than the
        // array.
        JSONArray array = JsonParserUtil.getJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 187), input);
        if (array != null && array.length() > 0) {
            items = new ArrayList<>(array.length());

            for (int i = 0; i < array.length(); i++) {
                try {
                    JSONObject object = array.getJSONObject(i);
                    if (object != null) {
                        AdTextInfo info = new AdTextInfo(object);
                        items.add(info);
                    }
                } catch (JSONException e) {
                    LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 93), "", e);
                }
            }
        }
        // 可点击区域
        this.clickArea = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 72), input, 0);
        this.position = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 26), input, 0);

        // nativeInfo is built only when the nested object is present; otherwise it stays null.
        JSONObject nativeO = JsonParserUtil.getObject(Base64DecryptUtils.decrypt(new byte[]{}, 37), input);
        if (nativeO != null) {
            this.nativeInfo = new AdSpec(nativeO);
        }
        // Each array entry carries an int type and a nested object. The pair becomes one nativeMap
        // entry.
        JSONArray jsonArray = JsonParserUtil.getJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 175), input);
        if (jsonArray != null && jsonArray.length() > 0) {
            nativeMap = new HashMap<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // optJSONObject yields null for an entry that is not an object, so such entries
                // are skipped without an exception.
                JSONObject jo = jsonArray.optJSONObject(i);
                if (jo != null) {
                    // No fallback is passed here, so the type used for a malformed entry is
                    // whatever JsonParserUtil.getInt returns for a missing key.
                    int type1 = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 14), jo);

                    JSONObject jo1 = JsonParserUtil.getObject(Base64DecryptUtils.decrypt(new byte[]{}, 21), jo);
                    // An entry whose nested object is missing adds nothing to the map, even though
                    // its type was read.
                    if (jo1 != null) {
                        AdSpec info = new AdSpec(jo1);
                        // HashMap.put replaces earlier values, so when two entries share a type
                        // the later one wins.
                        nativeMap.put(type1, info);
                    }
                }
            }
        }
        this.endCardFlag = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 211), input, 0);
        // Both maps are parsed from JSON strings with JsonUtils.parseJsonToMap. An empty or
        // missing string leaves the corresponding field untouched.
        String strParam = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 197), input);
        if (!TextUtils.isEmpty(strParam)) {
            this.extraParams = JsonUtils.parseJsonToMap(strParam, 10);
        }
        String strExt = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 93), input);
        if (!TextUtils.isEmpty(strExt)) {
            this.extras = JsonUtils.parseJsonToMap(strExt, 10);
        }
        // This guarantees a non-null extras even when parsing returns null or the string was
        // absent.
        if (this.extras == null) {
            this.extras = new HashMap<>();
        }
        // Side effect on the shared ConfigManager: it stores the config time from this input, or
        // -1 when the key is absent.
        ConfigManager.getInstance().setConfigTime(JsonParserUtil.getLong(HexDecryptUtils.decrypt(new byte[]{}, 8), input, -1L));
        this.frequency = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 112), input, 0);
        this.muteFlag = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 179), input, 1);
        this.loopFlag = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 0), input, 0);
        this.preloadType = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 6), input, 0);

        // reporter stays null when the nested object is absent.
        JSONObject reporter = JsonParserUtil.getObject(Base64DecryptUtils.decrypt(new byte[]{}, 144), input);
        if (reporter != null) {
            this.reporter = new AdDeeplinkInfo(reporter);
        }
        this.splashFlag = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 96), input, 1);
        JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 223), input, -1);
        this.splashFlag = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 9), input, 1);
        // appInfoMap is created before the array check, so it exists even when the array is
        // missing.
        appInfoMap = new HashMap<>();
        JSONArray guideArray = JsonParserUtil.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 112), input);
        if (guideArray != null) {
            int length = guideArray.length();
            for (int i = 0; i < length; i++) {
                try {
                    JSONObject json = guideArray.getJSONObject(i);
                    if (json != null) {
                        AdTargetInfo info = new AdTargetInfo(json);
                        // Entries are keyed by their own target type. A later entry with the same
                        // type replaces an earlier one.
                        appInfoMap.put(info.getTargetType(), info);
                    }
                } catch (JSONException ignore) {
                }

            }
        }
        // appName and deeplink must be read before the download call below, which takes both as
        // arguments.
        this.appName = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 205), input);
        this.deeplink = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 238), input);

        this.reportLevel = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 147), input, 0);
        this.sourceId = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 8), input);
        this.reportFlag = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 197), input, 0);

        // The download is started during parsing with the context held by AdManager's singleton,
        // using the two values just read.
        CacheFileUtils.download(AdManager.getInstance().getContext(), this.appName, this.deeplink, null);

        // Unlike the other settings, autoPlayFlag is read from the nested object that also built
        // videoConfig, not from input itself.
        this.autoPlayFlag = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 47), config, 0);


        // These last settings use plain-text keys and no fallback argument. videoType is true only
        // when the stored int is exactly 1.
        this.videoType = JsonParserUtil.getInt("videoType", input) == 1;
        this.endTime = JsonParserUtil.getInt("endTime", input);
        this.buttonText = JsonParserUtil.getInt("buttonText", input);
        this.dialogStyle = JsonParserUtil.getInt("dialogStyle", input);
        this.dialogType = JsonParserUtil.getInt("dialogType", input);
        this.dialogFallback = JsonParserUtil.getInt("dialogFallback", input);
        this.retainType = JsonParserUtil.getInt("retainType", input);
        this.videoDuration = JsonParserUtil.getInt("videoDuration", input);
    }

    /**
     * 倒计时秒数
     */
    public int getCountdownSeconds() {

        // The value and its fallback (15 or 30) depend on displayStyle, as set in the constructor.
        return countdownSeconds;
    }

    /**
     * Looks up one key in extraParams and returns its value only when it is a String. A missing
     * map, a missing key or a non-string value each yields the empty string.
     */
    public String getExtraTitle() {
        if (extraParams != null) {
            Object obj = extraParams.get(HexDecryptUtils.decrypt(new byte[]{}, 133));
            // instanceof is already false for null, so both missing keys and values of other types
            // fall through to "".
            if (obj != null && obj instanceof String) {
                return (String) obj;
            }
        }
        return "";
    }

    public int getRequestLimit() {
        return requestLimit;
    }

    public String getAppName() {
        return appName;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public int getSkipSeconds() {
        return skipSeconds;
    }

    public int getSlotCount() {
        return slotCount;
    }

    public int getClickArea() {
        return clickArea;
    }

    public int getReportFlag() {
        return reportFlag;
    }

    public int getTryCount() {
        return tryCount;
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    public int getThumbWidth() {
        return thumbWidth;
    }

    public int getCacheTime() {
        return cacheTime;
    }

    public int getFrequency() {
        return frequency;
    }

    public int getPreloadType() {
        return preloadType;
    }


    public int getCloseDelay() {
        return closeDelay;
    }

    public int getAdCount() {
        return adCount;
    }

    /**
     * The fallback is 10 when displayStyle is 1 and 12 otherwise.
     */
    public int getCountdownAlt() {
        return countdownAlt;
    }

    public int getDisplayStyle() {
        return displayStyle;
    }

    public int getReportLevel() {
        return reportLevel;
    }

    public int getMaxShowCount() {
        return maxShowCount;
    }

    public int getIntervalSec() {
        return intervalSec;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getSourceType() {
        return sourceType;
    }

    /**
     * Never null after construction. This is the live internal map, not a copy.
     */
    public Map<String, Object> getExtras() {
        return extras;
    }

    public int getPosition() {
        return position;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public int getTrackFlag() {
        return trackFlag;
    }

    public int getMaxPlays() {
        return maxPlays;
    }

    public int getPollInterval() {
        return pollInterval;
    }

    /**
     * The constructor passes 1800 as the fallback.
     */
    public long getDurationSeconds() {
        return durationSec;
    }

    /**
     * Read from the nested config object with fallback 0, so this is false when the key is missing
     * there.
     */
    public boolean isAutoPlay() {
        return autoPlayFlag == 1;
    }

    /**
     * Null when the input had no non-empty array for these items.
     */
    public List<AdTextInfo> getItems() {
        return items;
    }


    /**
     * displayMode 1 means full screen and 2 means interactive. With the fallback 0, both checks
     * return false.
     */
    public boolean isFullScreen() {
        return displayMode == 1;
    }

    public int getLoadCount() {
        return loadCount;
    }

    /**
     * The constructor assigns splashFlag twice, each time with fallback 1, so this is true when
     * neither key is present.
     */
    public boolean isSplash() {
        return splashFlag == 1;
    }

    public int getMinVersion() {
        return minVersion;
    }

    public boolean isInteractive() {
        return displayMode == 2;
    }

    public int getRetryDelay() {
        return retryDelay;
    }

    /**
     * Only the exact value 1 enables skipping. The fallback 0 leaves it off.
     */
    public boolean isSkipEnabled() {
        return skipFlag == 1;
    }

    public String getTemplateId() {
        return templateId;
    }

    public boolean isBanner() {
        return bannerFlag == 1;
    }

    public AdButtonInfo getConfig() {
        return videoConfig;
    }

    public boolean isFeedback() {
        return feedbackFlag == 1;
    }

    public int getSubType() {
        return subType;
    }

    public boolean isEndCard() {
        return endCardFlag == 1;
    }

    /**
     * Never null, but it can be empty when every entry of a present array failed to parse.
     */
    public List<ActionButton> getButtons() {
        return buttons;
    }

    /**
     * The fallback is 1, so this reports muted when the key is absent.
     */
    public boolean isMute() {
        return muteFlag == 1;
    }

    public int getLevel() {
        return level;
    }

    /**
     * True when cacheFlag is 0, which is also its fallback, so a missing key means no caching.
     */
    public boolean isNoCache() {
        return cacheFlag == 0;
    }

    /**
     * When the key is absent, this is the type-dependent fallback chosen in the constructor: 383,
     * 447 or 511.
     */
    public int getMaxDuration() {
        return maxDuration;
    }

    public AdSpec getNativeInfo() {
        return nativeInfo;
    }

    public String getSourceId() {
        return sourceId;
    }

    public int getSkipAfter() {
        return skipAfter;
    }

    public int getCloseType() {
        return closeType;
    }

    /**
     * Null when no non-empty array was supplied. Callers must check it before looking up a type.
     */
    public HashMap<Integer, AdSpec> getNativeMap() {
        return nativeMap;
    }

    /**
     * Never null; empty when the input had no entries for it.
     */
    public HashMap<Integer, AdTargetInfo> getAppInfoMap() {
        return appInfoMap;
    }

    public int getLoopFlag() {
        return loopFlag;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public int getCacheTimeout() {
        return cacheTimeout;
    }

    public int getFetchCount() {
        return fetchCount;
    }

    public int getPriority() {
        return priority;
    }

    public AdDeeplinkInfo getReporter() {
        return reporter;
    }


    /**
     * Pushes one stored setting into the shared ConfigManager. type 9 sends clickTrackType
     * (fallback 0) and type 5 sends clickDelay (fallback 180); any other type does nothing.
     * Calling it repeatedly just stores the same value again.
     */
    public void dispatchEvent(int type) {
        if (type == 9) {
            ConfigManager.getInstance().setClickTrackType(clickTrackType);
        } else if (type == 5) {
            ConfigManager.getInstance().setClickDelay(clickDelay);
        }
    }



    public boolean isVideoType() {
        return videoType;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getButtonText() {
        return buttonText;
    }

    public int getDialogStyle() {
        return dialogStyle;
    }

    public int getDialogType() {
        return dialogType;
    }

    public int getDialogFallback() {
        return dialogFallback;
    }

    /** 挽留弹窗的样式 */
    public int getRetainType() {
        return retainType;
    }

    /** 视频时长（秒），播到此处即可关闭 */
    public int getVideoDuration() {
        return videoDuration;
    }
}
