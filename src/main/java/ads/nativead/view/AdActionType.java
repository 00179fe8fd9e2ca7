/*
 * Holds one native ad's content and the request it came from. Subclasses supply the title,
 * description, button text and media view, and the protected fields and listeners are filled from
 * outside this class. App info and info-page urls are not stored here; they are read from the
 * request's params by key. Both registerView overloads forward to whichever register listener is
 * set and do nothing when none is. destory releases the ad's entry in NativeAdManager and drops
 * both bitmaps, the media view and all four listeners.
 */
package ads.nativead.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import ad.display.manager.AdRequest;
import ad.nativeview.NativeAdManager;
import app.config.loader.AppLog2;

/**
 * The data of one native ad (texts, images, media view, the SDK's own object) and what a view can do with it:
 * register its views with the ad source, follow its app download and open its info pages.
 */
public abstract class AdActionType {

    /**
     * These are keys into the request's params, used by the app info getters and the info-page
     * lookup.
     */
    public static final String KEY_APP_NAME = "appName";
    public static final String KEY_APP_VERSION = "appVersion";
    public static final String KEY_COMPANY = "company";
    public static final String KEY_PRIVACY_URL = "privacyUrl";
    public static final String KEY_PERMISSION_URL = "permissionUrl";
    public static final String KEY_INTRODUCE_URL = "introduceUrl";

    /**
     * These are shortcuts to the Action.Type values, so callers can write AdActionType.PRIVACY and
     * so on.
     */
    public static final Action.Type PRIVACY = Action.Type.PRIVACY;
    public static final Action.Type PERMISSION = Action.Type.PERMISSION;
    public static final Action.Type INTRODUCE = Action.Type.INTRODUCE;

    protected final Context context;
    protected AdRequest mADParam;
    protected Object data;
    protected String mTitle;
    protected String mDesc;
    protected String mButtonText;
    protected String mIconUrl;
    protected String renderType;
    protected View mediaView;
    protected Bitmap mLogoBitmap;
    protected Bitmap mBigBitmap;
    /**
     * The list is final and created empty, so getImageList never returns null; it can only be
     * filled in place.
     */
    protected final List<String> mImageList = new ArrayList<>();
    /**
     * registerView with a ViewBinder does nothing while this is null.
     */
    protected ExpressRegisterListener mRegisterViewListener;
    /**
     * registerView with a container does nothing while this is null.
     */
    protected GroupRegisterListener mRegisterListener;
    protected AdEventListener mMediaListener;
    protected DownloadListener2 mDownloadListener;

    public AdActionType(Context context, AdRequest adRequest) {
        this.context = context;
        this.mADParam = adRequest;
    }

    public abstract String getTitle();

    public abstract String getDesc();

    public abstract String getButtonText();

    public abstract View getMediaView();

    public AdRequest getADParam() {
        return mADParam;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public List<String> getImageList() {
        return mImageList;
    }

    public String getRenderType() {
        return renderType;
    }

    public Bitmap getAdLogo() {
        return mLogoBitmap;
    }

    public Bitmap getBigBitmap() {
        return mBigBitmap;
    }

    public void setBigBitmap(Bitmap bitmap) {
        mBigBitmap = bitmap;
    }

    /**
     * Returns empty, not null, when there is no request.
     */
    public String getAdSource() {
        return mADParam == null ? "" : mADParam.getSourceName();
    }

    public String getAdName() {
        return param(KEY_APP_NAME);
    }

    public String getAdVersion() {
        return param(KEY_APP_VERSION);
    }

    public String getAdCompany() {
        return param(KEY_COMPANY);
    }

    /**
     * Returns empty when there is no request; otherwise returns whatever the request's getParam
     * gives for the key.
     */
    private String param(String key) {
        return mADParam == null ? "" : mADParam.getParam(key);
    }

    public void setDownloadListener(DownloadListener2 downloadListener) {
        mDownloadListener = downloadListener;
    }

    /** registers the ad's views (a ViewBinder's main view) with the ad source, which then counts show and click */
    public void registerView(ViewBinder viewBinder, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
        if (mRegisterViewListener != null) {
            mRegisterViewListener.registerAd(viewBinder, clickViews, layoutParams);
        }
    }

    public void registerView(ViewGroup container, List<View> clickViews, ViewGroup.LayoutParams layoutParams) {
        if (mRegisterListener != null) {
            mRegisterListener.registerAd(container, clickViews, layoutParams);
        }
    }

    /** opens the ad's privacy, permission or introduction page (urls from the position's config) */
    public void onViewClick(Action.Type type, View view) {
        // Any type other than PRIVACY or PERMISSION, null included, picks the introduce url; for
        // example, INTRODUCE maps to introduceUrl.
        String key = type == Action.Type.PRIVACY ? KEY_PRIVACY_URL
                : type == Action.Type.PERMISSION ? KEY_PERMISSION_URL : KEY_INTRODUCE_URL;
        String url = param(key);
        // An empty url or a null view only logs, because there is no page or no context to open it
        // from.
        if (TextUtils.isEmpty(url) || view == null) {
            AppLog2.debug("AdActionType", "no page for " + type);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets the page start from the view's context even when that context is not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        view.getContext().startActivity(intent);
    }

    /** the ad is done: its bitmaps, views and listeners go */
    public void destory() {
        // The stored native data for this request's id is removed before the local references are
        // dropped.
        if (mADParam != null) {
            NativeAdManager.getInstance().removeNativeData(mADParam.getId());
        }
        mBigBitmap = null;
        mLogoBitmap = null;
        mediaView = null;
        mRegisterViewListener = null;
        mRegisterListener = null;
        mMediaListener = null;
        mDownloadListener = null;
    }

    /** registers a ViewBinder's views with the ad source */
    public interface ExpressRegisterListener {
        void registerAd(ViewBinder viewBinder, List<View> clickViews, FrameLayout.LayoutParams layoutParams);
    }

    /** registers a container's views with the ad source */
    public interface GroupRegisterListener {
        void registerAd(ViewGroup container, List<View> clickViews, ViewGroup.LayoutParams layoutParams);
    }

    /** the download of the advertised app */
    public interface DownloadListener2 {
        void downloadActive(int percent);

        void downloadFailed(int status, String message);

        void downloadFinished();

        void appInstalled();
    }

    /**
     * Action only namespaces the Type enum.
     */
    public static class Action {
        public enum Type {PRIVACY, PERMISSION, INTRODUCE}
    }
}
