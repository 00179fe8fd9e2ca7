/*
 * Static entry points for the game's pay calls. The orderPay overloads and the JSON forms all end
 * in orderPay(PayParams), which fills a missing order number, records the order, tells the
 * trade-id listener and then starts the payment. The listener is a single static field, so a later
 * setTradeIdListener replaces the earlier one. The remaining methods read the pay manager's
 * settings, log channel and order events, and map the SIM operator to a number.
 */
package com.payment;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.Random;

import app.config.loader.AppLog2;
import app.config.loader.PrefsHelper;
import app.device.config.OrderRequestManager;
import app.device.config.PayManager;
import app.device.config.PayParams;
import app.launcher.core.LaunchManager;

/**
 * Bridge between the game's pay calls and the billing core: builds the order (with its trade number),
 * tells the trade-id listener, hands it to PayManager.requestPay, and reports channel and order events.
 */
public class PayStatistics {

    private static final String TAG = "PayStatistics";
    private static PayManager.PayStateListener tradeIdListener;

    public static int getMarketType() {
        return PayManager.getManager().getMarketType();
    }

    public static int getDefaultPayType() {
        return PayManager.getManager().getDefaultPayType();
    }

    public static void addPayListener(PayManager.PayListener listener) {
        PayManager.getManager().setPayListener(listener);
    }

    public static void setTradeIdListener(PayManager.PayStateListener listener) {
        tradeIdListener = listener;
    }

    public static void orderPay(String subject, int amount, int payType, String productName, String callbackUrl) {
        PayParams params = new PayParams();
        params.setSubject(subject);
        params.setRetryTimes(amount);
        params.setPayType(payType);
        params.setProductName(productName);
        params.setReturnUrl(productName);
        params.setCallbackUrl(callbackUrl);
        orderPay(params);
    }

    public static void orderPayJson(String json) {
        orderPay(new PayParams(PrefsHelper.parseJsonMap(json)));
    }

    // the single remaining channel of the pay-choice dialog pays the order given as JSON
    public static void report(String json) {
        orderPayJson(json);
    }

    public static void orderPay(PayParams params) {
        // An empty order number gets a newly made trade number; a non-empty one is kept as given.
        if (params.getOrderNo().length() == 0) {
            params.setOrderNo(newTradeNo());
        }
        // The order is recorded and the listener told before requestPay, so both see the order
        // number that the payment will use.
        OrderRequestManager.getInstance().recordOrder(params);
        if (tradeIdListener != null) {
            tradeIdListener.onPayAction(params);
        }
        PayManager.getManager().requestPay(params);
    }

    public static String newTradeNo() {
        // The current milliseconds are followed by a four-digit, zero-padded random number: a
        // random value of 42 gives the suffix 0042, and 7315 gives 7315.
        return System.currentTimeMillis() + String.format("%04d", new Random().nextInt(10000));
    }

    public static void reportChannelInit(int payType, String feeInfo) {
        // Only the length of the fee info is logged, or 0 when it is null.
        AppLog2.info(TAG, "channel " + payType + " inited, fee info " + (feeInfo == null ? 0 : feeInfo.length()) + " chars");
    }

    public static void reportOrder(HashMap<String, String> order) {
        AppLog2.info(TAG, "order " + order);
    }

    // 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 unknown (from the SIM's MCC+MNC)
    public static int getPayOperator() {
        Context context = LaunchManager.obtainInstance().getActiveContext();
        // No active context or no telephony service leaves operator null, and the result is 0.
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        if (operator == null) {
            return 0;
        }
        // For example, "46001" gives 2; any code not listed gives 0.
        switch (operator) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return 1;
            case "46001": case "46006": case "46009":
                return 2;
            case "46003": case "46005": case "46011":
                return 3;
            default:
                return 0;
        }
    }
}
