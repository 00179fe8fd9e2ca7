/*
 * Checks that DeviceIdHelper.requestOaid, on the Robolectric device, ends in the failure callback
 * within 10 s.
 */
package com.vivo.mobilead.device;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** On a device without a vendor OAID service the OAID request ends in onOaidFailed, not a hang. */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdHelperTest {

    @Test
    public void deviceWithoutOaidServiceReportsFailure() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<Object> result = new AtomicReference<>();
        // The listener records whichever callback fires, the id string or the exception, and
        // releases the latch either way.
        DeviceIdHelper.requestOaid(RuntimeEnvironment.getApplication(), new DeviceIdListener() {
            @Override
            public void onOaidReceived(String oaid) {
                result.set(oaid);
                done.countDown();
            }

            @Override
            public void onOaidFailed(Exception exception) {
                result.set(exception);
                done.countDown();
            }
        });
        // The 10 s bound makes a request that never calls back fail the test rather than hang it.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // An Exception here, not a String, shows that the failure callback fired.
        assertTrue(result.get() instanceof Exception);
    }
}
