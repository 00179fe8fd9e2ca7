/*
 * Drives AdSelectTask by hand and checks how it picks one source for position pos1. setUp builds a
 * two-source config, turns it into source items through AdSelectionUtils, pairs each item with a
 * loader string and wires a callback that records selections and errors in a shared list. Each
 * test feeds onAdResult one AdErrorBuilder result per source, then checks the recorded events and
 * the last SelectResult. JUnit makes a new instance for each test, so each test starts with a
 * fresh task, an empty list and a null result.
 */
package com.vivo.mobilead.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.constants.Constants.AdConstants;
import com.vivo.mobilead.manager.AdModelFactory;
import com.vivo.mobilead.model.SelectResult;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Once every source of a position has loaded, one is chosen by priority (or the main source's order). */
@RunWith(RobolectricTestRunner.class)
public class AdSelectTaskTest {
    /**
     * Callback events as text, in call order; tests check its size to show the task decided only
     * once.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Holds only the latest onResult value and stays null until the task reports.
     */
    private SelectResult selectResult;
    private AdSelectTask<String> task;
    /**
     * Shared by both tasks this class builds, so results from either land in the same fields.
     */
    private final AdSelectTask.SelectCallback callback = new AdSelectTask.SelectCallback() {
        @Override
        public void onResult(SelectResult result) {
            selectResult = result;
        }

        @Override
        public void onAdSelected(Integer adId) {
            events.add("selected " + adId);
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            events.add("error " + errorCode);
        }
    };

    @Before
    public void setUp() throws Exception {
        // vivo (main source) ranks 2, Pangle ranks 1
        AdModelFactory.getInstance().createAdConfig(new JSONObject("{\"mode\":2,"
                + "\"sources\":[{\"id\":1,\"value\":\"vivo\"},{\"id\":3,\"value\":\"tt\"}],"
                + "\"positions\":{\"pos1\":[{\"id\":1,\"weight\":1,\"priority\":2,\"score\":1},"
                + "{\"id\":3,\"weight\":1,\"priority\":1,\"score\":1}]}}"));
        // Reads the config created just above, so it must run after createAdConfig; its keys are
        // the source ids the task waits on.
        HashMap<Integer, AdItem2> sources = AdSelectionUtils.selectAdsByPosition("pos1");
        // One loader per source key, so the task has a loader for each source in the map; the
        // String type parameter lets plain text serve as loaders.
        HashMap<Integer, String> loaders = new HashMap<>();
        for (Integer id : sources.keySet()) {
            loaders.put(id, "loader" + id);
        }
        task = new AdSelectTask<>(sources, loaders, "pos1", "t1");
        task.setCallback(callback);
    }

    @Test
    public void sourceWithTheBestPriorityWinsWhenBothLoad() {
        // Source 1 answers first, yet the single event after both answers is for source 3, so this
        // answer alone triggered no choice.
        task.onAdResult(new AdErrorBuilder().setSource(AdConstants.VIVO).setSuccess(true).setData("vivo ad"));
        task.onAdResult(new AdErrorBuilder().setSource(AdConstants.PANGLE).setSuccess(true).setData("tt ad"));

        assertEquals(1, events.size());
        // Priority 1 beats priority 2, so the lower number wins: source 3 is chosen even though
        // source 1 answered first.
        assertEquals("selected 3", events.get(0));
        assertEquals("3", selectResult.selectedId);
        assertEquals("tt ad", selectResult.data);
        assertEquals(3, selectResult.weightedId);
    }

    @Test
    public void mainSourceOrderOverridesPriorityAndAFailedSourceIsSkipped() {
        // A failed answer still counts as an answer, so the task can decide once the other source
        // reports; its code 402114 is kept.
        task.onAdResult(new AdErrorBuilder().setSource(AdConstants.PANGLE).setSuccess(false).setCode(402114).setMsg("no fill"));
        // The main source's answer carries an order list and a request id; the failed first entry
        // is skipped and the next source that loaded is picked.
        task.onAdResult(new AdErrorBuilder().setSource(AdConstants.VIVO).setSuccess(true).setData("vivo ad")
                .setPriorityIds(new int[]{AdConstants.PANGLE, AdConstants.VIVO}).setRequestId("req-1"));

        assertEquals("selected 1", events.get(0));
        assertEquals("vivo ad", selectResult.data);
        assertEquals("req-1", selectResult.requestId);
        // The failed source's code leads the error string, so failures are recorded even when an
        // ad is chosen.
        assertTrue(selectResult.errorCodes.startsWith("402114"));
    }

    @Test
    public void sourcesOfEqualPriorityWithTinyWeightsStillGiveAnAd() {
        // weights that add up to less than 1/100
        HashMap<Integer, AdItem2> sources = new HashMap<>();
        HashMap<Integer, String> loaders = new HashMap<>();
        for (int id : new int[]{AdConstants.VIVO, AdConstants.PANGLE}) {
            AdItem2 item = new AdItem2();
            item.id = id;
            // 0.004 + 0.004 = 0.008; with equal priority 1 the choice must come from these
            // weights.
            item.weight = 0.004f;
            item.priority = 1;
            item.score = 1;
            sources.put(id, item);
            loaders.put(id, "loader" + id);
        }
        // Built straight from these items, not from the config, with its own tag.
        AdSelectTask<String> unweighted = new AdSelectTask<>(sources, loaders, "pos1", "t2");
        unweighted.setCallback(callback);

        unweighted.onAdResult(new AdErrorBuilder().setSource(AdConstants.PANGLE).setSuccess(true).setData("tt ad"));
        unweighted.onAdResult(new AdErrorBuilder().setSource(AdConstants.VIVO).setSuccess(true).setData("vivo ad"));

        assertEquals(1, events.size());
        // Which source wins is not fixed; the check is only that exactly one is picked and that it
        // carries data.
        assertTrue(events.get(0), events.get(0).startsWith("selected "));
        assertTrue(selectResult.data != null);
    }

    @Test
    public void allSourcesFailingEndsInTheLastError() {
        task.onAdResult(new AdErrorBuilder().setSource(AdConstants.PANGLE).setSuccess(false).setCode(402114).setMsg("no fill"));
        task.onAdResult(new AdErrorBuilder().setSource(AdConstants.VIVO).setSuccess(false).setCode(40218).setMsg("empty"));

        // With every source failed, the last event is the error of the last failed answer, 40218,
        // not the first.
        assertEquals("error 40218", events.get(events.size() - 1));
        assertNull(selectResult.data);
    }
}
