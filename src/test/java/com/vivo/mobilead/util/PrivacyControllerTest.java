/*
 * These tests drive the PrivacyController singleton by installing the host app's
 * VCustomController, setting the server's level and value masks with setLevelAndValueC, and then
 * reading the allowed flags. The singleton keeps its state between tests, so each test sets both
 * the controller and the masks before reading.
 */
package com.vivo.mobilead.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.model.VCustomController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the host app allows (its VCustomController) gates the device data, unless the server config decides. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyControllerTest {

    @Before
    public void setUp() {
        // The SDK is initialised with the application before the privacy controller is used.
        AdManager.getInstance().init(RuntimeEnvironment.getApplication(), "test-app");
    }

    @Test
    public void hostControllerDecidesWhenTheServerSetsNothing() {
        // Only applist and location are overridden here. The MAC and IP checks below read true,
        // which are the answers the base VCustomController gives.
        PrivacyController.getInstance().setCustomController(new VCustomController() {
            @Override
            public boolean isCanUseApplist() {
                return false;
            }

            @Override
            public boolean isCanUseLocation() {
                return false;
            }
        });
        // Both masks are 0, so the server has decided no section and every flag follows the host
        // controller.
        PrivacyController.getInstance().setLevelAndValueC(0, 0);

        assertFalse(PrivacyController.getInstance().isApplistAllowed());
        assertFalse(PrivacyController.getInstance().isLocationAllowed());
        assertTrue(PrivacyController.getInstance().isMacAllowed());
        assertTrue(PrivacyController.getInstance().isIpAllowed());
    }

    @Test
    public void serverBitOverridesTheHostController() {
        PrivacyController.getInstance().setCustomController(new VCustomController() {
            @Override
            public boolean isCanUseMac() {
                return true;
            }
        });
        // Evaluates to 1, the lowest bit: section number 1 minus 1 gives the shift.
        int macSection = 1 << (1 - 1);
        // the server marks the MAC section as decided (value bit set) and forbidden (level bit clear)
        PrivacyController.getInstance().setLevelAndValueC(0, macSection);
        // The host says yes, but the server's decision (value bit set, level bit clear) wins.
        assertFalse(PrivacyController.getInstance().isMacAllowed());
        // Network also reads false under these masks, while the host controller overrides only the
        // MAC method.
        assertFalse(PrivacyController.getInstance().isNetworkAllowed());

        // ... and allowed (level bit set)
        PrivacyController.getInstance().setLevelAndValueC(macSection, macSection);
        // With both bits set the server allows MAC, matching the host's answer.
        assertTrue(PrivacyController.getInstance().isMacAllowed());
    }
}
