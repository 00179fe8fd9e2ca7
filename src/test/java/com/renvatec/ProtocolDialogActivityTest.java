package com.renvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ui.popup.ConsentGate;
import ui.popup.ResultCallback;

// The screen itself can't open here: its link colours are hidden strings ("" at run time), which
// Color.parseColor refuses in onCreate. What leads to it is tested.
@RunWith(RobolectricTestRunner.class)
public class ProtocolDialogActivityTest {

    @Test
    public void consentGateOpensTheScreenUntilConsentIsGranted() {
        ConsentGate.instance = null;
        List<String> answers = new ArrayList<>();
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onAgreed() {
                answers.add("agreed");
            }

            @Override
            public void onRejected() {
                answers.add("rejected");
            }
        };
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ConsentGate.requestConsent(game, 7, callback);
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(ProtocolDialogActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(callback, ConsentGate.getInstance(game).callback);
        assertEquals(List.of(), answers);

        ConsentGate.getInstance(game).grantConsent();
        ConsentGate.requestConsent(game, 7, callback);
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals(List.of("agreed"), answers);
    }
}
