/*
 * Builds the app's own splash view in code: a white frame with the app's launcher label centred in
 * dark grey at 24sp, plus the company name at the bottom centre when the splash config has one.
 * One lazily made instance serves all callers, and getSplashConfig only hands back SplashConfig's
 * own instance.
 */
package app.launcher.config;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.xml.config.SplashConfig;

/** The app's own splash screen (app name and company from the splash config), shown while no splash ad is up. */
public class ConfigDataLoader {

    private static ConfigDataLoader config;

    /**
     * Synchronized so that two threads calling it for the first time at once still get one
     * instance.
     */
    public static synchronized ConfigDataLoader getConfig() {
        if (config == null) {
            config = new ConfigDataLoader();
        }
        return config;
    }

    public SplashConfig getSplashConfig() {
        return SplashConfig.getInstance();
    }

    public View createSplashView(Activity activity, SplashConfig splashConfig) {
        FrameLayout layout = new FrameLayout(activity);
        layout.setBackgroundColor(Color.WHITE);
        TextView name = new TextView(activity);
        name.setText(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
        name.setTextColor(Color.DKGRAY);
        name.setTextSize(24f);
        layout.addView(name, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // A null config or an empty company name leaves out the bottom line, so only the app name
        // shows.
        String company = splashConfig != null ? splashConfig.getCompanyName() : null;
        if (!TextUtils.isEmpty(company)) {
            TextView companyView = new TextView(activity);
            companyView.setText(company);
            companyView.setTextColor(Color.GRAY);
            layout.addView(companyView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        }
        return layout;
    }
}
