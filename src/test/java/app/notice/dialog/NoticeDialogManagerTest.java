package app.notice.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.ly.ttkpbl.vivo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.config.loader.PrefsHelper;
import app.launcher.core.LaunchManager;

@RunWith(RobolectricTestRunner.class)
public class NoticeDialogManagerTest {

    // the server's notice list as the parser reads it: its field names are hidden ("" at run time),
    // so one value gives the notice's key, id, type and action
    private static String notices(String value) {
        return "{\"\":{\"\":[{\"\":\"" + value + "\"}]}}";
    }

    @Before
    public void setUp() {
        PrefsHelper.prefs = null; // the helper keeps the first test application's preferences otherwise
        LaunchManager.obtainInstance().init(RuntimeEnvironment.getApplication());
        // An activity is up so the delayed dialog has one to show on.
        Robolectric.buildActivity(Activity.class).setup();
    }

    /** A type-1001 notice shows one second after the login, on the last activity, and not at the next login. */
    @Test
    public void onceNoticeShowsAtTheFirstLoginOnly() {
        NoticeDialogManager.getInstance().handleResponse(notices("1001"));
        // Moves the main looper's clock past the one-second delay, so the posted show runs.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("1001", ((TextView) dialog.findViewById(R.id.login_notice_title)).getText().toString());
        dialog.findViewById(R.id.login_notice_confirm).performClick();
        assertFalse(dialog.isShowing());

        // Clears the recorded dialogs, so a null below means no new dialog was made.
        ShadowDialog.reset();
        // A new manager object stands for the next login. The mark that stops the second show
        // therefore cannot live in the first object's instance fields.
        new NoticeDialogManager().handleResponse(notices("1001"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** A type-1002 notice shows once a day: the same day's second login gets no dialog. */
    @Test
    public void dailyNoticeShowsOncePerDay() {
        new NoticeDialogManager().handleResponse(notices("1002"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNotNull(ShadowDialog.getLatestDialog());

        ShadowDialog.reset();
        new NoticeDialogManager().handleResponse(notices("1002"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
