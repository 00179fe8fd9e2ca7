/*
 * Robolectric test of ConsentGate. With consent revoked, a request starts ProtocolDialogActivity
 * and reports no agreement. After grantConsent, the same request answers onAgreed at once and
 * starts nothing. Answers counts each callback, so the test can see that the first request gave no
 * answer yet.
 */
package ui.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.renvatec.ProtocolDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConsentGateTest {

    static class Answers implements ResultCallback {
        int agreed;
        int rejected;

        @Override
        public void onAgreed() {
            agreed++;
        }

        @Override
        public void onRejected() {
            rejected++;
        }
    }

    // Without consent the gate opens the protocol screen; once granted it lets the caller through at once
    @Test
    public void gateAsksForConsentOnceAndThenLetsThrough() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clearing the static singleton keeps state from another test out; revokeConsent then
        // fixes the starting point.
        ConsentGate.instance = null;
        ConsentGate.getInstance(activity).revokeConsent();
        Answers answers = new Answers();

        ConsentGate.requestConsent(activity, 7, answers);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ProtocolDialogActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, answers.agreed);

        ConsentGate.getInstance(activity).grantConsent();
        ConsentGate.requestConsent(activity, 7, answers);
        // The earlier intent was already taken from the shadow's queue, so anything non-null here
        // would be a second start.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, answers.agreed);
    }
}
