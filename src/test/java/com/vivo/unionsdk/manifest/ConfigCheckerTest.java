package com.vivo.unionsdk.manifest;

import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigCheckerTest {

    /** The self check of an app that lacks the SDK's config asset fails instead of passing silently. */
    @Test
    public void appWithoutTheConfigAssetFailsTheSelfCheck() {
        assertThrows(IllegalArgumentException.class, () -> new ConfigChecker(RuntimeEnvironment.getApplication()).doTask());
    }
}
