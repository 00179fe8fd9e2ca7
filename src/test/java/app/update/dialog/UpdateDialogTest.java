package app.update.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.ly.ttkpbl.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import app.config.loader.PrefsHelper;
import app.launcher.core.LaunchManager;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

    /**
     * An optional update (dialog type 2) offered at the start shows two seconds later with its description;
     * "later" closes it. The update map's keys are hidden ("" at run time), so one value fills every field.
     */
    @Test
    public void optionalUpdateShowsAfterTwoSecondsAndLaterClosesIt() {
        PrefsHelper.prefs = null; // the helper keeps the first test application's preferences otherwise
        LaunchManager.obtainInstance().init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, String> info = new HashMap<>();
        info.put("", "2");

        new UpdateDialog(info).show(activity, false);
        // Running only the work that is due now must show nothing. The show waits for its
        // two-second delay.
        ShadowLooper.idleMainLooper();
        assertNull(ShadowDialog.getLatestDialog());
        // Advances the clock by the two seconds, which runs the delayed show.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("2", ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());
        // tv_right_btn is the "later" button; clicking it must close the dialog.
        dialog.findViewById(R.id.tv_right_btn).performClick();
        assertFalse(dialog.isShowing());
    }
}
