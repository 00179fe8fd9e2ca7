package com.vivo.mobilead.unified.expressad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.vivo.mobilead.listener.AdCallback;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.AdErrorBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A third-party network wrapper hands the network's "no fill" to the source choice as a failed
 * result, so that the SDK can fall back to another source.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeExpressAdTest {
    @Test
    public void noFillOfTheNetworkIsAFailedSourceResult() {
        final List<AdErrorBuilder> results = new ArrayList<>();
        // "gdt-pos" is the position; in this test setup the network answers with no fill.
        NativeExpressAd ad = new NativeExpressAd(RuntimeEnvironment.getApplication(), new AdParams.Builder("gdt-pos").build());
        ad.setResultCallback(new AdCallback() {
            @Override
            public void onAdResult(AdErrorBuilder result) {
                results.add(result);
            }
        });
        // The result arrives during load(): no looper is idled, yet exactly one result must be
        // there right after the call.
        ad.load();
        assertEquals(1, results.size());
        // No fill comes back as a result with success false, not as an exception.
        assertFalse(results.get(0).isSuccess());
    }
}
