/*
 * Connects VivoUnionSDK login, payment, real-name and exit flows to the BasePayChannel contract.
 * For an IStart context, init does a one-time setup: it registers the login callback, fetches
 * channel info, installs exit and settings hooks on PayManager, and starts a 200 ms polling task
 * whose finish callback runs checkAndLogin. pay stores the order in currentOrder and hands it to a
 * PayOrder, which either starts a login first (setting sdkReady so the login success handler pays
 * afterwards) or signs the order fields and calls payV2 after 500 ms. Results arrive through
 * payCallback or onActivityResult; most paths end in onPayFinish, which clears payPending. A
 * successful payment caches its transaction number so orderQueryCallback can later report the
 * order complete.
 */
package com.game.channel.vivo;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.OO.O.pay.BasePayChannel;
import com.talmetec.event.EventDispatcher;
import com.android.hgj.start.IStart;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.download.message.MessageDispatcher;
import app.sdk.core.common.api.account.callback.AccountListener;
import app.util.toast.ToastUtils;
import app.config.loader.AppLog2;
import app.config.loader.MMKVStore;
import app.config.loader.MainHandler;
import app.config.loader.PrefsHelper;
import app.xml.config.SplashConfig;
import app.launcher.core.LaunchManager;
import app.jump.hook.LoginTipDialog;
import app.jump.hook.PollingTask;
import app.sdk.pay.account.SignUtils;
import app.events.api.ActivityCallback;
import app.account.manager.AccountSdkManager;
import app.guard.util.ProcessUtils;
import app.events.listener.EventListener;
import app.model.Detail;
import app.model.RequestInfo;
import app.model.Settings2;
import app.model.Token;
import app.device.config.CallbackDispatcher;
import app.device.config.OrderRequestManager;
import app.device.config.PayManager;
import app.device.config.PayParams;

import org.json.JSONException;
import org.json.JSONObject;

public class VivoPayChannel extends BasePayChannel {
	public final String configKeyA = HexDecryptUtils.decrypt(new byte[]{}, 128);
	public final String configKeyB = HexDecryptUtils.decrypt(new byte[]{}, 225);
	/**
	 * Returned unchanged by getPayType.
	 */
	public final int payType = 107;
	/**
	 * Returned unchanged by getPayAttribute.
	 */
	public final int payAttribute = 3;
	/**
	 * Set to true at the start of pay and cleared by onPayFinish. onResume checks it one second
	 * after each resume, so a payment with no result by then is finished with code -2.
	 */
	public Boolean payPending = false;
	/**
	 * The order being paid. Only pay assigns it, and only on the initialised path. PayOrder,
	 * generateOrderNo, payCallback and onActivityResult all read it directly, so pay must store it
	 * before any of them run.
	 */
	public PayParams currentOrder = null;

	/**
	 * Reset to false by init and set to true by startPay when no open id is saved. The login
	 * success handler uses it to decide whether to start the payment again.
	 */
	public boolean sdkReady;
	/**
	 * Set by login success and by onUnavailable. The 15 second retry in checkAndLogin only calls
	 * login again while this is still false.
	 */
	public boolean loginDone;
	/**
	 * Counts onResume calls so that only the first resume schedules the delayed missed-order
	 * query.
	 */
	public int resumeCount = 0;
	/**
	 * Run every 200 ms by scheduler. initListener marks it finished, and the callback set in
	 * startPolling then leads to checkAndLogin.
	 */
	public PollingTask pollTask = new PollingTask();
	/**
	 * Single-thread pool, so each pollTask run finishes before the next one starts.
	 */
	public ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
	public LaunchManager.ResultCallback initListener;
	/**
	 * Built on the first onUnavailable and reused for later calls.
	 */
	public LoginTipDialog noticeDialog;

	public VivoPayChannel() {

		HexDecryptUtils.decrypt(new byte[]{}, 226);
		// Registered with LaunchManager by startPolling. Any result code, whatever its value,
		// marks pollTask finished.
		initListener = new LaunchManager.ResultCallback() {
			@Override
			public void onResult(int i) {
				AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 143),
						HexDecryptUtils.decrypt(new byte[]{}, 181));
				pollTask.setFinished(true);
			}
		};

	}


	/**
	 * Returns true only when initFeeInfo succeeds, and onInitFinish runs only in that case. A
	 * non-IStart context skips all SDK setup and just loads the fee info.
	 */
	@Override
	public boolean init(Context ctx) {

		if (!(ctx instanceof IStart)) {
			if (initFeeInfo(ctx)) {
				onInitFinish();
				return true;
			}
			return false;
		}

		// mIsInited is set before setup begins, so a second IStart call returns true at once
		// without reloading the fee info.
		if (isInited()) return true;
		mIsInited = true;
		sdkReady = false;

		AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 12),
				Base64DecryptUtils.decrypt(new byte[]{}, 247));
		// Registering here lets orderQueryCallback receive order notifications for payments cached
		// by payCallback.
		OrderRequestManager.getInstance().addListener(orderQueryCallback);

		final Application app = LaunchManager.obtainInstance().getApplication();
		// Privacy consent is passed to the account SDK at this point only when it already reports
		// login ready; checkAndLogin gives it separately when the alternate flag is set.
		if (AccountSdkManager.getInstance().isLoginReady()) {
			AccountSdkManager.getInstance().agreePrivacy(app);
		}

		// startLogin registers the login listener before polling can trigger checkAndLogin, so an
		// early login result still reaches the handler.
		startLogin();
		loadChannelInfo();
		setupExitCallbacks(app);
		startPolling();
		// This only registers a kill runnable with PayManager; the process keeps running until
		// PayManager invokes it.
		exitProcess();

		if (initFeeInfo(ctx)) {
			onInitFinish();
			return true;
		}
		return false;

	}

	/**
	 * Installs two PayManager hooks: a deferred action that opens the app settings page, and an
	 * exit action that shows the SDK exit dialog.
	 */
	public final void setupExitCallbacks(Context appContext) {
		PrefsHelper.init(LaunchManager.obtainInstance().getCurrentActivity());

		PayManager.getManager().setDeferredPrivilegeAction(new Runnable() {
			@Override
			public void run() {
				openAppSettings();
			}
		});

		PayManager.getManager().setOpenExitGameCallback(new Runnable() {
			@Override
			public void run() {
				AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 42),
						Base64DecryptUtils.decrypt(new byte[]{}, 147));
				// The SDK exit call is posted to the UI thread of the current activity, because
				// the exit runnable may run on another thread.
				LaunchManager.obtainInstance().getCurrentActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						VivoUnionSDK.exit(LaunchManager.obtainInstance().getCurrentActivity(), new VivoExitCallback() {
							@Override
							public void onExitConfirm() {
								AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 52),
										Base64DecryptUtils.decrypt(new byte[]{}, 102));
								// When login is ready or the alternate flag is set, the exit is
								// confirmed: PayManager is told and the app's processes are
								// killed. Otherwise PayManager shows its own exit dialog instead.
								if (AccountSdkManager.getInstance().isLoginReady() || ProcessUtils.checkAltFlag()) {
									PayManager.getManager().onExitGame();
									ProcessUtils.killAppProcesses(LaunchManager.obtainInstance().getCurrentActivity());
								} else {
									PayManager.getManager().showExitDialog();
								}
							}

							@Override
							public void onExitCancel() {
								AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 123),
										HexDecryptUtils.decrypt(new byte[]{}, 124));
							}
						});
					}
				});
			}
		});
	}

	/**
	 * initListener is registered first, so a LaunchManager result can end polling at any time. The
	 * task is scheduled with no initial delay, so it may run before its future and callback are
	 * set on the next lines.
	 */
	public final void startPolling() {
		LaunchManager.obtainInstance().addResultCallback(initListener);
		ScheduledFuture<?> future = scheduler.scheduleWithFixedDelay(pollTask, 0, 200, TimeUnit.MILLISECONDS);
		pollTask.setFuture(future);
		pollTask.setCallback(new PollingTask.Callback2() {
			@Override
			public void onFinish() {
				checkAndLogin();
			}
		});
	}

	/**
	 * Handles only request code 10086. The result bundle gives an id, a success flag and a status
	 * string. Success finishes the order with code 0; otherwise code 2 when the status equals one
	 * fixed value and code 1 for any other value.
	 */
	@Override
	public void onActivityResult(Activity paramActivity, int paramInt1, int paramInt2, Intent paramIntent) {

		AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 9),
				HexDecryptUtils.decrypt(new byte[]{}, 181));

		if (paramInt1 == 10086) {
			Bundle localBundle = paramIntent.getBundleExtra(HexDecryptUtils.decrypt(new byte[]{}, 13));
			String str1 = localBundle.getString(HexDecryptUtils.decrypt(new byte[]{}, 1));
			boolean bool = localBundle.getBoolean(HexDecryptUtils.decrypt(new byte[]{}, 247));
			String str2 = localBundle.getString(Base64DecryptUtils.decrypt(new byte[]{}, 255));
			String str3 = localBundle.getString(Base64DecryptUtils.decrypt(new byte[]{}, 56));

			// Example: a flag of true gives result code 0 and a success message, with the id
			// appended to the log line.
			if (bool) {
				currentOrder.setResultCode(0);
				currentOrder.setStatusMessage(HexDecryptUtils.decrypt(new byte[]{}, 211));
				onPayFinish(currentOrder);
				AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 90),
						HexDecryptUtils.decrypt(new byte[]{}, 11) + str1);
			} else {
				String str4;
				PayParams localPayParams;
				// The constant sits on the left of equals, so a missing status string (null) falls
				// through to code 1 instead of throwing.
				if (HexDecryptUtils.decrypt(new byte[]{}, 10).equals(str2)) {
					str4 = Base64DecryptUtils.decrypt(new byte[]{}, 110) + str1;
					AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 85), str4);
					currentOrder.setResultCode(2);
					localPayParams = currentOrder;
					str4 = HexDecryptUtils.decrypt(new byte[]{}, 113);
				} else {
					String str5 = Base64DecryptUtils.decrypt(new byte[]{}, 199) + str1;
					AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 231), str5);
					currentOrder.setResultCode(1);
					localPayParams = currentOrder;
					str4 = Base64DecryptUtils.decrypt(new byte[]{}, 160);
				}
				localPayParams.setStatusMessage(str4);
				onPayFinish(currentOrder);
			}
		}
	}

	/**
	 * Clears payPending before the base class reports the result, so the delayed check in onResume
	 * cannot finish the same order a second time with -2.
	 */
	@Override
	public void onPayFinish(PayParams localPayParams) {

		payPending = false;
		super.onPayFinish(localPayParams);
	}

	/**
	 * After the base handling, PayManager.handleNewIntent runs only when the intent carries a
	 * specific string extra equal to a fixed value.
	 */
	@Override
	public void onNewIntent(Intent paramIntent) {

		super.onNewIntent(paramIntent);

		if (paramIntent != null) {
			String str = paramIntent.getStringExtra(HexDecryptUtils.decrypt(new byte[]{}, 149));
			if (HexDecryptUtils.decrypt(new byte[]{}, 17).equals(str))
				PayManager.getManager().handleNewIntent();
		}
	}

	/**
	 * The first resume schedules a missed-order query 5 s later. Every resume during a pending
	 * payment starts a thread that waits 1 s and then, on the UI thread, finishes the order with
	 * -2 if no result has cleared payPending.
	 */
	@Override
	public void onResume(Activity activity) {

		super.onResume(activity);

		resumeCount++;

		if (resumeCount == 1)
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 131),
							Base64DecryptUtils.decrypt(new byte[]{}, 96));
					queryMissedOrder();
				}
			}, 5000L);

		if (payPending) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(1000L);
						LaunchManager.obtainInstance().getCurrentActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Both values are checked again after the sleep: a payment result
								// that arrived during that second has already cleared payPending,
								// so nothing is reported twice.
								if ((payPending) && (currentOrder != null)) {
									currentOrder.setResultCode(-2);
									onPayFinish(currentOrder);
								}
							}
						});
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	@Override
	public void onPause(Activity paramActivity) {
		super.onPause(paramActivity);
	}

	/**
	 * payPending is set before the init check. On the uninitialised path onPayFinish clears it
	 * again straight away and reports -2, and currentOrder is left unchanged.
	 */
	@Override
	public void pay(Activity activity, PayParams localPayParams) {

		payPending = true;

		if (!isInited()) {
			localPayParams.setResultCode(-2);
			onPayFinish(localPayParams);
		} else {
			// currentOrder must be assigned before PayOrder is built, because the PayOrder
			// constructor and generateOrderNo read it.
			currentOrder = localPayParams;
			VivoPayChannel.PayOrder order = new PayOrder();
			order.startPay();
		}
	}

	@Override
	public void reportUserGameInfo(String s, String s1, int i, String s2,
								   String s3, String s4, int i1, int i2, String s5) {
		// Only s, s1 and i are forwarded, with i turned into a string and two empty strings in the
		// remaining slots; the other parameters are ignored.
		VivoUnionSDK.reportRoleInfo(new VivoRoleInfo(s, i + "", s1, "", ""));
	}

	@Override
	public int getPayType() {
		return payType;
	}

	@Override
	public int getPayAttribute() {
		return payAttribute;
	}

	@Override
	public String getFeeInfoFileName() {
		return HexDecryptUtils.decrypt(new byte[]{}, 249);
	}

	/**
	 * Inner class, so it reads currentOrder from the enclosing channel. A new instance is built
	 * for each payment attempt, in pay and again after a login started by startPay.
	 */
	public class PayOrder {
		public String vivoSignature;
		public String cpOrderNo;
		/**
		 * appId is resolved once, when the instance is built, through PayManager text formatting.
		 */
		public String appId = PayManager.getManager().getFormattedText(HexDecryptUtils.decrypt(new byte[]{}, 180));
		public String signKey;
		public ProgressDialog progressDialog;

		public PayOrder() {

			PayManager.getManager().getFormattedText(HexDecryptUtils.decrypt(new byte[]{}, 168));
			// Signing key for SignUtils.sign in startPay, resolved once per order.
			signKey = PayManager.getManager().getFormattedText(Base64DecryptUtils.decrypt(new byte[]{}, 166));
			cpOrderNo = generateOrderNo();
			// Long order numbers are cut to 60 characters. For example, a 70-character value
			// becomes its first 60 characters, while a 63-character value is kept whole.
			if (cpOrderNo.length() >= 64)
				cpOrderNo = cpOrderNo.substring(0, 60);
			Double.parseDouble(formatAmount(currentOrder.getRetryTimes()));
			String str4 = currentOrder.getRetryTimes() + "";
			String str2 = currentOrder.getReturnUrl();
			String str3 = currentOrder.getReturnUrl();
			vivoSignature = null;

		}

		/**
		 * With no saved open id, the payment is deferred: sdkReady is set and a login starts, and
		 * the login success handler builds a fresh PayOrder. Otherwise a progress dialog is shown
		 * and the payment request is built and sent 500 ms later.
		 */
		public void startPay() {

			final String userId = getSavedOpenId();
			String str1 = HexDecryptUtils.decrypt(new byte[]{}, 150) + userId;
			AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{}, 183), str1);

			if (TextUtils.isEmpty(userId)) {
				// No saved open id yet: log in first, the order is paid after login succeeds
				AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 182),
						HexDecryptUtils.decrypt(new byte[]{}, 146));
				sdkReady = true;
				AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 72),
						HexDecryptUtils.decrypt(new byte[]{}, 144));
				EventDispatcher.getInstance().event(LaunchManager.obtainInstance().getActiveContext(),
						Base64DecryptUtils.decrypt(new byte[]{}, 193));
				VivoUnionSDK.login(LaunchManager.obtainInstance().getCurrentActivity());
			} else {
				// The dialog reference is kept in a field so the delayed runnable can dismiss it
				// before calling the SDK.
				progressDialog = ProgressDialog.show(LaunchManager.obtainInstance().getActiveContext(),
						HexDecryptUtils.decrypt(new byte[]{}, 6),
						HexDecryptUtils.decrypt(new byte[]{}, 243));
				final String notifyUrl = Utils.getNotifyUrl(Base64DecryptUtils.decrypt(new byte[]{}, 153),
						HexDecryptUtils.decrypt(new byte[]{}, 177));
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {

						if (progressDialog != null) {
							progressDialog.dismiss();
						}

						// The open id is read again when the delayed runnable runs, and this inner
						// value is the one passed as the external uid.
						String userId = getSavedOpenId();
						// Holds the fields to be signed: app id, order number, amount, the two
						// product text values, notify URL and, added further down, the ext info
						// JSON. The builder below receives the same values.
						HashMap<String, String> localTreeMap = new HashMap<>();
						localTreeMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 0), appId);
						localTreeMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 67), cpOrderNo);
						localTreeMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 57), currentOrder.getRetryTimes() + "");
						localTreeMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 192), currentOrder.getReturnUrl());
						localTreeMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 137), currentOrder.getReturnUrl());
						localTreeMap.put(HexDecryptUtils.decrypt(new byte[]{}, 21), notifyUrl);
						JSONObject localJSONObject = new JSONObject();
						// A JSONException is only printed, so a partly filled object is still
						// signed and sent.
						try {
							localJSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 201), Utils.getExtTag());
							localJSONObject.put(HexDecryptUtils.decrypt(new byte[]{}, 242), Utils.getExtSubTag());
							localJSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 78), currentOrder.getOrderNo());
							localJSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 76), currentOrder.getProductName());
						} catch (JSONException localJSONException) {
							localJSONException.printStackTrace();
						}
						String str2 = localJSONObject.toString();
						localTreeMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 20), str2);
						String str3 = Base64DecryptUtils.decrypt(new byte[]{}, 36) + localJSONObject.toString();
						AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 122), str3);
						// The signature is computed only after the ext info string has been added
						// to the map, so the signature covers it.
						vivoSignature = SignUtils.sign(localTreeMap, signKey);
						VivoPayInfo.Builder localBuilder = new VivoPayInfo.Builder();
						localBuilder.setProductName(currentOrder.getReturnUrl()).setProductDesc(currentOrder.getReturnUrl()).setCpOrderNo(cpOrderNo).setNotifyUrl(notifyUrl).setOrderAmount(currentOrder.getRetryTimes() + "").setVivoSignature(vivoSignature).setAppId(appId).setExtInfo(localJSONObject.toString()).setExtUid(userId);
						VivoPayInfo localVivoPayInfo = localBuilder.build();
						String str4 = Base64DecryptUtils.decrypt(new byte[]{}, 98) + localVivoPayInfo.toMapParams().toString();
						AppLog2.info(HexDecryptUtils.decrypt(new byte[]{}, 1), str4);
						// The outcome is delivered to payCallback, which sets the result code on
						// currentOrder.
						VivoUnionSDK.payV2(LaunchManager.obtainInstance().getCurrentActivity(), localVivoPayInfo, payCallback);

					}
				}, 500L);
			}
		}

		/**
		 * Builds an amount string from an integer. For 1 to 9 and for 10 to 99 the number follows
		 * one of two fixed prefixes. Zero or negative input gives a fixed fallback. For 100 and
		 * above the value is split into its hundreds and higher digits, then its tens and units.
		 * Example: 1234 gives i=12, j=3, k=4, joined as 12, a fixed separator, then 3 and 4.
		 */
		public final String formatAmount(int paramInt) {
			if ((paramInt > 0) && (paramInt < 10))
				return HexDecryptUtils.decrypt(new byte[]{}, 76) + paramInt;
			if ((paramInt >= 10) && (paramInt < 100))
				return Base64DecryptUtils.decrypt(new byte[]{}, 43) + paramInt;
			if (paramInt >= 100) {
				int i = paramInt / 100;
				int j = paramInt % 100 / 10;
				int k = paramInt % 10;
				return i + HexDecryptUtils.decrypt(new byte[]{}, 60) + j + k;
			}
			return HexDecryptUtils.decrypt(new byte[]{}, 191);
		}
	}

	/**
	 * Wraps the name and code in a Token and passes it to CallbackDispatcher twice, first to
	 * onResultReceived and then to dispatchResult. Callers here use code 0 for login success, 1
	 * for login failure or unavailability, and 2 when checkAndLogin shows the login notice instead
	 * of logging in.
	 */
	public void postEvent(String name, int code) {
		Token odmEvent = new Token(name, code);
		CallbackDispatcher.getInstance().onResultReceived(odmEvent);
		CallbackDispatcher.getInstance().dispatchResult(odmEvent);
	}

	/**
	 * Maps SDK result codes to order codes. 0 gives 0 and caches the transaction, -1 gives 2, and
	 * any other code gives 1. -100 instead starts a missed-order query and returns without
	 * onPayFinish, so payPending stays set and the onResume check may report -2.
	 */
	public VivoPayCallback payCallback = new VivoPayCallback() {
		@Override
		public void onVivoPayResult(int i, OrderResultInfo orderResultInfo) {

			String msg = HexDecryptUtils.decrypt(new byte[]{}, 200) + orderResultInfo.getCpOrderNumber()
					+ Base64DecryptUtils.decrypt(new byte[]{}, 197) + i;
			AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 200), msg);

			if (i == 0) {
				currentOrder.setResultCode(0);
				currentOrder.setStatusMessage(HexDecryptUtils.decrypt(new byte[]{}, 102));
				String errMsg1 = Base64DecryptUtils.decrypt(new byte[]{}, 151) + currentOrder.getOrderNo();
				AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 88), errMsg1);

				String s11;
				// A null result info leaves an empty transaction number, which is still stored.
				if (orderResultInfo != null) {
					s11 = orderResultInfo.getTransNo();
				} else {
					s11 = "";
				}

				OrderRequestManager.getInstance().appendOrderId(HexDecryptUtils.decrypt(new byte[]{}, 226), s11);
				OrderRequestManager instance = OrderRequestManager.getInstance();
				RequestInfo.RequestInfoBuilder builder = new RequestInfo.RequestInfoBuilder();
				builder.setName(currentOrder.getOrderNo());
				builder.setValue(s11);
				RequestInfo callbackCache = builder.build();

				// The cache entry links the order number (name) to the transaction number (value).
				// orderQueryCallback looks it up and reports it complete.
				instance.addOrderCallback(HexDecryptUtils.decrypt(new byte[]{}, 224), callbackCache);
			} else if (i == -1) {
				AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 96),
						Base64DecryptUtils.decrypt(new byte[]{}, 119) + (orderResultInfo != null ? orderResultInfo.getProductPrice()
								: Base64DecryptUtils.decrypt(new byte[]{}, 221)));
				currentOrder.setResultCode(2);
				currentOrder.setStatusMessage(HexDecryptUtils.decrypt(new byte[]{}, 70));
			} else if (i == -100) {
				queryMissedOrder();
				return;
			} else {
				AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 21),
						HexDecryptUtils.decrypt(new byte[]{}, 140) + (orderResultInfo != null ? orderResultInfo.getProductPrice()
								: Base64DecryptUtils.decrypt(new byte[]{}, 98)));
				currentOrder.setResultCode(1);
				currentOrder.setStatusMessage(Base64DecryptUtils.decrypt(new byte[]{}, 52));
			}

			onPayFinish(currentOrder);

		}
	};

	/**
	 * Ignores messages whose settings are disabled. Otherwise it looks up the cached transaction
	 * by the detail's key, or by an empty key when no detail is given. On a match it reports that
	 * transaction complete to the SDK and then removes it from the order-id store and the callback
	 * cache; with no match it only logs.
	 */
	public EventListener orderQueryCallback = new EventListener() {
		@Override
		public void onMessageReceived(Settings2 cpLocalUserInfo, Detail cpOrderInfo) {
			String msg = Base64DecryptUtils.decrypt(new byte[]{}, 182) + cpLocalUserInfo.isEnabled();
			AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 75), msg);

			if (!cpLocalUserInfo.isEnabled()) {
				return;
			}

			String key = "";
			if (cpOrderInfo != null) {
				key = cpOrderInfo.getKey();
			}

			RequestInfo callbackCache = OrderRequestManager.getInstance()
					.findOrderCallback(Base64DecryptUtils.decrypt(new byte[]{}, 176), key);

			if (callbackCache != null) {
				String transNo = callbackCache.getValue();
				AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 63),
						Base64DecryptUtils.decrypt(new byte[]{}, 2));
				VivoUnionSDK.reportOrderComplete(Arrays.asList(new String[]{
						transNo
				}), true);
				OrderRequestManager.getInstance().removeOrderIdFromStore(HexDecryptUtils.decrypt(new byte[]{}, 210), transNo);
				OrderRequestManager.getInstance().removeOrderCallback(Base64DecryptUtils.decrypt(new byte[]{}, 1), transNo);
			} else {
				AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 54),
						Base64DecryptUtils.decrypt(new byte[]{}, 89));
			}
		}
	};

	/**
	 * Returns an empty string when nothing is stored. startPay and queryMissedOrder treat that as
	 * no login yet.
	 */
	public final String getSavedOpenId() {
		return MMKVStore.getMMKV().getString(HexDecryptUtils.decrypt(new byte[]{}, 24), "");
	}

	// Builds the CP order number from the current time, a random part, the order tags and the product name
	public final String generateOrderNo() {
		// The pieces are appended in this order: formatted date, last three digits of the
		// millisecond time (for example 1700000012345 gives 345), the first four characters of a
		// formatted random number, a separator, the order tag, another separator, the sub-tag and,
		// if present, a separator and the product name.
		SimpleDateFormat format = new SimpleDateFormat(Base64DecryptUtils.decrypt(new byte[]{}, 166));
		long currentTimeMillis = System.currentTimeMillis();
		String millis = String.valueOf(currentTimeMillis);
		String orderNo = "" + format.format(new Date(currentTimeMillis));
		orderNo = orderNo + millis.substring(millis.length() - 3, millis.length());
		// Masking with 0xffffffffL turns the signed int into an unsigned long in the range 0 to
		// 4294967295; for example, -1 becomes 4294967295.
		Object[] randomArgs = {new Random().nextInt() & 0xffffffffL};
		orderNo = orderNo + String.format(HexDecryptUtils.decrypt(new byte[]{}, 137), randomArgs).substring(0, 4);
		orderNo = orderNo + Base64DecryptUtils.decrypt(new byte[]{}, 133);
		orderNo = orderNo + Utils.getOrderTag();
		orderNo = orderNo + HexDecryptUtils.decrypt(new byte[]{}, 65);
		orderNo = orderNo + Utils.getOrderSubTag();
		if (!TextUtils.isEmpty(currentOrder.getProductName())) {
			orderNo = orderNo + Base64DecryptUtils.decrypt(new byte[]{}, 186);
			orderNo = orderNo + currentOrder.getProductName();
		}
		return orderNo;
	}

	/**
	 * Called on every login success, even when the open id is empty.
	 */
	public final void saveOpenId(String openId) {
		MMKVStore.getMMKV().putString(HexDecryptUtils.decrypt(new byte[]{}, 133), openId);
	}

	/**
	 * Only registers the runnable as PayManager's init callback. When it runs, killProcess ends
	 * this process and System.exit is a second way to stop it.
	 */
	public final void exitProcess() {
		PayManager.getManager().setInitCallback(new Runnable() {
			@Override
			public void run() {
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
		});
	}

	/**
	 * A successful query is passed on to reportAgeStatus; a failed query does nothing.
	 */
	public final void queryRealNameInfo() {
		VivoUnionSDK.getRealNameInfo(LaunchManager.obtainInstance().getCurrentActivity(), new VivoRealNameInfoCallback() {
			@Override
			public void onGetRealNameInfoSucc(boolean isRealName, int age) {
				String msg1 = HexDecryptUtils.decrypt(new byte[]{}, 50) + isRealName
						+ HexDecryptUtils.decrypt(new byte[]{}, 195) + age;
				AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 78), msg1);
				reportAgeStatus(isRealName, age);
			}

			@Override
			public void onGetRealNameInfoFailed() {
			}
		});
	}

	/**
	 * Chooses an age group value: a default, a value for real-name authenticated users, or a value
	 * used when the alternate flag is set without authentication (which also sends an event). Then
	 * it chooses a status: a default, a value for age 18 or more, or a value for ages 1 to 17 when
	 * the flag is set (which also sends an event). Example: authenticated, age 20 gives the
	 * authenticated group, the 18-plus status and an age entry of "20".
	 */
	public final void reportAgeStatus(boolean realNameAuthed, int age) {
		String ageGroup = HexDecryptUtils.decrypt(new byte[]{}, 87);
		boolean isCloudPhone = ProcessUtils.checkAltFlag();

		if (realNameAuthed) {
			ageGroup = HexDecryptUtils.decrypt(new byte[]{}, 133);
		} else if (isCloudPhone) {
			AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 90),
					HexDecryptUtils.decrypt(new byte[]{}, 97));
			EventDispatcher.getInstance().event(LaunchManager.obtainInstance().getActiveContext(),
					Base64DecryptUtils.decrypt(new byte[]{}, 43));
			ageGroup = Base64DecryptUtils.decrypt(new byte[]{}, 65);
		}

		String ageStatus = HexDecryptUtils.decrypt(new byte[]{}, 156);
		if (age >= 18) {
			ageStatus = HexDecryptUtils.decrypt(new byte[]{}, 21);
		} else if (age < 18 && age > 0 && isCloudPhone) {
			HashMap<String, String> params = new HashMap<>();
			params.put(HexDecryptUtils.decrypt(new byte[]{}, 251), HexDecryptUtils.decrypt(new byte[]{}, 164));
			AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 27),
					HexDecryptUtils.decrypt(new byte[]{}, 52));
			EventDispatcher.getInstance().event(LaunchManager.obtainInstance().getActiveContext(),
					Base64DecryptUtils.decrypt(new byte[]{}, 243), params);
			ageStatus = HexDecryptUtils.decrypt(new byte[]{}, 139);
		}
		HashMap<String, String> finalParams = new HashMap<>();
		finalParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 78), ageGroup);
		finalParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 245), ageStatus);
		finalParams.put(HexDecryptUtils.decrypt(new byte[]{}, 128), Base64DecryptUtils.decrypt(new byte[]{}, 162));
		// An age of zero or less adds no age entry to the final event.
		if (age > 0) {
			String ageStr = String.valueOf(age);
			finalParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 237), ageStr);
		}
		AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 39),
				HexDecryptUtils.decrypt(new byte[]{}, 216));
		EventDispatcher.getInstance().event(LaunchManager.obtainInstance().getActiveContext(),
				Base64DecryptUtils.decrypt(new byte[]{}, 146), finalParams);
	}

	/**
	 * Returns early when a stored boolean flag is true. Otherwise it sends an event and requests
	 * the channel info. The callback sets a flag and stores the result even when it is empty, but
	 * only a non-empty result is given to AccountSdkManager as its token and sends the follow-up
	 * event.
	 */
	public final void loadChannelInfo() {
		final String key = HexDecryptUtils.decrypt(new byte[]{}, 58);

		boolean vivoReady = MMKVStore.getBoolean(key, false);
		String msg = Base64DecryptUtils.decrypt(new byte[]{}, 134) + vivoReady;
		AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 149), msg);
		if (vivoReady) return;

		AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 62),
				HexDecryptUtils.decrypt(new byte[]{}, 231));
		EventDispatcher.getInstance().event(LaunchManager.obtainInstance().getActiveContext(),
				Base64DecryptUtils.decrypt(new byte[]{}, 216));

		VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {
			@Override
			public void onReadResult(String channelInfo) {
				MMKVStore.putBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 173), true);
				MMKVStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 89), channelInfo);

				String msg = Base64DecryptUtils.decrypt(new byte[]{}, 205) + channelInfo;
				AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 113), msg);
				if (TextUtils.isEmpty(channelInfo)) return;
				AccountSdkManager.getInstance().setToken(channelInfo);
				AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 143),
						Base64DecryptUtils.decrypt(new byte[]{}, 238));
				EventDispatcher.getInstance().event(LaunchManager.obtainInstance().getActiveContext(),
						HexDecryptUtils.decrypt(new byte[]{}, 26));
			}
		});
	}

	/**
	 * Runs when polling finishes. It stops in a non-main process or when the active context is
	 * neither the configured splash activity nor the launcher activity. With the alternate flag
	 * set it gives privacy consent and starts a login; otherwise it may show a one-time toast and
	 * sends a code-2 event.
	 */
	public final void checkAndLogin() {

		if (!app.guard.util.ProcessUtils.isMainProcess(LaunchManager.obtainInstance().getActiveContext())) {
			AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 91),
					HexDecryptUtils.decrypt(new byte[]{}, 182));
			return;
		}

		if (isNotLauncherActivity(LaunchManager.obtainInstance().getActiveContext())) {
			AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 99),
					Base64DecryptUtils.decrypt(new byte[]{}, 21));
			return;
		}

		boolean isCloudPhone = ProcessUtils.checkAltFlag();
		AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{}, 158),
				Base64DecryptUtils.decrypt(new byte[]{}, 5) + isCloudPhone);

		if (isCloudPhone) {
			final Application app = LaunchManager.obtainInstance().getApplication();
			AccountSdkManager.getInstance().agreePrivacy(app);
			AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 144),
					HexDecryptUtils.decrypt(new byte[]{}, 2));
			EventDispatcher.getInstance().event(LaunchManager.obtainInstance().getActiveContext(),
					Base64DecryptUtils.decrypt(new byte[]{}, 182));
			VivoUnionSDK.login(LaunchManager.obtainInstance().getCurrentActivity());
			// Retry the login once if it has not completed after 15 seconds
			MessageDispatcher.getInstance().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!loginDone) {
						AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 169),
								Base64DecryptUtils.decrypt(new byte[]{}, 225));
						VivoUnionSDK.login(LaunchManager.obtainInstance().getCurrentActivity());
					}
				}
			}, 15000L);

		} else {
			boolean noticeShown = MMKVStore.getBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 112), false);
			// The toast is shown only when login is not ready and a stored notice flag is still
			// false; the UI runnable then writes a flag.
			if (!AccountSdkManager.getInstance().isLoginReady() && !noticeShown) {

				MainHandler.post3(new Runnable() {
					@Override
					public void run() {
						ToastUtils.showToast(LaunchManager.obtainInstance().getCurrentActivity(),
								HexDecryptUtils.decrypt(new byte[]{}, 172));
						MMKVStore.putBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 66), true);
					}
				});
			}

			postEvent(Base64DecryptUtils.decrypt(new byte[]{}, 34), 2);
		}
	}

	/**
	 * Returns null for a null context or when the package info lookup fails. Otherwise it queries
	 * activities in this package that match a fixed intent action and category, logs each one, and
	 * returns the class name of the first.
	 */
	public final String getLauncherActivity(Context context) {
		if (context == null)
			return null;

		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageInfo == null)
			return null;
		Intent resolveIntent = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 120), null);
		resolveIntent.addCategory(HexDecryptUtils.decrypt(new byte[]{}, 186));
		resolveIntent.setPackage(packageInfo.packageName);

		List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(resolveIntent, 0);
		for (ResolveInfo resolveInfo : resolveInfoList) {
			AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 220),
					Base64DecryptUtils.decrypt(new byte[]{}, 158) + resolveInfo);
		}
		ResolveInfo resolveInfo = resolveInfoList.iterator().next();
		if (resolveInfo != null) {
			return resolveInfo.activityInfo.name;
		}
		return null;
	}

	/**
	 * Returns false when the context's class name equals either the configured splash activity or
	 * the launcher activity. Example: a context whose class is the launcher activity gives ret
	 * true, so false is returned and checkAndLogin carries on.
	 */
	public final boolean isNotLauncherActivity(Context context) {

		String configActivity = SplashConfig.getInstance().getActivityName();
		String launchActivity = getLauncherActivity(context);

		String currentActivity = "";
		if (context != null) currentActivity = context.getClass().getName();

		String msg1 = Base64DecryptUtils.decrypt(new byte[]{}, 108) + configActivity
				+ HexDecryptUtils.decrypt(new byte[]{}, 177) + currentActivity
				+ HexDecryptUtils.decrypt(new byte[]{}, 57) + launchActivity;

		AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 90), msg1);
		boolean ret = configActivity.equals(currentActivity) || launchActivity.equals(currentActivity);

		String msg2 = HexDecryptUtils.decrypt(new byte[]{}, 84) + ret;

		AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 207), msg2);
		return !ret;
	}

	/**
	 * Builds a URI from a fixed prefix, the package name, a separator and the package name again,
	 * adds one fixed extra, and starts it from the current activity. PayManager runs this as its
	 * deferred privilege action.
	 */
	public final void openAppSettings() {

		Activity activity = LaunchManager.obtainInstance().getCurrentActivity();
		Intent intent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 232));
		intent.setData(Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 0) + activity.getPackageName()
				+ HexDecryptUtils.decrypt(new byte[]{}, 169) + activity.getPackageName()));
		intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 125),
				Base64DecryptUtils.decrypt(new byte[]{}, 195));
		activity.startActivity(intent);
	}


	/**
	 * Registers one listener for the current activity, and that listener handles every login
	 * outcome. On success the open id is saved before any deferred payment restarts, because
	 * startPay reads the saved open id to choose between login and payment.
	 */
	public final void startLogin() {

		final Activity activity = LaunchManager.obtainInstance().getCurrentActivity();
		AccountSdkManager.getInstance().registerLoginCallback(activity, new AccountListener() {
			@Override
			public void onSuccess(String access, String openId, String uid) {

				loginDone = true;
				// The success event is sent only when both openId and uid are non-empty; the
				// code-0 event below is always sent.
				if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(uid)) {
					AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 110),
							Base64DecryptUtils.decrypt(new byte[]{}, 157));
					EventDispatcher.getInstance().event(LaunchManager.obtainInstance().getActiveContext(),
							Base64DecryptUtils.decrypt(new byte[]{}, 160));
				}

				postEvent(Base64DecryptUtils.decrypt(new byte[]{}, 80), 0);
				queryRealNameInfo();
				saveOpenId(openId);


				// sdkReady is set by startPay when a payment had to wait for login. The new
				// PayOrder reads currentOrder, so it pays the order stored by that earlier pay
				// call.
				if (sdkReady) {
					PayOrder order = new PayOrder();
					order.startPay();
				}
			}

			@Override
			public void onFailure(int code) {
				postEvent(HexDecryptUtils.decrypt(new byte[]{}, 166), 1);
			}

			@Override
			public void onUnavailable() {
				postEvent(HexDecryptUtils.decrypt(new byte[]{}, 250), 1);
				// loginDone is set even though no login happened, which stops the 15 second retry;
				// the dialog then offers the next step.
				loginDone = true;
				if (noticeDialog == null) {
					noticeDialog = new LoginTipDialog(LaunchManager.obtainInstance().getActiveContext());
				}
				noticeDialog.setListener(accountListener);
				noticeDialog.show();
			}
		});
	}

	/**
	 * Dialog listener for the login notice: onShow starts another SDK login, and onDismiss kills
	 * the app's processes.
	 */
	public ActivityCallback accountListener = new ActivityCallback() {
		@Override
		public void onShow() {
			AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 220),
					Base64DecryptUtils.decrypt(new byte[]{}, 245));
			AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 30),
					Base64DecryptUtils.decrypt(new byte[]{}, 78));
			EventDispatcher.getInstance().event(LaunchManager.obtainInstance().getActiveContext(),
					Base64DecryptUtils.decrypt(new byte[]{}, 93));
			VivoUnionSDK.login(LaunchManager.obtainInstance().getCurrentActivity());

		}

		@Override
		public void onDismiss() {
			ProcessUtils.killAppProcesses(LaunchManager.obtainInstance().getCurrentActivity());
		}
	};

	/**
	 * Called on the first resume (after 5 s) and when the payment result is -100. An empty open id
	 * is only logged; the query is still sent with the empty string.
	 */
	public final void queryMissedOrder() {
		AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 124),
				Base64DecryptUtils.decrypt(new byte[]{}, 130));

		String openId = getSavedOpenId();
		if (TextUtils.isEmpty(openId)) {
			AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 16),
					Base64DecryptUtils.decrypt(new byte[]{}, 217));
		}

		VivoUnionSDK.queryMissOrderResult(openId);
	}
}
