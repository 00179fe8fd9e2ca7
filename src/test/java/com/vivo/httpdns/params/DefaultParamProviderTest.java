/*
 * Checks that DefaultParamProvider produces a non-empty device id and that a second provider for
 * the same app returns the same one.
 */
package com.vivo.httpdns.params;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.httpdns.config.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DefaultParamProviderTest {

    /** The device id sent with the queries is generated once and kept across launches. */
    @Test
    public void generatedDeviceIdIsKeptAcrossInstances() {
        Context context = RuntimeEnvironment.getApplication();
        Config config = new Config(context, "params.app");

        // Two separate instances share the context, app id and config; equal results show the
        // second reads back what the first produced instead of making a new id.
        String first = new DefaultParamProvider(context, "params.app", config).getUuid();
        String second = new DefaultParamProvider(context, "params.app", config).getUuid();

        assertFalse(TextUtils.isEmpty(first));
        assertEquals(first, second);
    }
}
