/*
 * Drives one VivoAdInitializer through three init calls (an empty app id, a real one, then the
 * same one again) and counts how often its InitCallback2 hears onSuccess.
 */
package app.ad.view.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VivoAdInitializerTest {

    // the ad SDK starts once, only with an app id, and then tells the agents that wait for it
    @Test
    public void sdkStartsOnceWithAnAppIdAndTellsTheWaitingAgents() {
        Application app = RuntimeEnvironment.getApplication();
        VivoAdInitializer initializer = new VivoAdInitializer();
        // A one-element array lets the anonymous callback bump a count that the test reads
        // afterwards.
        final int[] told = {0};
        initializer.setInitCallback(new VivoAdInitializer.InitCallback2() {
            @Override
            public void onSuccess() {
                told[0]++;
            }
        });

        // An empty id leaves init unsuccessful and the count at 0.
        initializer.init(app, "");
        assertFalse(initializer.isInitSuccess());
        assertEquals(0, told[0]);

        initializer.init(app, "105000001");
        assertTrue(initializer.isInitSuccess());
        assertTrue(initializer.getInitTime() > 0);
        assertTrue(com.vivo.mobilead.manager.AdManager.getInstance().isInitialized());
        assertEquals(1, told[0]);

        // Repeating the id keeps the count at 1, so success reaches the callback only once.
        initializer.init(app, "105000001");
        assertEquals(1, told[0]);
    }
}
