/*
 * Adds a result callback to AccountSdkManager after a token is already set, lets the main looper
 * run, then dispatches a second token; the callback's list must hold only the first one.
 */
package app.account.manager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.launcher.core.LaunchManager;

import static org.junit.Assert.assertEquals;

// Channel info: the token that VivoPayChannel.loadChannelInfo hands over reaches the waiting callbacks once
@RunWith(RobolectricTestRunner.class)
public class AccountSdkManagerTest {

    @Test
    public void theChannelTokenReachesEachWaitingCallbackOnce() {
        LaunchManager.obtainInstance().init(RuntimeEnvironment.getApplication());
        AccountSdkManager accounts = AccountSdkManager.getInstance();
        accounts.setToken("channel-1");
        List<String> tokens = new ArrayList<>();

        // The callback is added after the token is set, so it gets the stored token while the
        // looper idles for two seconds.
        accounts.addResultCallback(tokens::add);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        accounts.dispatchResult("channel-2");

        assertEquals(1, tokens.size());
        assertEquals("channel-1", tokens.get(0));
    }
}
