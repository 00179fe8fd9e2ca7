/*
 * These tests load a mediation config into the shared AdModelFactory and then ask AdSelectionUtils
 * three things: which sources a position gets, what request timeout a source has, and how source
 * ids map to names. Selection reads whatever config was loaded last, so each test loads its own
 * before selecting. The second test loads two configs in turn and checks the result after each
 * one.
 */
package com.vivo.mobilead.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.constants.Constants.AdConstants;
import com.vivo.mobilead.manager.AdModelFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** Choosing the ad sources of a position from the mediation config (weights, scores, default source). */
@RunWith(RobolectricTestRunner.class)
public class AdSelectionUtilsTest {

    /**
     * Parses the text into a JSONObject before handing it on; malformed text throws JSONException
     * and fails the test before any selection runs.
     */
    private static void loadConfig(String json) throws Exception {
        AdModelFactory.getInstance().createAdConfig(new JSONObject(json));
    }

    @Test
    public void selectsSourcesOfThePositionByWeightAndScore() throws Exception {
        // Mode 2 names sources 1 ("vivo") and 3 ("tt"), gives only source 3 a timeout of 2500 ms,
        // and lists three sources for pos1 with equal weights. Source 4 has score 0 and has no
        // entry in the sources list.
        loadConfig("{\"mode\":2,\"sources\":[{\"id\":1,\"value\":\"vivo\"},{\"id\":3,\"value\":\"tt\"}],"
                + "\"timeouts\":{\"3\":2500},"
                + "\"positions\":{\"pos1\":[{\"id\":1,\"weight\":1,\"priority\":1,\"score\":1},"
                + "{\"id\":3,\"weight\":1,\"priority\":2,\"score\":1},"
                + "{\"id\":4,\"weight\":1,\"priority\":3,\"score\":0}]}}");

        HashMap<Integer, AdItem2> chosen = AdSelectionUtils.selectAdsByPosition("pos1");

        assertEquals(2, chosen.size());
        assertTrue(chosen.containsKey(1));
        assertTrue(chosen.containsKey(3));
        assertFalse("a source with score 0 is never chosen", chosen.containsKey(4));
        // Source 3 gets its configured 2500 ms, while source 2 has no timeout entry and comes back
        // as 1500 ms.
        assertEquals(Long.valueOf(2500L), AdSelectionUtils.getRequestTimeout(3));
        assertEquals(Long.valueOf(1500L), AdSelectionUtils.getRequestTimeout(2));
        // The id-to-name map is built from the sources list, so id 1 maps to "vivo".
        assertEquals("vivo", AdSelectionUtils.getAdIdToValueMap().get(1));
    }

    @Test
    public void unknownPositionOrDisabledConfigFallsBackToTheDefaultSource() throws Exception {
        // Mode 2 with no positions at all, so "unknown" has no entry and selection falls back to a
        // single item under AdConstants.defaultId.
        loadConfig("{\"mode\":2,\"sources\":[{\"id\":1,\"value\":\"vivo\"}],\"positions\":{}}");
        HashMap<Integer, AdItem2> chosen = AdSelectionUtils.selectAdsByPosition("unknown");
        assertEquals(1, chosen.size());
        AdItem2 item = chosen.get(AdConstants.defaultId);
        // The fallback item carries the position id that was asked for, not one from the config.
        assertEquals("unknown", item.posId);

        // Mode 0 replaces the previous config. Even though pos1 is listed, only the default source
        // comes back, and the id-to-name map is empty in this mode.
        loadConfig("{\"mode\":0,\"sources\":[{\"id\":3,\"value\":\"tt\"}],"
                + "\"positions\":{\"pos1\":[{\"id\":3,\"weight\":1,\"score\":1}]}}");
        chosen = AdSelectionUtils.selectAdsByPosition("pos1");
        assertEquals(1, chosen.size());
        assertTrue(chosen.containsKey(AdConstants.defaultId));
        assertTrue(AdSelectionUtils.getAdIdToValueMap().isEmpty());
    }
}
