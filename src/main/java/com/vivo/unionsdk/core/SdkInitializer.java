/*
 * Holds one startup initializer that keeps an enabled flag, a position used as report type, and a
 * code to report while disabled. reportStartup sends one of two startup reports depending on
 * SdkConfigManager's enable check. When that check fails, it also asks UnionSdkManager to check
 * login state. It then runs initCheck, which refreshes a configuration-driven switch flag and may
 * start a plugin update check. reportStartup sets enabled to true, so setReportCode changes the
 * code only while setEnabled(false, ...) is in effect.
 */
package com.vivo.unionsdk.core;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.SwitchManager;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.update.check.PluginUpdateHelper;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

/**
 * Manages initialization of SDK plugin
 */
public class SdkInitializer {

    /**
     * The holder class is initialised on first access, and JVM class initialisation creates a
     * single instance without locking.
     */
    public static SdkInitializer getInstance() {
        return InstanceHolder.instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * A position of -1 keeps the current value. For example, setEnabled(false, -1) leaves position
     * at 1.
     */
    public void setEnabled(boolean enabled, int position) {
        this.enabled = enabled;
        if (position != -1) {
            this.position = position;
        }
    }

    /**
     * Enabled is set before the check, so any later setReportCode call is ignored.
     */
    public void reportStartup(Context context) {
        enabled = true;
        Context applicationContext = context.getApplicationContext();
        // The enabled branch reports with fixed type 1 and the application context. The disabled
        // branch uses position as the type and sends the stored report code.
        if (SdkConfigManager.getInstance().checkEnabled(context, position)) {
            // sdk enabled
            HashMap<String, String> params = new HashMap<>();
            String startupTime = String.valueOf(System.currentTimeMillis());
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 207), startupTime);
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 147), Base64DecryptUtils.decrypt(new byte[]{}, 147));
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 119), HexDecryptUtils.decrypt(new byte[]{}, 118));
            ReportUtils.reportWithCode(params, applicationContext, 1, applicationContext.getPackageName(), null);
        } else {
            // sdk disabled, also report
            HashMap<String, String> params = new HashMap<>();
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 100), Base64DecryptUtils.decrypt(new byte[]{}, 32));
            String reportCode = String.valueOf(this.reportCode);
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 218), reportCode);
            ReportUtils.reportWithCode(params, context, position, context.getPackageName(), null);
        }
        // check login status
        if (!SdkConfigManager.getInstance().checkEnabled(context, position)) {
            UnionSdkManager.getInstance().checkLoginState();
        }
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 20), Base64DecryptUtils.decrypt(new byte[]{}, 162));
        initCheck(context);
    }

    public void setReportCode(int code) {
        if (enabled) {
            return;
        }
        this.reportCode = code;
    }

    public void initCheck(Context context) {
        // A null context logs an error and skips both the flag refresh and the update check.
        if (null == context) {
            LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 158), HexDecryptUtils.decrypt(new byte[]{}, 248));
            return;
        }

        updateVivoFlag(context);

        // The update check runs only when several conditions hold: Helpers.isThirdApp is true, the
        // configured flag matches, SDK_INT is at least the configured minimum (default M, API 23),
        // and the device check in Helpers returns false.
        boolean autoPresent = TextUtils.equals(ConfigManager.getInstance().getValue(HexDecryptUtils.decrypt(new byte[]{}, 10), Base64DecryptUtils.decrypt(new byte[]{}, 12)), HexDecryptUtils.decrypt(new byte[]{}, 156));
        int minAndroidVersion = Helpers.stringToInt(ConfigManager.getInstance().getValue(Base64DecryptUtils.decrypt(new byte[]{}, 239), String.valueOf(Build.VERSION_CODES.M)), Build.VERSION_CODES.M);
        if (Helpers.isThirdApp() && autoPresent && Build.VERSION.SDK_INT >= minAndroidVersion && !Helpers.isVivoMobile()) {
            PluginUpdateHelper.checkUpdate(context);
        }

        String sts = HexDecryptUtils.decrypt(new byte[]{}, 119) + Helpers.isVivoMobile();
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 247), sts);

    }

    private void updateVivoFlag(Context context) {
        // The device check picks the config key, and the same key is later read in the listener
        // and written to SwitchManager.
        final String key = Helpers.isVivoMobile() ? HexDecryptUtils.decrypt(new byte[]{}, 83) : HexDecryptUtils.decrypt(new byte[]{}, 138);
        ConfigManager.getInstance().refresh(context.getPackageName(),
                new ConfigManager.RefreshListener() {
                    @Override
                    public void onRefreshed() {
                        String result = ConfigManager.getInstance().getValue(key, "");
                        // The flag is true only when the value is non-empty and contains either a
                        // fixed token or the device product name.
                        boolean flag = !TextUtils.isEmpty(result) && (result.contains(HexDecryptUtils.decrypt(new byte[]{}, 71)) || result.contains(Device.getProductName()));
                        SwitchManager.getInstance(context).setFlag(key, flag);
                    }
                });
    }

    /**
     * Starts true, so setReportCode has no effect until setEnabled(false, ...) is called.
     */
    private boolean enabled = true;

    /**
     * code reported when the sdk is not enabled
     */
    private int reportCode = 1;

    /**
     * passed to the enable check and used as report type
     */
    private int position = 1;

    /**
     * Public static holder whose only field is the shared instance returned by getInstance.
     */
    public static class InstanceHolder {
        public static final SdkInitializer instance = new SdkInitializer();
    }
}
