/*
 * Sends plugin download and install events to ReportUtils as string maps, each holding the plugin
 * version and an event name.
 */
package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.report.ReportUtils;

import java.util.HashMap;

/** Reports the plugin APK's install results. */
public class StabilityReporter {
    /**
     * Sends only the version and the event name plugin_download.
     */
    public static void recordVersion(Context context, String versionCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pluginVersion", versionCode);
        params.put("event", "plugin_download");
        ReportUtils.reportMap(params, context);
    }

    /**
     * result and verifyCode are sent as decimal strings; their meanings are set by the caller.
     */
    public static void reportResult(Context context, int result, int verifyCode, String versionCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pluginVersion", versionCode);
        params.put("event", "plugin_install");
        params.put("result", String.valueOf(result));
        params.put("verifyCode", String.valueOf(verifyCode));
        ReportUtils.reportMap(params, context);
    }
}
