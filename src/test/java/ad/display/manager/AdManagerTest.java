/*
 * Checks AdManager on its own, without network: parseAdInfos turning an ad config array into
 * registered requests and ad data, and the per-tag layers it adds to the current activity.
 */
package ad.display.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import ad.nativeview.NativeAdManager;
import ads.nativead.view.AdActionType;
import app.launcher.core.LaunchManager;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    // the ad config's positions become requests; a position's own material makes its ad data, none makes none
    @Test
    public void adConfigPositionsGiveRequestsAndTheirOwnAdData() {
        LaunchManager.obtainInstance().init(RuntimeEnvironment.getApplication());
        AdManager manager = AdManager.getManager();
        // Two positions: the first brings image, title and height, the second only its name.
        List<AdRequest> list = manager.parseAdInfos(
                "[{\"position\":\"own\",\"image\":\"http://127.0.0.1/a.png\",\"title\":\"T\",\"height\":50},{\"position\":\"bare\"}]");

        assertEquals(2, list.size());
        // Parsed requests are registered by id, so the lookup returns the same object.
        assertSame(list.get(0), manager.getAdInfo(list.get(0).getId()));
        assertEquals(50, list.get(0).getInt("height"));
        AdActionType own = manager.createAd(list.get(0));
        assertEquals("T", own.getTitle());
        assertEquals("http://127.0.0.1/a.png", own.getImageList().get(0));
        // createAd gives null for a bare position, and dispatchNativeAd with it returns false
        // rather than throwing.
        assertNull(manager.createAd(list.get(1)));
        assertFalse(NativeAdManager.getInstance().dispatchNativeAd(list.get(1), null));

        // A JSON object instead of an array, or an empty string, yields an empty list.
        assertTrue(manager.parseAdInfos("{\"position\":\"not a list\"}").isEmpty());
        assertTrue(manager.parseAdInfos("").isEmpty());
    }

    // each tag has one full-screen layer on the current activity; a view keeps the layout params it brings
    @Test
    public void viewsGoIntoOneLayerPerTagOnTheCurrentActivity() {
        LaunchManager.obtainInstance().init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager manager = AdManager.getManager();
        ViewGroup layer = manager.getLayoutByTag("banner");
        // A second call returns the same layer, not a new one.
        assertSame(layer, manager.getLayoutByTag("banner"));
        // The layer is added straight into the activity's content frame.
        assertSame(activity.findViewById(android.R.id.content), layer.getParent());

        View view = new View(activity);
        view.setLayoutParams(new FrameLayout.LayoutParams(30, 20));
        manager.addViewForType(view, "banner");
        assertSame(layer, view.getParent());
        // addViewForType keeps the 30 by 20 params the view brought instead of replacing them.
        assertEquals(30, view.getLayoutParams().width);
    }
}
