/*
 * Checks the spend limits of RewardTimer, reached as PayManager's orderHandler, by storing an age
 * level and calling checkAndShowLimitDialog. That call returns true when an amount is refused and
 * then shows a dialog with an OK button.
 */
package app.device.config;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.ly.ttkpbl.vivo.R;

import app.config.loader.MMKVStore;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// the minors' spend limits that PayManager.requestPay checks before any channel is asked
@RunWith(RobolectricTestRunner.class)
public class RewardTimerTest {

    private final BillingTestSupport support = new BillingTestSupport();

    @Before
    public void setUp() throws Exception {
        support.setUp();
        // LIMIT_FLAG "1" goes into the package's meta-data before startBilling, so billing is set
        // up with it present.
        PackageInfo info = shadowOf(support.app.getPackageManager()).getInternalMutablePackageInfo(support.app.getPackageName());
        Bundle meta = new Bundle();
        meta.putString("LIMIT_FLAG", "1");
        info.applicationInfo.metaData = meta;
        Robolectric.buildActivity(Activity.class).setup();
        support.startBilling("com.sdk.pay.channel.PayChannelPlugin");
    }

    @After
    public void tearDown() {
        support.tearDown();
    }

    /**
     * Writes the level as a string into MMKVStore; the tests set the age that the limits check
     * through this entry.
     */
    private static void age(int level) {
        MMKVStore.putString("", String.valueOf(level));
    }

    private static RewardTimer limits() {
        return PayManager.getManager().orderHandler;
    }

    @Test
    public void aRefusedPayShowsTheLimitDialog() {
        age(10);
        assertTrue(limits().checkAndShowLimitDialog(6000));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_OK).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void teenLimitsCountSinglePayAndTheMonth() {
        // At level 10, a single pay of 5000 passes and 5001 is refused.
        age(10);
        assertFalse(limits().checkAndShowLimitDialog(5000));
        assertTrue(limits().checkAndShowLimitDialog(5001));
        PayParams paid = new PayParams();
        paid.setResultCode(0);
        paid.setRetryTimes(16000);
        // The recorded paid result, 16000 set through setRetryTimes, counts toward the month:
        // 16000 + 4000 = 20000 passes, while 4001 makes 20001 and is refused.
        limits().recordTaskResult(paid);
        assertFalse(limits().checkAndShowLimitDialog(4000));
        assertTrue(limits().checkAndShowLimitDialog(4001));

        // level goes back to -1 before the new age is stored; the checks that follow expect level
        // 17's limit of 10000 per pay.
        limits().level = -1;
        age(17);
        assertFalse(limits().checkAndShowLimitDialog(10000));
        assertTrue(limits().checkAndShowLimitDialog(10001));
    }

    @Test
    public void childrenCannotPayAndAdultsAreNotLimited() {
        age(7);
        // Level 7 is refused even an amount of 1, while level 18 below passes 1000000.
        assertTrue(limits().checkAndShowLimitDialog(1));
        limits().level = -1;
        age(18);
        assertFalse(limits().checkAndShowLimitDialog(1000000));
    }
}
