/*
 * Sends ad statistics and configuration events to reporting services, partly gated by a remote
 * switch. isEnabled reads a JSON config string through omoyeb and, if a given key is present,
 * treats an integer field equal to 1 as on. reportStats and uploadParams check this switch once on
 * the calling thread before doing any work, while uploadRateInfo does not check it. reportStats
 * reads fields from an ad model after a one-second delay, passes them to StatsReporter, and
 * attaches then resets the shared pendingCount. The other two send maps to
 * ServiceRegistry.settingsStore on a new thread when that store is set.
 */
package app.report;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.config.omoyeb;
import com.ads.mediation.adapter.AdSdkAdapter;
import com.vivo.ad.model.b;
import com.vivo.ad.model.w;

import java.util.HashMap;

import app.sdk.base.common.registry.ServiceRegistry;
import app.sdk.base.common.registry.service.EventReporter;
import app.config.loader.AppLog2;
import app.sdk.base.common.util.StatsReporter;
import app.sdk.base.common.util.ThreadHelper;
import app.launcher.core.LaunchManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportUploader {

    /**
     * Public shared map; reportStats builds a local map of the same name instead of using this
     * one.
     */
    public static HashMap<String, String> extraParams = new HashMap<>();
    /**
     * Added to the next stats report when non-zero, and reset to 0 after reportData returns.
     */
    public static int pendingCount;

    /**
     * 读取配置判断是否开启上报
     */
    private static boolean isEnabled() {
        String config = omoyeb.gjWFFeWxRHTy(Base64DecryptUtils.decrypt(new byte[]{}, 163));
        // Reporting is off by default: a missing config, a parse error or an absent key leaves
        // this false, and any value other than 1, such as 0 or 2, also counts as off.
        boolean isOpen = false;
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject configObj = new JSONObject(config);
                if (configObj.has(HexDecryptUtils.decrypt(new byte[]{}, 149))) {
                    // If this field is missing or not numeric, getInt throws and the catch leaves
                    // reporting off; a numeric string such as "1" is accepted.
                    int gdt = configObj.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 107));
                    AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 197),
                            Base64DecryptUtils.decrypt(new byte[]{}, 254) + gdt);
                    isOpen = (gdt == 1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 109), Base64DecryptUtils.decrypt(new byte[]{}, 156));
        }
        return isOpen;
    }

    /**
     * The switch is checked now, but the model is read one second later on the helper's thread, so
     * the fields reflect that later moment.
     */
    public static void reportStats(final b adModel) {
        // 是否需要上报
        if (!isEnabled()) return;
        ThreadHelper.postDelayed3(new Runnable() {
            @Override
            public void run() {
             try {
                 // The local map shadows the static extraParams, so each report starts empty and
                 // nothing carries over between reports.
                 HashMap<String, String>extraParams = new HashMap<>();
                 extraParams.put(HexDecryptUtils.decrypt(new byte[]{}, 204), adModel.L());
                extraParams.put(HexDecryptUtils.decrypt(new byte[]{}, 158),  adModel.n() + "");
                extraParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 241), adModel.l() + "");
                 extraParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 12),adModel.e0() ? HexDecryptUtils.decrypt(new byte[]{}, 141) : HexDecryptUtils.decrypt(new byte[]{}, 194));
                // Optional fields sit in their own try, so bad reward JSON or a failing nested
                // call only drops the optional fields after it, not the whole report.
                try {
                if (adModel.J()!=null) {
                    w rewardConfig = adModel.J();
                    JSONObject info = new JSONObject(rewardConfig.u());
                    extraParams.put(HexDecryptUtils.decrypt(new byte[]{}, 154), info.optString(Base64DecryptUtils.decrypt(new byte[]{}, 241)));
                }
                   if (adModel.g() != null) {
                    extraParams.put(HexDecryptUtils.decrypt(new byte[]{}, 109), adModel.g().e() );
                   }
                   if (adModel.f() != null) {
                       extraParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 27), adModel.f().toString());
                   }
                } catch (Exception ignored) {}
                // A zero count is omitted rather than sent as "0".
                if (pendingCount != 0) {
                    extraParams.put(HexDecryptUtils.decrypt(new byte[]{}, 165), pendingCount + "");
                }
                StatsReporter.reportData(LaunchManager.obtainInstance().getActiveContext(), Base64DecryptUtils.decrypt(new byte[]{}, 252), extraParams);
                // The reset only runs if reportData returns normally; if it throws, the count is
                // kept for the next report.
                pendingCount = 0;
             } catch (Exception e) {
                AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 4), HexDecryptUtils.decrypt(new byte[]{}, 112));
             }
            }
        }, 1000);
    }

    /**
     * Runs without the isEnabled check. The map carries both flags as decrypted strings plus
     * AdSdkAdapter's x5_rate and x6_rate, read when the thread runs. The debug log below may
     * therefore run before the event is sent.
     */
    public static void uploadRateInfo(final boolean x5Enable, final boolean x6Enable) {
        new Thread(new Runnable() {
            @Override
            public void run() {
               if (ServiceRegistry.settingsStore!=null) {
                   HashMap<String, String> map = new HashMap<>();
                   map.put(HexDecryptUtils.decrypt(new byte[]{}, 191), x5Enable ? Base64DecryptUtils.decrypt(new byte[]{}, 4) : HexDecryptUtils.decrypt(new byte[]{}, 133));
                   map.put(HexDecryptUtils.decrypt(new byte[]{}, 103), x6Enable ? Base64DecryptUtils.decrypt(new byte[]{}, 197) : HexDecryptUtils.decrypt(new byte[]{}, 209));
                   map.put(Base64DecryptUtils.decrypt(new byte[]{}, 205), AdSdkAdapter.x5_rate + "");
                   map.put(Base64DecryptUtils.decrypt(new byte[]{}, 207), AdSdkAdapter.x6_rate + "");
                   ServiceRegistry. settingsStore.onEvent(LaunchManager.obtainInstance().getApplication(), Base64DecryptUtils.decrypt(new byte[]{}, 0), map);
               }
            }
        }).start();
        AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 73), Base64DecryptUtils.decrypt(new byte[]{}, 181) + x5Enable + HexDecryptUtils.decrypt(new byte[]{}, 71) + x6Enable);
    }

    /**
     * params is sent from the new thread without a copy, so changes the caller makes afterwards
     * can affect what is sent; the debug log reads it on the calling thread.
     */
    public static void uploadParams(final HashMap params) {
        // 是否需要上传
        if (!isEnabled()) return;
        
        new Thread(new Runnable() {
            @Override
            public void run() {
                // settingsStore is read once into a local, so the null check and the call see the
                // same value.
                EventReporter s = ServiceRegistry.settingsStore;
                if (s != null) {
                    s. onEvent(LaunchManager.obtainInstance().getApplication(), Base64DecryptUtils.decrypt(new byte[]{}, 47), params);
                }
            }
        }).start();
        AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 225),
                HexDecryptUtils.decrypt(new byte[]{}, 82) +
                        params.toString());
    }
}
