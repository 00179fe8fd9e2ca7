/*
 * Turns one JSON ad entry into a serializable model that callers keep, cache and read. The JSON
 * constructor reads plain values by key and builds a dedicated type for each nested object or
 * array it finds. It also fills defaults where values are missing, such as a fallback button text,
 * a retry count of 3, a sort order of 1 and a three-hour expiry. The keys come from
 * Base64DecryptUtils and HexDecryptUtils calls, except channel, timestamp and landing, which are
 * literals. After parsing, callers record load, show and report state through the setters, and
 * createAdResult passes the model and the DSP native map to AdDisplayUtils to build an AdSpec.
 */
package com.vivo.ad.model;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.util.AdDisplayUtils;
import com.vivo.mobilead.util.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdModel implements Serializable {
    /**
     * These three fields are read last in the JSON constructor, from the literal keys channel,
     * timestamp and landing.
     */
    private String channel;
    private String timestamp;
    private AdLandingInfo landingInfo;


    /**
     * Neither of these fields is read from JSON: they stay null until setPosId and setRequestId
     * are called.
     */
    private String posId;
    private String requestId;
    /**
     * 上次加载成功
     */
    private long lastLoadTime = 0;

    /**
     * 装载时间
     */
    private long loadDuration = 0;

    /**
     * 物料类型
     */
    private int materialType;
    /**
     * 广告样式
     */
    private int styleType;
    /**
     * 广告类型
     */
    private int adCategory;
    /**
     * 是否预加载
     */
    private boolean preloaded;
    /**
     * 广告标签
     */
    private String label;
    /**
     * isBannerShown reads this object's type, and treats a missing object as not shown.
     */
    private AdLinkInfo bannerConfig;
    /**
     * 广告来源
     */
    private String adSource;
    //来源类型
    private int sourceType;
    /**
     * 广告扩展配置
     */
    private AdTagInfo extraConfig;
    /**
     * tagConfig uses the same AdLinkInfo type as bannerConfig but is filled from a different key.
     */
    private AdLinkInfo tagConfig;
    /**
     * dspInfo is built from the parsed styleType and from whether a player config exists, so both
     * must be parsed first.
     */
    private AdConfig dspInfo;
    /**
     * 应用广告（应用推广广告时需要）
     */
    private AppAd rewardConfig;
    /**
     * 数据获取时间戳
     */
    private long startTime;
    /***
     * 开屏跳过时间
     */
    private int skipTime;
    /***
     * 超时时间
     */
    private int timeoutMs;
    /**
     * 是否已经加载
     */
    private boolean loaded = false;
    /**
     * 是否可用 1.可用
     */
    private int enableFlag;
    /**
     * endTime is set only through setEndTime; the JSON constructor never assigns it.
     */
    private long endTime;
    /**
     * 广告展示时间点
     */
    private long lastShowTime;
    /**
     * 广告权重
     */
    private int sortWeight;
    /***
     * 广告缓存上限
     */
    private int cacheLimit;
    /***
     * 缓存时间
     */
    private long expireSeconds;

    /***
     * 优先级
     */
    private int priority;
    /***
     * 广告跳转方式
     */
    private int clickType;
    /***
     * Dialog 控制参数，
     */
    private AppInfo dialogConfig;

    /***
     * 反馈组件信息配置，
     */
    private FeedbackConfig feedbackConfig;
    private String appName;
    private String brandName;
    //应用icon地址
    private String iconUrl;
    //应用介绍
    private String description;
    //应用包名
    private String appPackage;
    //按钮文字
    private String buttonText;
    //广告跳转落地页
    private String url;
    //广告跳转深度链接
    private String deepLink;
    //logo
    private String logo;
    /**
     * reportCount stays 0 until setReportCount is called.
     */
    private int reportCount;

    /**
     * hasMediaUrl checks this object's click URL list.
     */
    private TrackingInfo mediaConfig;
    /**
     * After the JSON constructor this list is never null, and it is empty when the key is absent.
     * With the no-arg constructor it stays null.
     */
    private List<PrioritizedItem> adItems;
    /**
     * trackers is null when the JSON array is absent, and an empty list when the array holds no
     * objects.
     */
    private ArrayList<AdNode> trackers;
    //视频广告
    private VideoInfo playerConfig;
    /***
     * 载入的sdk信息
     */
    private SdkInfo sdkInfo = new SdkInfo();
    /***
     * 自定义权重
     */
    private int[] weights;
    //网络请求的重试次数
    private int maxRetry = 3;
    /***
     * 终端底部卡片信息
     */
    private AdLinkExtInfo endCard;
    private AdItem reportConfig;
    private AdRewardInfo shakeConfig;
    /**
     * 交互控制信息
     */
    private LabelInfo interactConfig;

    /***
     * 是否已经上报
     */
    private boolean reported = false;
    /**
     * sortOrder is 1 when the key is missing, not 0.
     */
    private int sortOrder;

    /***
     * Feed广告的样式信息
     */
    private LinkedHashMap<Integer, LinkedList<AdFeedInfo>> groupMap;

    /***
     * 检查素材可用的url地址集合
     */
    private ArrayList<String> urlList;

    /**
     * tipText is set only for styleType 2, 3, 4, 5 and 9, and stays null for any other style.
     */
    private String tipText;

    /**
     * Fills every parsed field from obj in one pass. Later steps depend on earlier ones: styleType
     * feeds AppAd, AdConfig and the tip text, and playerConfig feeds AdConfig. Nested types are
     * built only when their key yields a non-null value, so their getters can return null.
     */
    public AdModel(JSONObject obj) {
        appName = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 132), obj);
        sourceType = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 146), obj);
        url = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 76), obj);
        styleType = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 180), obj);
        materialType = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 110), obj);
        adCategory = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 204), obj);
        priority = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 101), obj);
        adSource = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 189), obj);
        brandName = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 127), obj);
        iconUrl = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 184), obj);
        cacheLimit = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 44), obj);
        // The three-argument getInt calls give an explicit default. The two-argument calls leave
        // the default to JsonParserUtil.
        sortWeight = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 137), obj, 0);
        appPackage = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 223), obj);
        clickType = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 173), obj, 0);
        description = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 7), obj);
        skipTime = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 208), obj, 0);
        timeoutMs = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 205), obj, 0);
        deepLink = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 15), obj);
        buttonText = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 226), obj);
        // When the response has no button text, or an empty one, a fixed fallback text is stored,
        // so getButtonText is not empty after this constructor.
        if (TextUtils.isEmpty(buttonText)) {
            buttonText = Base64DecryptUtils.decrypt(new byte[]{}, 67);
        }
        label = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 125), obj);
        logo = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 184), obj);
        // The field initializer of 3 is overwritten here, so the default argument 3 is what keeps
        // the count at 3 when the key is missing.
        maxRetry = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 157), obj, 3);
        expireSeconds = JsonParserUtil.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 94), obj);

        // Logs the retry count that was resolved, after the default has been applied.
        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 179), HexDecryptUtils.decrypt(new byte[]{}, 139) + maxRetry);
        sortOrder = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 192), obj, 1);
        enableFlag = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 222), obj);
        // Each nested object below follows the same pattern: look up the key, and wrap the object
        // only if it is present.
        JSONObject adTagInfo = JsonParserUtil.getObject(Base64DecryptUtils.decrypt(new byte[]{}, 164), obj);
        if (adTagInfo != null) {
            extraConfig = new AdTagInfo(adTagInfo);
        }

        JSONObject bannerConfigInfo = JsonParserUtil.getObject(Base64DecryptUtils.decrypt(new byte[]{}, 56), obj);
        if (bannerConfigInfo != null) {
            bannerConfig = new AdLinkInfo(bannerConfigInfo);
        }

        JSONObject adExtraInfoObject = JsonParserUtil.getObject(Base64DecryptUtils.decrypt(new byte[]{}, 118), obj);
        if (adExtraInfoObject != null) {
            tagConfig = new AdLinkInfo(adExtraInfoObject);
        }

        JSONObject trackingInfoObject = JsonParserUtil.getObject(HexDecryptUtils.decrypt(new byte[]{}, 175), obj);
        if (trackingInfoObject != null) {
            mediaConfig = new TrackingInfo(trackingInfoObject);
        }

        JSONObject rewardConfigObject = JsonParserUtil.getObject(Base64DecryptUtils.decrypt(new byte[]{}, 112), obj);
        if (rewardConfigObject != null) {
            // AppAd also receives styleType, which has already been parsed above.
            rewardConfig = new AppAd(rewardConfigObject, styleType);
        }

        JSONObject feedbackConfigObj = JsonParserUtil.getObject(HexDecryptUtils.decrypt(new byte[]{}, 244), obj);
        if (feedbackConfigObj != null) {
            feedbackConfig = new FeedbackConfig(feedbackConfigObj);
        }
        adItems = new ArrayList<>();
        // Each element is parsed inside its own try, so a bad element is printed and skipped while
        // the rest are still added. For example, with three elements where the second fails,
        // adItems ends up with two items in their original order.
        JSONArray jsonArray = JsonParserUtil.getJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 37), obj);
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    adItems.add(new PrioritizedItem(jsonArray.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        JSONArray reportUrl = JsonParserUtil.getJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 187), obj);
        if (reportUrl != null) {
            trackers = new ArrayList<>();
            for (int i = 0; i < reportUrl.length(); i++) {
                // optJSONObject gives null for entries that are not objects, and those entries are
                // dropped instead of stored as nulls.
                JSONObject adMaterialJO = reportUrl.optJSONObject(i);
                if (adMaterialJO != null) {
                    trackers.add(new AdNode(adMaterialJO));
                }
            }
        }

        JSONObject playerConfigObject = JsonParserUtil.getObject(Base64DecryptUtils.decrypt(new byte[]{}, 215), obj);
        if (playerConfigObject != null) {
            playerConfig = new VideoInfo(playerConfigObject);
        }

        // This must run after playerConfig is parsed, because the third argument tells AdConfig
        // whether a video config exists. dispatchEvent is called once, right after construction,
        // with the same styleType.
        JSONObject dspInfoObject = JsonParserUtil.getObject(Base64DecryptUtils.decrypt(new byte[]{}, 234), obj);
        if (dspInfoObject != null) {
            dspInfo = new AdConfig(dspInfoObject, styleType, playerConfig != null);
            dspInfo.dispatchEvent(styleType);
        }
        System.currentTimeMillis();
        // A zero or negative expiry, for example a missing key or -5, becomes 3 * 60 * 60 = 10800
        // seconds, which is three hours. Positive values are kept as they are.
        if (this.expireSeconds <= 0) {
            this.expireSeconds = 3 * 60 * 60;
        }

        // weights stays null for an absent or empty array. optInt turns non-numeric entries into
        // 0, so [5, "x", 2] becomes {5, 0, 2}.
        JSONArray weightArray = JsonParserUtil.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 12), obj);
        if (weightArray != null && weightArray.length() > 0) {
            int size = weightArray.length();
            weights = new int[size];
            for (int i = 0; i < size; i++) {
                weights[i] = weightArray.optInt(i);
            }
        }

        JSONObject endCardInfo = JsonParserUtil.getObject(Base64DecryptUtils.decrypt(new byte[]{}, 66), obj);
        if (endCardInfo != null) {
            endCard = new AdLinkExtInfo(endCardInfo);
        }

        JSONObject adItemObj = JsonParserUtil.getObject(HexDecryptUtils.decrypt(new byte[]{}, 226), obj);
        if (adItemObj != null) {
            reportConfig = new AdItem(adItemObj);
        }

        JSONObject shakeJson = JsonParserUtil.getObject(HexDecryptUtils.decrypt(new byte[]{}, 93), obj);
        if (shakeJson != null) {
            shakeConfig = new AdRewardInfo(shakeJson);
        }
        JSONObject jsonObject = JsonParserUtil.getObject(Base64DecryptUtils.decrypt(new byte[]{}, 14), obj);
        if (jsonObject != null) {
            dialogConfig = new AppInfo(jsonObject);
        }
        JSONObject labelJson = JsonParserUtil.getObject(HexDecryptUtils.decrypt(new byte[]{}, 145), obj);
        if (labelJson != null) {
            interactConfig = new LabelInfo(labelJson);
        }

        // groupMap and urlList are created only when this array has entries, and otherwise both
        // stay null. Each element gives an int key and a list of AdFeedInfo. Elements without an
        // inner array add no map entry. A repeated key replaces the earlier list but keeps its
        // original position in the LinkedHashMap.
        JSONArray groupAdinfoArray = JsonParserUtil.getJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 157), obj);
        if (groupAdinfoArray != null && groupAdinfoArray.length() > 0) {
            groupMap = new LinkedHashMap<>();
            urlList = new ArrayList<>();
            for (int i = 0; i < groupAdinfoArray.length(); i++) {
                JSONObject nodeJSONObj = groupAdinfoArray.optJSONObject(i);
                int key = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 241), nodeJSONObj);
                JSONArray array = JsonParserUtil.getJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 243), nodeJSONObj);
                LinkedList<AdFeedInfo> linkedList = new LinkedList<>();
                if (array != null) {
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject object = array.optJSONObject(j);
                        AdFeedInfo adInfo = new AdFeedInfo(object);
                        // This local url shadows the field of the same name, so the model's url is
                        // not changed here. Only the labels of items whose layout is valid go into
                        // urlList, but every item is added to the group list.
                        String url = adInfo.getLabel();
                        if (adInfo.isLayoutValid()) {
                            urlList.add(url);
                        }
                        linkedList.add(adInfo);
                    }
                    groupMap.put(key, linkedList);
                }
            }
        }
        // The tip text depends only on the parsed styleType. For example, styleType 4 takes the
        // branch on the second condition, and styleType 7 leaves tipText null.
        if (styleType == 3) {
            tipText = HexDecryptUtils.decrypt(new byte[]{}, 234);
        } else if (styleType == 4) {
            tipText = Base64DecryptUtils.decrypt(new byte[]{}, 220);
        } else if (styleType == 5) {
            tipText = Base64DecryptUtils.decrypt(new byte[]{}, 123);
        } else if (styleType == 9) {
            tipText = HexDecryptUtils.decrypt(new byte[]{}, 127);
        } else if (styleType == 2) {
            tipText = HexDecryptUtils.decrypt(new byte[]{}, 245);
        }
        this.channel = JsonParserUtil.getString("channel", obj);
        this.timestamp = JsonParserUtil.getString("timestamp", obj);
        JSONObject landingJson = JsonParserUtil.getObject("landing", obj);
        // landingInfo is null when the response has no landing object.
        this.landingInfo = landingJson == null ? null : new AdLandingInfo(landingJson);
    }

    /**
     * Reads the global ConfigManager setting, not any value parsed into this model, so every
     * AdModel returns the same answer.
     */
    public boolean isAdEnabled() {
        return ConfigManager.getInstance().isAdEnabled();
    }

    public AdTagInfo getExtraConfig() {
        return extraConfig;
    }

    public AdRewardInfo getShakeConfig() {
        return shakeConfig;
    }

    public LinkedHashMap<Integer, LinkedList<AdFeedInfo>> getGroupMap() {
        return groupMap;
    }

    /**
     * Delegates to the DSP config and returns 0 when the response carried no DSP object.
     */
    public int getEcpmValue() {
        if (getDspInfo() != null) {
            return getDspInfo().getSkipSeconds();
        }
        return 0;
    }

    public String getBrandName() {
        return brandName;
    }

    public long getLoadDuration() {
        return loadDuration;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getAdCategory() {
        return adCategory;
    }

    public AppAd getRewardConfig() {
        return rewardConfig;
    }

    public AdLinkInfo getBannerConfig() {
        return bannerConfig;
    }

    public String getDeepLink() {
        return deepLink;
    }

    /**
     * Also delegates to the DSP config, with 0 as the fallback when dspInfo is null.
     */
    public int getFloorPrice() {
        if (getDspInfo() != null) {
            return getDspInfo().getCacheTime();
        }
        return 0;
    }

    public String getAppName() {
        return appName;
    }

    public int getSkipTime() {
        return skipTime;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getClickType() {
        return clickType;
    }

    /**
     * sdkInfo is created when the field is declared, so the empty-string fallback only applies if
     * it has been cleared.
     */
    public String getSdkName() {
        if (sdkInfo != null) {
            return sdkInfo.getName();
        }
        return "";
    }

    public FeedbackConfig getFeedbackConfig() {
        return feedbackConfig;
    }

    public AdLinkInfo getTagConfig() {
        return tagConfig;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to it show up in this model.
     */
    public int[] getWeights() {
        return weights;
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public AppInfo getDialogConfig() {
        return dialogConfig;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getButtonText() {
        return buttonText;
    }

    public SdkInfo getSdkInfo() {
        return sdkInfo;
    }

    public String getAdSource() {
        return adSource;
    }

    public void setAdCategory(int adCategory) {
        this.adCategory = adCategory;
    }

    public VideoInfo getPlayerConfig() {
        return playerConfig;
    }

    public AdConfig getDspInfo() {
        return dspInfo;
    }

    public int getCacheLimit() {
        return cacheLimit;
    }

    public void setLoadDuration(long loadDuration) {
        this.loadDuration = loadDuration;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Codes 5 and 6 also count as video in isVideoType, so a model can be both a banner and a
     * video at the same time.
     */
    public boolean isBannerType() {
        return materialType == 2 || materialType == 5 || materialType == 6 || materialType == 12;
    }

    public String getLabel() {
        return label;
    }

    public boolean isDownloadType() {
        return materialType == 9;
    }

    public TrackingInfo getMediaConfig() {
        return mediaConfig;
    }

    public boolean isReported() {
        return reported;
    }

    public LabelInfo getInteractConfig() {
        return interactConfig;
    }

    /**
     * This is true only when bannerConfig exists and its type is exactly 1.
     */
    public boolean isBannerShown() {
        return bannerConfig != null && bannerConfig.getType() == 1;
    }

    public List<PrioritizedItem> getAdItems() {
        return adItems;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isVideoType() {
        return materialType == 5 || materialType == 6;
    }

    public String getTipText() {
        return tipText;
    }

    /**
     * Only the first click URL is checked. For example, ["", "x"] gives false, and ["x", ""] gives
     * true.
     */
    public boolean hasMediaUrl() {
        return getMediaConfig() != null && getMediaConfig().getClickUrls() != null
                && getMediaConfig().getClickUrls().size() > 0 && !TextUtils.isEmpty(getMediaConfig().getClickUrls().get(0));
    }

    public int getMaterialType() {
        return materialType;
    }

    /**
     * Only the exact value 1 counts as enabled, so 0, 2 or a missing key give false.
     */
    public boolean isEnableFlag() {
        return enableFlag == 1;
    }

    public String getLogo() {
        return logo;
    }

    public boolean isPreloaded() {
        return preloaded;
    }


    public int getStyleType() {
        return styleType;
    }

    /**
     * Category 20 is checked against the current adCategory, which setAdCategory can change after
     * parsing.
     */
    public boolean isSpecialCategory() {
        return adCategory == 20;
    }

    public String getPosId() {
        return posId;
    }

    public boolean isNativeType() {
        return materialType == 8;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    //判断是否是H5类型
    public boolean isH5Type() {
        // Code 11 is also accepted by isImageType, so an H5 model reports as an image type too.
        return materialType == 11;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public boolean isImageType() {
        return materialType == 1 || materialType == 10 || materialType == 11;
    }

    public int getReportCount() {
        return reportCount;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The native map is passed only when dspInfo exists, otherwise null. The string form of the
     * result is logged only when a spec was built, and the result may be null.
     */
    public AdSpec createAdResult() {
        AdSpec adSpec = AdDisplayUtils.getAdSlotConfig(this, dspInfo != null ? dspInfo.getNativeMap() : null);
        if (adSpec != null) {
            String result = adSpec.toString();
            LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 26), result);
        }
        return adSpec;
    }

    /**
     * Builds a single-line description of the main parsed fields by joining labels with their
     * values. Nested objects appear through their own toString.
     */
    @Override
    public String toString() {
        return HexDecryptUtils.decrypt(new byte[]{}, 2) + appName + '\''
                + HexDecryptUtils.decrypt(new byte[]{}, 22) + sourceType
                + Base64DecryptUtils.decrypt(new byte[]{}, 174) + url + '\''
                + Base64DecryptUtils.decrypt(new byte[]{}, 204) + styleType
                + HexDecryptUtils.decrypt(new byte[]{}, 148) + materialType
                + HexDecryptUtils.decrypt(new byte[]{}, 207) + adCategory
                + HexDecryptUtils.decrypt(new byte[]{}, 240) + priority
                + Base64DecryptUtils.decrypt(new byte[]{}, 167)
                + adSource + '\'' + Base64DecryptUtils.decrypt(new byte[]{}, 72)
                + brandName + '\'' + HexDecryptUtils.decrypt(new byte[]{}, 189) + iconUrl + '\''
                + Base64DecryptUtils.decrypt(new byte[]{}, 133) + playerConfig
                + HexDecryptUtils.decrypt(new byte[]{}, 155) + cacheLimit
                + Base64DecryptUtils.decrypt(new byte[]{}, 232) + bannerConfig
                + HexDecryptUtils.decrypt(new byte[]{}, 249) + rewardConfig
                + HexDecryptUtils.decrypt(new byte[]{}, 63) + loadDuration
                + Base64DecryptUtils.decrypt(new byte[]{}, 184) + sdkInfo
                + Base64DecryptUtils.decrypt(new byte[]{}, 147) + maxRetry
                + Base64DecryptUtils.decrypt(new byte[]{}, 85) + sortWeight
                + HexDecryptUtils.decrypt(new byte[]{}, 235) + expireSeconds
                + Base64DecryptUtils.decrypt(new byte[]{}, 253) + weights
                + HexDecryptUtils.decrypt(new byte[]{}, 255) + skipTime
                + Base64DecryptUtils.decrypt(new byte[]{}, 28) + timeoutMs
                + Base64DecryptUtils.decrypt(new byte[]{}, 180) + dialogConfig + '}';
    }

    /**
     * Returns null when the response had no DSP object, and otherwise the native info held by that
     * object.
     */
    public AdSpec getAdInfoDetail() {
        if (dspInfo != null) {
            return dspInfo.getNativeInfo();
        }
        return null;
    }

    public AdLinkExtInfo getEndCard() {
        return endCard;
    }

    /** 视频素材的播放地址 */
    public String getPlayerUrl() {
        // The result is null both when there is no player config and when the config has no video
        // URL.
        return playerConfig == null ? null : playerConfig.getVideoUrl();
    }

    /** 视频播完后打开的结束页地址 */
    public String getEndPageUrl() {
        // The result is null when no end card was parsed.
        return endCard == null ? null : endCard.getLink();
    }

    public int getSortWeight() {
        return sortWeight;
    }

    public long getLastLoadTime() {
        return lastLoadTime;
    }

    public ArrayList<AdNode> getTrackers() {
        return trackers;
    }

    public ArrayList<String> getUrlList() {
        return urlList;
    }

    /**
     * lastShowTime is set only by callers and never read from JSON.
     */
    public void setLastShowTime(long lastShowTime) {
        this.lastShowTime = lastShowTime;
    }

    public AdItem getReportConfig() {
        return reportConfig;
    }

    public void setPreloaded(boolean preloaded) {
        this.preloaded = preloaded;
    }

    public long getLastShowTime() {
        return lastShowTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setReportCount(int reportCount) {
        this.reportCount = reportCount;
    }

    /**
     * loaded, preloaded, reported and the times around them are runtime state that callers keep.
     * The JSON constructor leaves them at their defaults.
     */
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setLastLoadTime(long lastLoadTime) {
        this.lastLoadTime = lastLoadTime;
    }

    public void setTrackers(ArrayList<AdNode> trackers) {
        this.trackers = trackers;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    /**
     * This constructor leaves every field at its declared default. adItems and trackers stay null,
     * maxRetry stays 3, and expireSeconds stays 0, because the three-hour default is applied only
     * in the JSON constructor.
     */
    public AdModel() {}

    public String getChannel() {
        return channel;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public AdLandingInfo getLandingInfo() {
        return landingInfo;
    }
}
