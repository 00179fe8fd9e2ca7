/*
 * Runs one authentication session at a time for the calling activity. authenticate() stores the
 * callback, activity and client id, then loads account and token for the package. It fills the
 * shared params map, reports the start and tries to bind a plugin service when the dynamic client
 * environment supports it. With no client the PluginContext starts at once; otherwise onResult()
 * starts it when the connection reports back. notifySuccess() and onVerifyFailed() end the session
 * by calling the callback, reporting and clearing per-session state, while commands and ability
 * checks go through the bound service or else through CommandClient.
 */
package com.vivo.unionsdk.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.PluginContext;
import com.vivo.sdkplugin.data.PluginConfig;
import com.vivo.sdkplugin.data.PluginRegistry;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientEnv;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.plugin2.ConnectionState;
import com.vivo.unionsdk.plugin2.PluginServiceClient;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

/**
 * Lazily created singleton through the holder class; every field is shared by all callers, so only
 * one session's state exists at a time.
 */
public class AuthManager implements ConnectionState.Callback2 {

	private AuthManager() {

	}

	public static AuthManager getInstance() {
		return AuthManagerHolder.instance;
	}

	public static class AuthManagerHolder {
		public static AuthManager instance = new AuthManager();
	}

	private AuthenticCallback callback;
	private Activity activity;
	private String clientId;
	/**
	 * True for one second after each accepted authenticate() call; calls inside that window return
	 * without doing anything.
	 */
	private boolean authenticating = false;
	private Handler handler = new Handler();
	private String sessionId;
	private String account;
	private String token;

	/**
	 * Reused across sessions and never cleared by reset(); fillParams() overwrites the same three
	 * keys each time.
	 */
	private HashMap<String, String> params = new HashMap<String, String>();

	private PluginServiceClient serviceConnection;

	/**
	 * Returns null both when no client exists and when the client has no AIDL interface yet.
	 */
	private ExecuteServiceAIDL getService() {
		if (serviceConnection != null && serviceConnection.getServiceAidl() != null) {
			return serviceConnection.getServiceAidl();
		} else {
			return null;
		}
	}

	private void fillParams() {
		params.put(Base64DecryptUtils.decrypt(new byte[] {}, 49), sessionId);
		params.put(Base64DecryptUtils.decrypt(new byte[] {}, 197), account);
		params.put(Base64DecryptUtils.decrypt(new byte[] {}, 60), token);
	}

	/**
	 * Clears only the per-session references; clientId, sessionId, account, token and params
	 * survive, so a later session whose package has no registered config keeps the previous
	 * account and token.
	 */
	private void reset() {
		activity = null;
		serviceConnection = null;
		callback = null;
		AdReportHelper.getInstance().clearState();
		AdReportHelper.getInstance().clearCache();
	}

	public void onVerifyFailed(int errorCode) {
		String txtMsg = Base64DecryptUtils.decrypt(new byte[] {}, 79) + errorCode;
		LOG.d(HexDecryptUtils.decrypt(new byte[] {}, 174), txtMsg);

		if (callback != null) {
			callback.verifyFailed(errorCode);
		}

		// Must run before reset(), which nulls the activity passed here.
		ReportUtils.reportWithParams(activity,
				Base64DecryptUtils.decrypt(new byte[] {}, 87),
				String.valueOf(errorCode));

		reset();
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public boolean isAvailable() {
		return DynamicClientEnv.getInstance().isSupported();
	}

	@Override
	public void onResult(int errCode) {
		// A nonzero code drops the client, so getService() returns null and later dynamic commands
		// and ability checks become no-ops or false.
		if (errCode != 0) {
			serviceConnection = null;
		}

		// Starts the plugin context whether or not the connection succeeded; this is the start
		// path whenever initService() created a client.
		PluginContext ctx = PluginContext.create(callback, activity, clientId, sessionId, account, token);
		ctx.start();
	}

	/**
	 * Leaves account and token unchanged when no PluginConfig is registered for the package.
	 */
	private void loadAccount(String packageName) {
		PluginConfig config = PluginRegistry.getInstance().getPluginByPackage(packageName);
		if (config != null) {
			account = config.resolveKey();
			token = config.getToken();
		}
	}

	public void authenticate(AuthenticCallback callback, Activity activity, String clientId) {
		if (authenticating) {
			return;
		}

		String txtMsg = Base64DecryptUtils.decrypt(new byte[] {}, 146) + activity.getPackageName();
		LOG.d(Base64DecryptUtils.decrypt(new byte[] {}, 216),
				txtMsg);

		// ignore repeated calls for one second
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				authenticating = false;
			}
		}, 1000);

		// Set after the reset is scheduled; the flag blocks re-entry but is not tied to the
		// session finishing.
		authenticating = true;

		this.callback = callback;
		this.activity = activity;
		this.clientId = clientId;

		//load account
		loadAccount(this.activity.getPackageName());

		// Runs after loadAccount() so the params carry this session's account and token; sessionId
		// comes from an earlier setSessionId() call, or stays null.
		fillParams();

		ReportUtils.reportWithParams(this.activity,
				HexDecryptUtils.decrypt(new byte[] {}, 233));
		// Sets serviceConnection to a new client or to null, which decides the start path below.
		initService(activity);

		// no plugin service available: start directly
		if (serviceConnection == null) {
			PluginContext ctx = PluginContext.create(callback, activity, clientId, sessionId, account, token);
			ctx.start();
		}
	}

	private void sendDynamicCommand(String openId, BaseCommand command) {
		// Does nothing when no service is bound; a RemoteException is logged and swallowed.
		try {
			if (getService() != null) {
				getService().doCommand(
						command.getCommandKey(),
						command.getJsonArg(),
						openId,
						4771
				);
			}
		} catch (RemoteException e) {
			LOG.i(Base64DecryptUtils.decrypt(new byte[] {},
					18), HexDecryptUtils.decrypt(new byte[] {},
							163), e);
		}
	}

	/**
	 * Returns false both when no service is bound and when the remote call throws.
	 */
	private boolean checkDynamicApkAbility(String appId) {
		if (getService() != null) {
			try {
				return getService().checkApkAbility(appId, null, null);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public void notifySuccess() {
		LOG.d(HexDecryptUtils.decrypt(new byte[] {}, 145),
				Base64DecryptUtils.decrypt(new byte[] {},
						178));

		if (callback != null) {
			callback.verifyOk();
		}

		ReportUtils.reportWithParams(activity,
				HexDecryptUtils.decrypt(new byte[] {}, 189),
				HexDecryptUtils.decrypt(new byte[] {}, 166));

		reset();
	}

	/**
	 * Each call builds and connects a new client, replacing any earlier one; the connection
	 * outcome arrives later through onResult().
	 */
	private void initService(Context context) {
		if (isAvailable()) {
			int versionCode = Helpers.getAppVersionCode(context, HexDecryptUtils.decrypt(new byte[] {}, 73));
			serviceConnection = new PluginServiceClient(context, Base64DecryptUtils.decrypt(new byte[] {}, 145), 1, versionCode, this);
			serviceConnection.connect();
			CommandClient.getInstance().init(context);
		} else {
			serviceConnection = null;
		}
	}

	/**
	 * Chooses the same route as sendCommand(): the bound service when the dynamic environment is
	 * supported, otherwise CommandClient.
	 */
	public boolean checkApkAbility2(String appId) {
		if (isAvailable()) {
			return checkDynamicApkAbility(appId);
		} else {
			return CommandClient.getInstance().checkApkAbility(appId);
		}
	}

	public void sendCommand(String openId, BaseCommand command) {
		if (isAvailable()) {
			sendDynamicCommand(openId, command);
		} else {
			CommandClient.getInstance().sendCommandToServer(openId, command);
		}
	}

}
