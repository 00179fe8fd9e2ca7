package com.vivo.httpdns.trace.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.HttpDnsSDKService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class TraceCollectorTest {

    /** Each resolution is reported once, with one trace per handler call (a retry runs the chain again). */
    @Test
    public void eachResolutionIsReportedWithATracePerHandlerCall() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<String> events = new CopyOnWriteArrayList<>();
        assertTrue(HttpDnsSDKService.init(context, new ConfigOptions.Builder().setAppId("trace.app")
                .setCollector(new BaseCollector() {
                    @Override
                    public void init(Context context) {
                    }

                    @Override
                    public void onEvent(String message) {
                        events.add(message);
                    }
                }).build()));

        long deadline = System.currentTimeMillis() + 10000;
        while (events.isEmpty() && System.currentTimeMillis() < deadline) {
            HttpDnsSDKService.getIpsByHostSync("trace.app", "localhost");
            Thread.sleep(50);
        }

        assertEquals(1, events.size());
        // the report's field names are hidden (""), so its last field, the trace list, is what the JSON keeps:
        // local-DNS retry wrapper once, then cache lookup and system resolver for the first try and the retry
        JSONArray traces = new JSONObject(events.get(0)).getJSONArray("");
        assertEquals(5, traces.length());
    }
}
