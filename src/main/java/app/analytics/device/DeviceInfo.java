/*
 * Collects screen size, default locale and active network type into a new map on each refresh call
 * and passes it to SettingsCache.updateConfig. The shared instance keeps no state of its own, and
 * refresh reads everything through the application that LaunchManager holds.
 */
package app.analytics.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Locale;

import app.launcher.core.LaunchManager;
import app.net.task.SettingsCache;

// The device facts that change between starts (screen, language, network), put into the tracker's common parameters.
public final class DeviceInfo {
    private static final DeviceInfo INSTANCE = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        Context context = LaunchManager.obtainInstance().getApplication();
        HashMap<String, Object> facts = new HashMap<>();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width comes first, for example "1080x2400", and the pixel counts follow the current
        // orientation.
        facts.put("screen", metrics.widthPixels + "x" + metrics.heightPixels);
        facts.put("language", Locale.getDefault().toString());
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing connectivity service and a missing active network both give "none".
        facts.put("network", network == null ? "none" : network.getTypeName());
        SettingsCache.getInstance().updateConfig(facts);
    }
}
