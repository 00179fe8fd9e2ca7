/*
 * Holds the app's init parameters and decides whether a feature is enabled. init() must run before
 * start(), which marks the manager started, initializes the SDK client with the stored context,
 * app id and config, and sends a report with code 1. checkEnabled() reads a device-dependent
 * switch, forces false when syncCount is 2, then passes the result through resolveEnabled().
 */
package com.vivo.unionsdk.core;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.SwitchManager;
import com.vivo.unionsdk.init.SdkClientManager;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

public class SdkConfigManager {

	private Context appContext;
	private String appId;
	/**
	 * Set by start() and never reset, so once true it stays true for the process.
	 */
	private boolean started = false;
	private VivoConfigInfo configInfo;

	private SdkConfigManager() {

	}

	public static SdkConfigManager getInstance() {
		return SdkConfigManagerHolder.instance;
	}

	public static class SdkConfigManagerHolder {
		public static SdkConfigManager instance = new SdkConfigManager();
	}

	public void init(Context context, String appId, VivoConfigInfo vivoConfigInfo) {
		// Keeps the application context so the singleton does not hold an activity.
		this.appContext = context.getApplicationContext();
		this.appId = appId;
		this.configInfo = vivoConfigInfo;
	}

	public void start() {
		this.started = true;
		LOG.d(Base64DecryptUtils.decrypt(new byte[] {}, 231),
				HexDecryptUtils.decrypt(new byte[] {}, 33));
		SdkClientManager.getInstance().initClient(appContext, appId, configInfo);
		HashMap<String, String> eventParams =
				new HashMap<String, String>();
		eventParams.put(HexDecryptUtils.decrypt(new byte[] {}, 28),
				Base64DecryptUtils.decrypt(new byte[] {}, 244));
		ReportUtils.reportWithCode(eventParams,
				appContext, 1,
				appContext.getPackageName(), null);
	}

	public boolean resolveEnabled(boolean enabled) {
		// on non-vivo devices a disabled flag falls back to whether start() ran
		if (!Helpers.isVivoMobile() && !enabled) {
			return started;
		}

		return enabled;
	}

	public boolean checkEnabled(Context context, int syncCount) {
		boolean enabled;
		if (Helpers.isVivoMobile()) {
			enabled = SwitchManager.getInstance(context).isSwitchOn(HexDecryptUtils.decrypt(new byte[] {}, 80));
		} else {
			// The switch is read inverted here: when it is on, the result is disabled.
			enabled = !SwitchManager.getInstance(context).isSwitchOn(Base64DecryptUtils.decrypt(new byte[] {}, 185));
		}
		LOG.d(Base64DecryptUtils.decrypt(new byte[] {}, 236),
				Base64DecryptUtils.decrypt(new byte[] {}, 217) + Helpers.isVivoMobile()
						+ Base64DecryptUtils.decrypt(new byte[] {}, 125) + enabled);
		// Applied after the switch is read, so a sync count of 2 overrides any switch state.
		if (syncCount == 2) {
			enabled = false;
		}

		// On a device where Helpers.isVivoMobile() is false, syncCount 2 after start() gives
		// false, which resolveEnabled() turns into started, so the result is true.
		return SdkConfigManager.getInstance().resolveEnabled(enabled);
	}

}
