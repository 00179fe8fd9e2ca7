/*
 * Holds one lazily built XmlMap for the whole process. The first read of any setting loads the
 * asset through the application from LaunchManager, and every getter reads from that map with ""
 * as the default. The typed getters parse that string, so a missing or malformed entry falls back
 * to 0, false, an unspecified orientation or null. setupActivity and adaptScreen apply the
 * orientation and full-screen settings to an activity.
 */
package app.xml.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;

import app.config.loader.DeviceUtils;
import app.launcher.core.LaunchManager;

// The app's start and screen settings: the flat XML asset "splash_config.xml" read into an XmlMap.
public final class SplashConfig {
    public static final String ASSET = "splash_config.xml";
    private static SplashConfig instance;

    private XmlMap xmlMap;
    private boolean flag;
    /**
     * Starts as an empty weak reference and only keeps the activity while something else still
     * holds it.
     */
    private WeakReference<Activity> activityRef = new WeakReference<>(null);

    public static synchronized SplashConfig getInstance() {
        if (instance == null) {
            instance = new SplashConfig();
        }
        return instance;
    }

    /**
     * Synchronized so that two threads cannot both load the asset; once set, the map is never
     * reloaded.
     */
    private synchronized XmlMap map() {
        if (xmlMap == null) {
            Context context = LaunchManager.obtainInstance().getApplication();
            String data = null;
            // Without an application context, or when reading fails, data stays null and is handed
            // to XmlMap.loadXml as such.
            if (context != null) {
                try (InputStream in = context.getAssets().open(ASSET)) {
                    byte[] buffer = new byte[in.available()];
                    int n = in.read(buffer);
                    // Math.max guards a read result of -1 (end of stream at once), which would
                    // otherwise make the String constructor throw on a negative length.
                    data = new String(buffer, 0, Math.max(n, 0), StandardCharsets.UTF_8);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            XmlMap loaded = XmlMap.loadXml(data);
            // A failed parse leaves an empty map rather than null, so later calls neither retry
            // the load nor meet a null map.
            xmlMap = loaded != null ? loaded : new XmlMap();
        }
        return xmlMap;
    }

    public String getConfigValue(String key) {
        return map().getValue(key, "");
    }

    public String getString(String key) {
        return getConfigValue(key);
    }

    private int getInt(String key, int def) {
        try {
            // The value is trimmed before parsing: " 2 " gives 2, while an empty or non-numeric
            // value gives def.
            return Integer.parseInt(getConfigValue(key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private boolean getBoolean(String key) {
        // Only "true" in any letter case reads as true; a missing key gives "" and therefore
        // false.
        return Boolean.parseBoolean(getConfigValue(key).trim());
    }

    // "landscape" or "portrait" (sensor), else unspecified
    public int getOrientation() {
        String orientation = getConfigValue("orientation");
        if ("landscape".equalsIgnoreCase(orientation)) {
            return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        }
        if ("portrait".equalsIgnoreCase(orientation)) {
            return ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }
        return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }

    public int getScreenOrientation() {
        return getOrientation();
    }

    // before the activity's content: full screen when the config asks for it
    public void setupActivity(Activity activity) {
        if (getBoolean("fullscreen")) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    // before a dialog: the activity follows the configured orientation and full screen
    public void adaptScreen(Activity activity) {
        int orientation = getOrientation();
        // An unspecified orientation leaves the activity's requested orientation as it was.
        if (orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            activity.setRequestedOrientation(orientation);
        }
        if (getBoolean("fullscreen")) {
            DeviceUtils.setFullScreenImmersive(activity);
        }
    }

    public boolean shouldHideUpdateWin() {
        return getBoolean("hide_update_win");
    }

    public boolean isForceUpdate() {
        return getBoolean("force_update");
    }

    public String getCompanyName() {
        return getConfigValue("company_name");
    }

    // the parts the consent screen shows, comma-separated; null when none
    public String[] getProtocolItems() {
        String items = getConfigValue("protocol_items");
        // Split on commas with no trimming: "a, b" gives "a" and " b".
        return TextUtils.isEmpty(items) ? null : items.split(",");
    }

    // 0 none, 1..3 which age-rating icon
    public int getAgeTipType() {
        return getInt("age_tip_type", 0);
    }

    public String getAgeTipUrl(Context context, int type) {
        // The context is not used; a type of 0 or below gives an empty string without reading the
        // config.
        return type > 0 ? getConfigValue("age_tip_url") : "";
    }

    public void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a non-activity context start the viewer; a failure such as no app for the
        // URL is printed and ignored.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 0 framed dialogs, 1 full screen
    public int getDisplayMode() {
        return getInt("display_mode", 0);
    }

    public int getLayoutStyle() {
        return getInt("layout_style", 0);
    }

    // the game's activity (local class name)
    public String getActivityName() {
        return getConfigValue("game_activity");
    }

    public String getLauncherClassName() {
        return getConfigValue("launcher_activity");
    }

    // set once the update dialog step is over
    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }
}
