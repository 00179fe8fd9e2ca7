/*
 * Builds an activity with create() only and applies SplashConfig's orientation and setupActivity
 * to it. It then checks the values that config yields: sensor landscape, the full-screen window
 * flag, three protocol items in order, and age tip type 1. It also checks that the age tip URL and
 * an unknown key both give empty strings.
 */
package app.xml.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashConfigTest {

    /** The consent screen's start reads the shipped splash_config.xml: orientation, full screen, parts, age tip. */
    @Test
    public void consentScreenSettingsComeFromTheAssetConfig() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        SplashConfig config = SplashConfig.getInstance();

        // The test itself requests the orientation before setupActivity runs, so the later assert
        // checks getScreenOrientation's value as applied to the activity.
        activity.setRequestedOrientation(config.getScreenOrientation());
        config.setupActivity(activity);

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        // The flag is tested by masking. A non-zero result means FLAG_FULLSCREEN is set, whatever
        // other window flags setupActivity added.
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertArrayEquals(new String[]{"company", "app", "phone"}, config.getProtocolItems());
        assertEquals(1, config.getAgeTipType());
        assertEquals("", config.getAgeTipUrl(activity, 0));
        assertEquals("", config.getConfigValue("no_such_key"));
    }
}
