/*
 * Tracks one ad position through its request states: prepare moves an idle or failed request to
 * loading, deliverAd and markReady make it ready, onShown marks it shown and counts the show, fail
 * marks it failed, and release returns it to idle. Most public methods are aliases that funnel
 * into markReady, fail, onShown, notifyClick, onFinished or release. The numeric id links this
 * object to AdManager's registry and to the native data kept in NativeAdManager. The opened flag
 * means the game awaits a result, and clearing it when a result is posted gives one result per
 * open.
 */
package ad.display.manager;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import ad.display.ImageAdLoader;
import ad.nativeview.NativeAdManager;
import ads.nativead.view.AdActionType;
import app.ads.bridge.CallEnvelope;
import app.ads.bridge.RewardTask;
import app.config.loader.AppLog2;

/**
 * One ad position's parameters (from the ad config) and the state of its current request.
 * Its events go to the slot/load listeners of AdEventManager and, for the game, as a RewardTask on EventBus:
 * kind 0 = click, kind 3 = show result (stage 0 = success, 1 = failed); a failure's AdInfo also goes to the game as
 * its JSON (CallEnvelope 21).
 */
public class AdRequest {

    public static final String TAG = "AdRequest";

    /** category of the game's main ad positions (RewardTask.buildDisplayText) */
    public static final int MAIN_CATEGORY = 1;

    public static final int EVENT_CLICK = 0;
    public static final int EVENT_RESULT = 3;

    public static final int STATUS_ERROR = -1;
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_READY = 2;
    public static final int STATUS_SHOWN = 3;

    public static final String KEY_TYPE = "type";
    public static final String KEY_POSITION = "position";
    public static final String KEY_UNIT_ID = "unitId";
    public static final String KEY_APP_ID = "appId";
    public static final String KEY_OPEN_TYPE = "openType";
    public static final String KEY_TEMPLATE_ID = "templateId";
    public static final String KEY_CAMPAIGN_ID = "campaignId";
    public static final String KEY_NET_TYPE = "netType";
    public static final String KEY_SLOT_TYPE = "slotType";
    public static final String KEY_STYLE = "style";
    public static final String KEY_CATEGORY = "category";
    public static final String KEY_SOURCE = "source";
    public static final String KEY_SCREEN = "screen";
    public static final String KEY_NEXT = "next";
    public static final String KEY_VERSION = "version";

    public enum LogLevel {CLICK, CLOSE, ERROR, FAILED, HIGH, LOW, NORMAL, NOT_FOUND, READY, SHOW, SKIP, WARNING}

    public interface AdRequestCloseListener {
        void onClosed();
    }

    /**
     * Shared by all instances and bumped once per construction, so ids run 0, 1, 2, … and are
     * never negative; reparsing the config gives the same positions new ids.
     */
    private static int nextId = 0;

    private final int id;
    /**
     * Config values as passed to the constructor; runtime values go into extraParams instead, so
     * the config map is never written here.
     */
    private final HashMap<String, String> params;
    private final HashMap<String, String> extraParams = new HashMap<>();
    /**
     * One of the STATUS_* constants; only prepare, the load and show callbacks, fail, setStatus,
     * reset, updateFrom and release change it.
     */
    private int status = STATUS_IDLE;
    private String errorMessage = "";
    private String placementId = "";
    private String placementCode = "";
    private AdActionType ad;
    private AdRequestCloseListener closeListener;
    /**
     * Set by AdManager2.openAd, copied to the next request by requestNext, and cleared once a
     * success or failure result is posted.
     */
    private boolean opened;

    public AdRequest(HashMap<String, String> params) {
        synchronized (AdRequest.class) {
            // The class lock keeps two requests built on different threads from taking the same
            // id.
            id = nextId++;
        }
        // A null map becomes an empty one so getParam never meets a null map.
        this.params = params == null ? new HashMap<String, String>() : params;
    }

    // ---------------- parameters ----------------

    public String getParam(String key) {
        // Overrides win over config: with config "type"="banner" and putParam("type", "native"),
        // getAdType returns "native"; a key found in neither map gives "" rather than null.
        String value = extraParams.get(key);
        if (value == null) {
            value = params.get(key);
        }
        return value == null ? "" : value;
    }

    public String getConfig(String key) {
        return getParam(key);
    }

    public String getValue(String key) {
        return getParam(key);
    }

    public String getString(String key) {
        return getParam(key);
    }

    public String getExtra(String key) {
        return getParam(key);
    }

    public int getInt(String key) {
        return getIntConfig(key, 0);
    }

    public int getIntConfig(String key) {
        return getIntConfig(key, 0);
    }

    /**
     * Trims, then parses; an empty, non-numeric or out-of-range value gives def, so a missing
     * "level" reads as 0 and such a position opens in every level from 0 on.
     */
    private int getIntConfig(String key, int def) {
        try {
            return Integer.parseInt(getParam(key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * putExtra and setValue below do the same: they write only the override map, which getParam
     * reads first.
     */
    public void putParam(String key, String value) {
        extraParams.put(key, value);
    }

    public void putExtra(String key, String value) {
        extraParams.put(key, value);
    }

    public void setValue(String key, String value) {
        extraParams.put(key, value);
    }

    public void logValue(String key, String value) {
        AppLog2.debug(TAG, getPositionName() + " " + key + "=" + value);
        // Logs first, then stores the value like putParam.
        extraParams.put(key, value);
    }

    public HashMap<String, String> getExtraParams() {
        // The live map, not a copy: changes made through it show up in getParam and are merged by
        // updateFrom.
        return extraParams;
    }

    public int getId() {
        return id;
    }

    public int getAdId() {
        return id;
    }

    public int getRequestId() {
        return id;
    }

    public String getRequestKey() {
        // Position "banner1" with id 4 gives "banner1_4".
        return getPositionName() + "_" + id;
    }

    public String getAdType() {
        return getParam(KEY_TYPE);
    }

    public String getAdName() {
        return getPositionName();
    }

    public String getPositionName() {
        return getParam(KEY_POSITION);
    }

    public String getPlacement() {
        return getPositionName();
    }

    public String getTag() {
        return getPositionName();
    }

    public String getUnitId() {
        return getParam(KEY_UNIT_ID);
    }

    public String getPositionId() {
        return getUnitId();
    }

    public String getCodeId() {
        return getUnitId();
    }

    public String getSlotId() {
        return getUnitId();
    }

    public String getAppId() {
        return getParam(KEY_APP_ID);
    }

    public String getOpenType() {
        return getParam(KEY_OPEN_TYPE);
    }

    public int getTemplateId() {
        // -1 when "templateId" is missing or not a number; getTemplateType returns the same value.
        return getIntConfig(KEY_TEMPLATE_ID, -1);
    }

    public String getCampaignId() {
        return getParam(KEY_CAMPAIGN_ID);
    }

    public String getNetType() {
        return getParam(KEY_NET_TYPE);
    }

    public String getSlotType() {
        return getParam(KEY_SLOT_TYPE);
    }

    public int getLayoutMode() {
        // getLayoutMode, getStyle and getStyleVariant all parse the "style" key as an int with
        // default 0, while getStyleKey returns the raw string.
        return getIntConfig(KEY_STYLE, 0);
    }

    public int getTemplateType() {
        return getTemplateId();
    }

    public String getStyleKey() {
        return getParam(KEY_STYLE);
    }

    public int getStyle() {
        return getIntConfig(KEY_STYLE, 0);
    }

    public int getStyleVariant() {
        return getStyle();
    }

    public String getSourceName() {
        return getParam(KEY_SOURCE);
    }

    public String getSourceCode() {
        return getUnitId();
    }

    public String getScreenInfo() {
        return getParam(KEY_SCREEN);
    }

    public String getAppVersion() {
        return getParam(KEY_VERSION);
    }

    public int getCategory() {
        return getIntConfig(KEY_CATEGORY, 0);
    }

    public String getDescription() {
        // E.g. "banner1(banner,123,id=4,status=2)", used in the failure log and in getRequestInfo.
        return getPositionName() + "(" + getAdType() + "," + getUnitId() + ",id=" + id + ",status=" + status + ")";
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        // Null becomes "" so AdManager.requestAd's comparison with a placement id works on a
        // string.
        this.placementId = placementId == null ? "" : placementId;
    }

    public void setPlacementCode(String placementCode) {
        this.placementCode = placementCode == null ? "" : placementCode;
    }

    // ---------------- state ----------------

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** marks the request failed with a reason */
    public void setStatus(String code, String message) {
        // Unlike fail, this only records the failure: no listener, report or game event is sent,
        // and opened stays as it was.
        status = STATUS_ERROR;
        errorMessage = code + ":" + message;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    public AdActionType getAd() {
        return ad;
    }

    /** readies the request for a new load: a finished or failed request starts again */
    public void prepare() {
        // Loading, ready and shown requests keep their state, so a repeated load does not drop a
        // ready ad back to loading.
        if (status == STATUS_ERROR || status == STATUS_IDLE) {
            errorMessage = "";
            status = STATUS_LOADING;
        }
    }

    /** takes the state of the registered request with the same id (a copy handed to a view) */
    public void syncState() {
        // Matches by id, which copies and the registered request share; nothing happens when this
        // object is itself the registered one.
        AdRequest registered = AdManager.getManager().getAdInfo(id);
        if (registered != null && registered != this) {
            updateFrom(registered);
        }
    }

    public void updateFrom(AdRequest other) {
        if (other == null || other == this) {
            return;
        }
        // Extras are merged, not replaced, and an existing ad is kept when the other request has
        // none.
        extraParams.putAll(other.extraParams);
        status = other.status;
        errorMessage = other.errorMessage;
        opened = other.opened;
        if (other.ad != null) {
            ad = other.ad;
        }
    }

    /** clears a failure so that the request can be shown again */
    public void reset() {
        errorMessage = "";
        // Only a failed request goes back to idle; loading, ready or shown states are left alone.
        if (status == STATUS_ERROR) {
            status = STATUS_IDLE;
        }
    }

    /** loads this request's own ad data (config images) */
    public void fetch() {
        // createAd gives the source's data, stored native data, or data built from the
        // "image"/"icon" params, and null when none of these exist.
        ad = AdManager.getManager().createAd(this);
        ImageAdLoader.loadImage(this);
        // A request that is in STATUS_ERROR by the time this check runs is not marked ready;
        // otherwise it becomes ready even with a null ad.
        if (status != STATUS_ERROR) {
            deliverAd(ad);
        }
    }

    public int getNextIndex() {
        // -1 when "next" is missing; since ids start at 0, getAdInfo(-1) finds nothing and the
        // chain stops.
        return getIntConfig(KEY_NEXT, -1);
    }

    /** hands the failed request on to the next position of the chain (config key "next") */
    public void requestNext(String code, String message) {
        // E.g. config "next"="2": the request with id 2 takes over the opened flag and is loaded,
        // so its onAdReady shows it at once if the game is still waiting.
        AdRequest next = AdManager.getManager().getAdInfo(getNextIndex());
        setStatus(code, message);
        if (next != null) {
            next.setOpened(opened);
            AdManager2.getAdManager().loadAd(next);
        }
    }

    public String getRequestInfo() {
        return getDescription() + " " + errorMessage;
    }

    public String buildTag(String event) {
        return getPositionName() + "_" + event;
    }

    public String getReportData(String event) {
        return buildTag(event);
    }

    public String getReportExtra() {
        return getUnitId();
    }

    public void setCloseListener(AdRequestCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    // ---------------- load results ----------------

    /** the ad source delivered its native data */
    public void deliverAd(AdActionType data) {
        ad = data;
        // Only non-null data is stored under this id, where AdManager.createAd and later views can
        // find it; null data still marks the request ready.
        if (data != null) {
            NativeAdManager.getInstance().putNativeData(id, data);
        }
        markReady();
    }

    public void markLoaded() {
        // Sets ready without notifying listeners or AdManager2, unlike markReady; a shown request
        // stays shown.
        if (status != STATUS_SHOWN) {
            status = STATUS_READY;
        }
    }

    public void notifyLoaded() {
        markLoaded();
    }

    public void notifyReady() {
        markReady();
    }

    public void markReady() {
        // A late load callback after the show is ignored, so it can neither reset the state nor
        // show the ad a second time.
        if (status == STATUS_SHOWN) {
            return;
        }
        status = STATUS_READY;
        AdEventManager.getDefault().dispatchLoadSuccess(this);
        // Listeners hear of the load before AdManager2 shows an opened non-splash request.
        AdManager2.getAdManager().onAdReady(this);
    }

    public void reportFailure(String code, String message, String sdkCode, String sdkMessage) {
        fail(code, message, sdkCode, sdkMessage);
    }

    public void reportError(String code, String message, String sdkCode, String sdkMessage) {
        fail(code, message, sdkCode, sdkMessage);
    }

    public void notifyFailed(String code, String message, String sdkCode, String sdkMessage) {
        fail(code, message, sdkCode, sdkMessage);
    }

    public void reportLoadError(String code, String message, String sdkCode, String sdkMessage) {
        fail(code, message, sdkCode, sdkMessage);
    }

    public void reportRenderError(String code, String message, String sdkCode, String sdkMessage) {
        fail(code, message, sdkCode, sdkMessage);
    }

    public void notifyError(String code, String message) {
        fail(code, message, "", "");
    }

    public void onError(String code, String message) {
        fail(code, message, "", "");
    }

    public void notifyLoadFailed(String sdkCode, String sdkMessage) {
        fail("", "", sdkCode, sdkMessage);
    }

    /** the ad failed while being shown: the game gets a failed result; the caller closes the position where it ends */
    public void notifyShowFailed(String sdkCode, String sdkMessage) {
        fail("", "", sdkCode, sdkMessage);
    }

    /**
     * Shared end of all failure aliases and of report.
     */
    private void fail(String code, String message, String sdkCode, String sdkMessage) {
        status = STATUS_ERROR;
        // fail("1", "timeout", "", "") gives "1:timeout::".
        errorMessage = code + ":" + message + ":" + sdkCode + ":" + sdkMessage;
        AppLog2.debug(TAG, "failed " + getDescription() + " " + errorMessage);
        AdInfo info = new AdInfo(String.valueOf(id), "", getSourceName(), getUnitId());
        // An empty or non-numeric SDK code goes into the AdInfo as -1 (see parseCode).
        info.setFailure(getPositionName(), message, sdkMessage, parseCode(sdkCode));
        AdEventManager.getDefault().dispatchReport(this, info);
        AdEventManager.getDefault().dispatchInfo(this, info);
        EventBus.getDefault().post(new CallEnvelope(21, info.toJson()));
        // Clearing opened before posting means a second failure, or a later onFinished, sends no
        // further result for the same open.
        if (opened) {
            opened = false;
            postEvent(EVENT_RESULT, 1);
        }
    }

    private static int parseCode(String code) {
        try {
            return Integer.parseInt(code);
        } catch (Exception e) {
            return -1;
        }
    }

    // ---------------- show results ----------------

    public void onShown() {
        // A repeated show callback is ignored, so each show is counted once; the count can rise
        // again only after release sets the request back to idle.
        if (status == STATUS_SHOWN) {
            return;
        }
        status = STATUS_SHOWN;
        AdEventManager.getDefault().dispatchImpression(this);
        AdManager2.getAdManager().onAdShown(this);
    }

    public void notifyShown() {
        onShown();
    }

    public void reportShow() {
        onShown();
    }

    public void notifyExposed() {
        onShown();
    }

    public void notifyClick() {
        AdEventManager.getDefault().dispatchClick(this);
        // Every click is posted, with no check for repeats, as kind 0 with stage 0.
        postEvent(EVENT_CLICK, 0);
    }

    public void reportClick() {
        notifyClick();
    }

    public void handleClick() {
        notifyClick();
    }

    /** the ad was watched to its end (skip, time over, reward): the game gets a successful result */
    public void onFinished() {
        // Posts success only while the game still waits, so a result already sent through fail or
        // an earlier finish is not repeated.
        if (opened) {
            opened = false;
            postEvent(EVENT_RESULT, 0);
        }
    }

    /** the ad was closed after it was shown: a successful result unless one was sent already */
    public void notifyClosed() {
        if (opened) {
            onFinished();
        }
        release();
    }

    /** ends this request: listeners learn of the close, the position can load again */
    public void release() {
        // Read before the reset so the close is dispatched only for a request that was doing
        // something; a second release sends no second close.
        boolean wasActive = status != STATUS_IDLE;
        status = STATUS_IDLE;
        opened = false;
        ad = null;
        // Drops the native data stored under this id by deliverAd, so createAd cannot hand the old
        // ad to the next request.
        NativeAdManager.getInstance().removeNativeData(id);
        if (closeListener != null) {
            // Cleared before the call so a listener that causes another release is not run twice.
            AdRequestCloseListener listener = closeListener;
            closeListener = null;
            listener.onClosed();
        }
        if (wasActive) {
            AdEventManager.getDefault().dispatchClose(this);
        }
    }

    /** posts this request's event to the game (GameActivity.adevent) */
    public void postEvent(int kind, int stage) {
        String title = "";
        String desc = "";
        String image = "";
        if (ad != null) {
            title = ad.getTitle();
            desc = ad.getDesc();
            image = ad.getIconUrl();
        }
        // Null texts become ""; the show count is read at post time, so after onShown it already
        // includes the current show, and the hide flag is passed as true only when it equals 1.
        RewardTask task = new RewardTask(getPositionName(), kind, title == null ? "" : title, desc == null ? "" : desc,
                image == null ? "" : image, getAdType(), stage, AdManager2.getAdManager().getShowCount(getPositionName()),
                getCategory(), errorMessage, AdManager2.getAdManager().getHideAdFlag() == 1);
        EventBus.getDefault().post(task);
    }

    // ---------------- reports ----------------

    /** a view could not show the ad */
    public void report(String code, String message, String sdkCode, String sdkMessage) {
        fail(code, message, sdkCode, sdkMessage);
    }

    public void trackEvent(String event, String value, String extra1, String extra2) {
        // On position "p", trackEvent("show", …) logs the tag "p_show" at NORMAL level.
        log(buildTag(event), LogLevel.NORMAL, value + " " + extra1 + " " + extra2);
    }

    public static void report(String data, LogLevel level, String extra) {
        // Unlike the instance report, this only writes a debug line and dispatches nothing.
        log(data, level, extra);
    }

    public static void log(String data, LogLevel level, String extra) {
        AppLog2.debug(TAG, level + " " + data + " " + extra);
    }

    public static void recordEvent(String event, String value) {
        log(event, LogLevel.NORMAL, value);
    }
}
