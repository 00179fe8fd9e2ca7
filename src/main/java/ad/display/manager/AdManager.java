package ad.display.manager;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import ad.nativeview.NativeAdManager;
import ads.nativead.view.AdActionType;
import ads.nativead.view.NativeAdData;
import app.config.loader.AppLog2;
import app.launcher.core.LaunchManager;

/**
 * Services of the ad layer for agents and views: the app and activity, the view layers (by tag) that ads are
 * put into, the ad positions of the ad config and the ad data of their requests.
 */
public class AdManager {

    public static final String TAG = "AdManager";

    public static final String KEY_TITLE = "title";
    public static final String KEY_DESC = "desc";
    public static final String KEY_ICON = "icon";
    public static final String KEY_IMAGE = "image";

    private static AdManager instance;

    private final HashMap<String, FrameLayout> layers = new HashMap<>();
    private final HashMap<Integer, AdRequest> adInfos = new HashMap<>();
    private Activity layerActivity;

    public static synchronized AdManager getManager() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public static AdManager getInstance() {
        return getManager();
    }

    public Application getApplication() {
        return LaunchManager.obtainInstance().getApplication();
    }

    public Activity getCurrentActivity() {
        return LaunchManager.obtainInstance().getCurrentActivity();
    }

    /** the full-screen layer with this tag on the current activity, made on first use */
    public ViewGroup getLayoutByTag(String tag) {
        Activity activity = getCurrentActivity();
        // Layers belong to one activity's content view. When the current activity changes, the map
        // starts over so new layers go into the new activity; the old layers stay with the old
        // one.
        if (activity != layerActivity) {
            layers.clear();
            layerActivity = activity;
        }
        FrameLayout layer = layers.get(tag);
        if (layer == null) {
            // Without an activity the layer is built on the application context and attached to no
            // window, so views added to it are not on screen. It stays cached under its tag until
            // the activity changes.
            layer = new FrameLayout(activity != null ? activity : getApplication());
            layer.setTag(tag);
            if (activity != null) {
                ViewGroup content = activity.findViewById(android.R.id.content);
                if (content != null) {
                    content.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
            layers.put(tag, layer);
        }
        return layer;
    }

    /** puts the view into the layer of its ad type, with its own layout params if it has them */
    public void addViewForType(View view, String type) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            // A view without params fills the width and takes its own height.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        getLayoutByTag(type).addView(view, params);
    }

    /** the ad data of a request: what its source delivered, else one made from the position's config */
    public AdActionType createAd(AdRequest request) {
        if (request == null) {
            return null;
        }
        // Order: data the source delivered, then data stored under the request id, then the
        // config's image and icon. A position with neither image nor icon gives null.
        if (request.getAd() != null) {
            return request.getAd();
        }
        Object stored = NativeAdManager.getInstance().getNativeDataById(request.getId());
        if (stored != null) {
            // Anything stored under this id must be an AdActionType, or this cast throws.
            return (AdActionType) stored;
        }
        String image = request.getParam(KEY_IMAGE);
        String icon = request.getParam(KEY_ICON);
        if (TextUtils.isEmpty(image) && TextUtils.isEmpty(icon)) {
            return null;
        }
        NativeAdData data = new NativeAdData(getApplication(), request);
        data.setTitle(request.getParam(KEY_TITLE));
        data.setDesc(request.getParam(KEY_DESC));
        data.setIconUrl(icon);
        if (!TextUtils.isEmpty(image)) {
            List<String> images = new ArrayList<>();
            images.add(image);
            data.addImages(images);
        }
        return data;
    }

    /** a loaded ad of the position with this placement id */
    public AdActionType requestAd(String placementId) {
        // HashMap order is unspecified, so with several ready requests for one placement id any of
        // them may come back. Placement ids default to "", so "" matches every request that was
        // never given one.
        for (AdRequest request : adInfos.values()) {
            if (TextUtils.equals(request.getPlacementId(), placementId) && request.getStatus() == AdRequest.STATUS_READY) {
                return createAd(request);
            }
        }
        return null;
    }

    /** the host that shows a request's views: the current activity and the layer of the ad type */
    public AdHost createAdListener(final AdRequest request) {
        return new AdHost() {
            @Override
            public Activity getActivity() {
                return getCurrentActivity();
            }

            @Override
            public void addADView(View view, String adParams) {
                addViewForType(view, adParams);
            }
        };
    }

    /** the ad positions of the ad config: a JSON array of objects with string values */
    public List<AdRequest> parseAdInfos(String json) {
        List<AdRequest> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                HashMap<String, String> map = new HashMap<>();
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Every value is kept as text through optString, so a number 3 comes back from
                    // getParam as "3".
                    map.put(key, object.optString(key));
                }
                AdRequest request = new AdRequest(map);
                // Ids never repeat, so each parse adds new entries and leaves the earlier ones
                // registered.
                adInfos.put(request.getId(), request);
                list.add(request);
            }
        } catch (Exception e) {
            // A bad entry ends the parse. The requests before it are already registered and are
            // still returned.
            AppLog2.error(TAG, "ad config: " + e.getMessage(), e);
        }
        return list;
    }

    public AdRequest getAdInfo(int id) {
        return adInfos.get(id);
    }
}
