/*
 * Sets up LifecycleBridge with the application and a started activity. It then checks that
 * SocialManager, with no social agent loaded for type 1, still answers both a login and an
 * open-customer request. The login answer is null, and type 1 is reported as unsupported.
 */
package com.torletor.agent.manager;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.callback.LifecycleBridge;
import app.callback.Response2;
import app.launcher.core.LaunchManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

// LifecycleBridge registers SocialManager, which loads the social agents the config names
@RunWith(RobolectricTestRunner.class)
public class SocialManagerTest {

    @Test
    public void loginWithoutAnAgentAnswersNothing() {
        LaunchManager.obtainInstance().init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The bridge is built and driven here by hand with the application and the activity.
        // SocialManager is then reached only through its singleton.
        LifecycleBridge bridge = new LifecycleBridge();
        bridge.init(RuntimeEnvironment.getApplication());
        bridge.onActivityCreated(activity);

        List<Response2> answers = new ArrayList<>();
        SocialManager.getInstance().login(1, answers::add);
        SocialManager.getInstance().openWxCustomer("url", "type", answers::add);
        // Answers may be delivered through the main looper, so it is run to idle before counting.
        // A size of two means the two calls produced two answers in total, and the first one added
        // is null.
        ShadowLooper.idleMainLooper();

        assertEquals(2, answers.size());
        assertNull(answers.get(0));
        assertFalse(SocialManager.getInstance().isSupportSocialAgent(1));
    }
}
