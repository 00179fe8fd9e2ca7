/*
 * Checks what ReportManager sends to the report server. Before each test, a local ad server starts
 * from a JSON stub file, ApiUrls is pointed at it and AdManager is initialized. Reports travel off
 * the test thread, so the tests poll the server's recorded reports rather than expecting them at
 * once. The last test calls the static replaceParam directly and needs no server.
 */
package com.vivo.mobilead.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vivo.mobilead.database.RequestInfo;
import com.vivo.mobilead.model.ApiUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.server.AdServerStandIn;

/** An event report is sent to the report server with its parameters filled in; a failed one is sent again. */
@RunWith(RobolectricTestRunner.class)
public class ReportManagerTest {
    private AdServerStandIn server;

    @Before
    public void setUp() throws Exception {
        // The server must be running before its baseUrl can be read, and ApiUrls must point at it
        // before any test builds a URL from ApiUrls.reportUrl.
        server = new AdServerStandIn(Paths.get("stubs/standin/server/adserver.json")).start();
        ApiUrls.setBaseUrl(server.baseUrl());
        AdManager.getInstance().init(RuntimeEnvironment.getApplication(), "test-app");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls at most 100 times with 50 ms sleeps, so it gives up after about 5 seconds. It returns
     * early once the wanted count has arrived, and it never fails on its own; the assertions that
     * follow do.
     */
    private void waitFor(int reports) throws InterruptedException {
        for (int i = 0; i < 100 && server.reports().size() < reports; i++) {
            Thread.sleep(50);
        }
    }

    private static RequestInfo clickReport() {
        // A LinkedHashMap keeps insertion order, so the query string comes out as event before
        // posId and can be compared as one exact string.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("event", "click");
        params.put("posId", "pos 1");
        params.put("empty", "");
        return new RequestInfo(RequestInfo.replaceParams(ApiUrls.reportUrl, params), "test");
    }

    @Test
    public void reportReachesTheServerWithItsParameters() throws Exception {
        ReportManager.getInstance().report(clickReport());
        waitFor(1);

        assertEquals(1, server.reports().size());
        // From the three parameters put in clickReport: the space in "pos 1" arrives as %20, and
        // the "empty" parameter, whose value is blank, is left out.
        assertEquals("event=click&posId=pos%201", server.reports().get(0));
    }

    @Test
    public void failedReportIsSentAgainOnTheNextRound() throws Exception {
        server.setAvailable(false);
        RequestInfo info = clickReport();
        // With the server unavailable, send returns false and counts one retry on the report
        // itself.
        assertTrue(!ReportManager.getInstance().send(info));
        assertEquals(1, info.getRetryTimes());
        assertTrue(server.reports().isEmpty());

        server.setAvailable(true);
        // The call with no argument sends the report that failed above; only one reaches the
        // server.
        ReportManager.getInstance().report();
        waitFor(1);
        assertEquals(1, server.reports().size());
    }

    @Test
    public void macroInTheUrlIsReplacedInsteadOfAppended() {
        // The macro is the key in upper case between double underscores: "ts" finds __TS__ and
        // puts 42 in its place.
        assertEquals("http://h/t?ts=42&x=1", ReportManager.replaceParam("http://h/t?ts=__TS__&x=1", "ts", "42"));
        // A key with no macro is appended with '&', and its value is URL-encoded, so "c&d" becomes
        // c%26d.
        assertEquals("http://h/t?a=1&b=c%26d", ReportManager.replaceParam("http://h/t?a=1", "b", "c&d"));
        // A null value empties the __SIGN__ macro instead of dropping the parameter.
        assertEquals("http://h/t?s=&x=1", ReportManager.replaceParam("http://h/t?s=__SIGN__&x=1", "sign", null));
    }
}
