/*
 * Turns server-side reports of missed orders into callbacks for the host app and tells the server
 * which orders were seen. Missed orders arrive either from requestMissedOrders, whose HTTP parser
 * passes the response's trade array to handleMissedOrders, or from a direct call to
 * handleMissedOrders with a JSON array string. handleMissedOrders builds OrderResultInfo objects,
 * reports the batch, replaces cachedTransNos with its trans numbers and hands the orders to the
 * MissOrderEventHandler. hasOverlap checks later numbers against that cache. reportOrders and
 * reportCompleteOrders send trans numbers to the server joined by joinTransNos.
 */
package com.vivo.sdkplugin.order;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.data.PluginConfig;
import com.vivo.unionsdk.SdkConfig;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.QueryOrderCommand;
import com.vivo.unionsdk.cmd.SendCompleteOrderCommand;
import com.vivo.unionsdk.cookie.CookieUtils;
import com.vivo.unionsdk.core.AccountManager;
import com.vivo.unionsdk.net.DataLoadCallback;
import com.vivo.unionsdk.net.DataLoader;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.DataResult;
import com.vivo.unionsdk.net.LoadError;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.report.ReportInfoBuilder;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MissedOrderManager {

	private Context context;
	private MissOrderEventHandler handler;
	/**
	 * Holds only the trans numbers of the most recent non-empty missed-order batch; cacheTransNos
	 * refills it and hasOverlap reads it.
	 */
	private final List<String> cachedTransNos = new ArrayList<String>();

	public MissedOrderManager(Context context, MissOrderEventHandler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * Returns null for null or empty input and considers at most the first 100 entries. Empty
	 * entries are skipped, and the separator goes in only before a kept entry that follows
	 * another, so there is never a leading or doubled separator: ["a", "", "b"] gives "a",
	 * separator, "b". If every entry is empty, the result is an empty string, which both callers
	 * treat as nothing to send.
	 */
	private String joinTransNos(List<String> transNos) {
		if (transNos == null || transNos.isEmpty()) {
			return null;
		}

		// Limit the number of TransNos to be handled.
		int size = Math.min(transNos.size(), 100);

		StringBuffer transNoParams = new StringBuffer();
		for (int i = 0; i < size; i++) {
			if (!TextUtils.isEmpty(transNos.get(i))) {
				if (transNoParams.length() > 0) {
					String separator = HexDecryptUtils.decrypt(new byte[]{}, 94);
					transNoParams.append(separator);
				}
				transNoParams.append(transNos.get(i));
			}
		}

		return transNoParams.toString();
	}

	/**
	 * True when at least one given number is in the cache. An empty cache, empty input or an
	 * exception from the comparison gives false; the exception is logged.
	 */
	public boolean hasOverlap(List<String> transNos) {
		if (cachedTransNos.size() == 0 || transNos == null || transNos.size() == 0) {
			return false;
		}

		try {
			return !Collections.disjoint(transNos, cachedTransNos);
		} catch (Exception t) {
			String tag = HexDecryptUtils.decrypt(new byte[]{}, 113);
			String message = Base64DecryptUtils.decrypt(new byte[]{}, 32);
			LOG.e(tag, message, t);
		}
		return false;
	}

	/**
	 * Sends a completion command for the host package only when joinTransNos yields a non-empty
	 * string.
	 */
	public void reportCompleteOrders(List<String> transNos) {
		String transNoParams = joinTransNos(transNos);
		if (!TextUtils.isEmpty(transNoParams)) {
			SendCompleteOrderCommand command = new SendCompleteOrderCommand();
			command.setParams(transNoParams);
			CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
		}
	}

	/**
	 * Null input leaves the cache as it was. An empty list clears it, because the old contents are
	 * always dropped before adding.
	 */
	public void cacheTransNos(List<String> transNos) {
		if (transNos == null) {
			return;
		}

		try {
			cachedTransNos.clear(); // Always clear last cache at first.
			cachedTransNos.addAll(transNos); // Then cache the current ones.
		} catch (Exception t) {
			String tag = Base64DecryptUtils.decrypt(new byte[]{}, 172);
			String message = HexDecryptUtils.decrypt(new byte[]{}, 8);
			LOG.e(tag, message, t);
		}
	}

	// Sends the given trans numbers together with device info to the server.
	public void reportOrders(List<String> transNos, String requestId) {
		// Stops before any device info is gathered when there is nothing to report.
		String transNoParams = joinTransNos(transNos);
		if (TextUtils.isEmpty(transNoParams)) {
			return;
		}

		HashMap<String, String> params = new HashMap<String, String>();
		ReportInfoBuilder.fillDeviceIds(params, this.context);

		String packageVersion = Helpers.formatPackageVersion(this.context);
		String versionKey = Base64DecryptUtils.decrypt(new byte[]{}, 62);
		params.put(versionKey, packageVersion);

		String flagKey = HexDecryptUtils.decrypt(new byte[]{}, 117);
		String flagValue = Base64DecryptUtils.decrypt(new byte[]{}, 115);
		params.put(flagKey, flagValue);

		String packageKey = HexDecryptUtils.decrypt(new byte[]{}, 107);
		String packageName = context.getPackageName();
		params.put(packageKey, packageName);

		String imei;
		// Below API level 29 the device identifier is read and added. From level 29 on, the key is
		// left out of the request entirely.
		if (Build.VERSION.SDK_INT < 29) {
			imei = Device.getImei(this.context);
			String imeiKey = Base64DecryptUtils.decrypt(new byte[]{}, 128);
			params.put(imeiKey, imei);
		}

		String model = Device.getProductName();
		String modelKey = HexDecryptUtils.decrypt(new byte[]{}, 235);
		params.put(modelKey, model);

		String transNoKey = Base64DecryptUtils.decrypt(new byte[]{}, 237);
		params.put(transNoKey, transNoParams);

		// The open ID here comes from parsed cookie data, while requestMissedOrders takes it from
		// the account manager's login info. Without a config, the key is omitted.
		PluginConfig pluginConfig = CookieUtils.parseOrderInfo(SdkConfig.COOKIE_KEY);
		if (pluginConfig != null) {
			String openIdValue = pluginConfig.getOpenId();
			String openIdKey = HexDecryptUtils.decrypt(new byte[]{}, 225);
			params.put(openIdKey, openIdValue);
		}

		String requestIdKey = HexDecryptUtils.decrypt(new byte[]{}, 176);
		params.put(requestIdKey, requestId);

		// The parser discards the response body and both callbacks only log, so a report's outcome
		// never reaches the cache or the handler.
		DataLoader.load(SdkConfig.REPORT_ORDERS_URL, params, new DataLoadCallback() {
			@Override
			public void onDataLoadFailed(LoadError error) {
				LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 151),
						HexDecryptUtils.decrypt(new byte[]{}, 192));
			}

			@Override
			public void onDataLoadSucceeded(DataResult result) {
				LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 37),
						Base64DecryptUtils.decrypt(new byte[]{}, 226));
			}
		}, new DataParser() {
			@Override
			public DataResult parseData(JSONObject data) {
				return new DataResult();
			}
		});
	}

	/**
	 * Only sends the query command for this package; this class does not receive its reply.
	 */
	public void queryMissedOrders() {
		QueryOrderCommand command = new QueryOrderCommand();
		CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
	}

	/**
	 * Sends a parameter set like the one in reportOrders, plus the fromServer value. The response
	 * goes through the parser below, not through the callbacks, to reach handleMissedOrders.
	 */
	public void requestMissedOrders(String plugRequestId, String fromServer) {
		HashMap<String, String> requestParams = new HashMap<String, String>();
		ReportInfoBuilder.fillDeviceIds(requestParams, context);

		String packageVersion = Helpers.formatPackageVersion(context);
		String key = HexDecryptUtils.decrypt(new byte[]{}, 109);
		requestParams.put(key, packageVersion);

		key = Base64DecryptUtils.decrypt(new byte[]{}, 62);
		String value = Base64DecryptUtils.decrypt(new byte[]{}, 57);
		requestParams.put(key, value);

		String packageName = context.getPackageName();
		key = HexDecryptUtils.decrypt(new byte[]{}, 65);
		requestParams.put(key, packageName);

		String imei;
		if (Build.VERSION.SDK_INT < 29) {
			imei = Device.getImei(context);
			key = HexDecryptUtils.decrypt(new byte[]{}, 216);
			requestParams.put(key, imei);
		}

		String model = Device.getProductName();
		key = Base64DecryptUtils.decrypt(new byte[]{}, 106);
		requestParams.put(key, model);

		PluginConfig pluginConfig = AccountManager.getInstance().getLoginInfo();
		if (pluginConfig != null) {
			String openIdValue = pluginConfig.getOpenId();
			key = HexDecryptUtils.decrypt(new byte[]{}, 110);
			requestParams.put(key, openIdValue);
		}

		key = Base64DecryptUtils.decrypt(new byte[]{}, 200);
		requestParams.put(key, fromServer);

		DataLoadCallback loadCallback = new DataLoadCallback() {
			@Override
			public void onDataLoadSucceeded(DataResult result) {
				LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 38),
						Base64DecryptUtils.decrypt(new byte[]{}, 117));
			}

			@Override
			public void onDataLoadFailed(LoadError error) {
				LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 153),
						Base64DecryptUtils.decrypt(new byte[]{}, 91));
			}
		};

		DataParser dataParser = new DataParser() {
			@Override
			public DataResult parseData(JSONObject data) throws JSONException{
				String arrayKey = HexDecryptUtils.decrypt(new byte[]{}, 226);
				JSONArray tradeInfoList = data.getJSONArray(arrayKey);
				if (tradeInfoList == null) {
					String tag = HexDecryptUtils.decrypt(new byte[]{}, 118);
					String message = Base64DecryptUtils.decrypt(new byte[]{}, 202);
					LOG.e(tag, message);
					return null;
				}
				// The array is turned back into a string because handleMissedOrders parses its own
				// input. The parser returns null on both paths.
				handleMissedOrders(tradeInfoList.toString());
				return null;
			}
		};

		DataLoader.load(SdkConfig.MISSED_ORDERS_URL, requestParams, loadCallback,
				dataParser);
	}

	/**
	 * Does nothing for an empty string or when no handler was supplied. A JSONException, such as a
	 * missing key in any element, abandons the whole batch before reporting, caching or the
	 * handler call.
	 */
	public void handleMissedOrders(String jsonString) {
		if (TextUtils.isEmpty(jsonString)) {
			return;
		}

		if (handler == null) {
			return;
		}

		try {
			List<OrderResultInfo> missedOrders = new ArrayList<OrderResultInfo>();
			List<String> transNos = new ArrayList<String>();
			JSONArray array = new JSONArray(jsonString);
			StringBuilder cpOrderNumberBuilder = new StringBuilder();
			for (int i = 0; i < array.length(); ++i) {
				JSONObject obj = (JSONObject) array.get(i);
				String cpOrderNumberKey = Base64DecryptUtils.decrypt(new byte[]{}, 164);
				String transNoKey = HexDecryptUtils.decrypt(new byte[]{}, 57);
				OrderResultInfo orderResultInfo = new OrderResultInfo.Builder()
						.cpOrderNumber(obj.getString(cpOrderNumberKey))
						.transNo(obj.getString(transNoKey))
						.build();
				missedOrders.add(orderResultInfo);
				transNos.add(orderResultInfo.getTransNo());
				String joinedValueKey = HexDecryptUtils.decrypt(new byte[]{}, 60);
				cpOrderNumberBuilder.append(obj.getString(joinedValueKey));
				// The separator is skipped after the last element, so three objects give v0, sep,
				// v1, sep, v2.
				if (i < array.length() - 1) {
					String separator = HexDecryptUtils.decrypt(new byte[]{}, 105);
					cpOrderNumberBuilder.append(separator);
				}
			}
			// An empty array returns here, so the earlier cache is kept and the handler is not
			// called.
			if (missedOrders.isEmpty()) {
				return;
			}
			String eventId = HexDecryptUtils.decrypt(new byte[]{}, 48);
			ReportUtils.reportWithParams(context, eventId, new String[] { cpOrderNumberBuilder.toString() });
			// The cache is filled before the handler runs, so hasOverlap calls made during
			// processing already see this batch.
			cacheTransNos(transNos);
			handler.process(missedOrders);
		} catch (JSONException e) {
			String errorMsg = e.getMessage();
			String tag = Base64DecryptUtils.decrypt(new byte[]{}, 157);
			LOG.e(tag, errorMsg);
		}
	}

}
