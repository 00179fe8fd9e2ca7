/*
 * Implements payment type 13, which does not pay by itself but hands the payment to channels 11
 * and 10 from PayManager. pay() gets an order dialog from OrderRequestManager. It links the
 * dialog's primary button to channel 11 and its secondary button to channel 10, for each channel
 * that is found and initialised. If at least one channel is linked, the dialog is shown and an
 * order event or a statistics JSON is reported; if neither is, the payment finishes with result
 * code -2. A button click copies the params with version 2 and that channel's pay type and passes
 * them to orderAndReport, which places the order through PayFacade and dispatches an event built
 * from its temporary order info.
 */
package com.sdk.pay.channel;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.OO.O.pay.BasePayChannel;
import com.talmetec.event.EventDispatcher;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.payment.PayStatistics;
import com.toolkit.base.common.shared.helper.Utils;

import java.util.HashMap;
import java.util.Map;

import app.config.loader.AppLog2;
import app.config.loader.PrefsHelper;
import app.device.config.OrderRequestManager;
import app.device.config.PayFacade;
import app.device.config.PayManager;
import app.device.config.PayParams;
import app.device.config.PromoDialog;
import app.launcher.core.LaunchManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PayChannelPlugin extends BasePayChannel {
    public static final int PAY_TYPE = 13;
    public static final String DEFAULT_KEY = null;
    public static final int PAY_ATTRIBUTE = 2;

    /**
     * Replaced on every pay() call; both payViaChannel methods attach their button and finish
     * listeners to this same dialog.
     */
    public PromoDialog progressDialog;

    @Override
    public int getPayAttribute() {
        return PAY_ATTRIBUTE;
    }

    @Override
    public String getFeeInfoFileName() {
        return HexDecryptUtils.decrypt(new byte[]{}, 160);
    }

    @Override
    public int getPayType() {
        return PAY_TYPE;
    }

    @Override
    public boolean init(Context context) {
        // Once isInited() reports true, further calls return true at once and skip the ready
        // notification and the init-finish hook.
        if (isInited())
        {
            return true;
        }
        else if (initFeeInfo(context))
        {
            // Reached only when initFeeInfo succeeds; PayManager is told the channel is ready
            // before onInitFinish runs, and a failed initFeeInfo makes init return false.
            PayManager.getManager().notifyChannelReady(this);
            onInitFinish();
            return true;
        }
        else
            return false;
    }

    /**
     * Links channel 11 to the dialog's primary button. Returns false and changes nothing when
     * channel 11 is not registered or not initialised; on true, a click submits a copy of the
     * params with version 2 and pay type 11.
     */
    public final boolean payViaChannel11(final PromoDialog dialog, PayParams aInputParams) {
        // 如果渠道11存在 将渠道11的信息加载进来
        BasePayChannel channel = PayManager.getManager().findChannel(11);
        if (channel != null && channel.isInited()) {
            // 渠道11支付结束后关闭该对话框
            channel.setOnBasePayFinish(new BasePayChannel.OnPayFinishListener() {
                @Override
                public void onPayResult(PayParams aInputParams) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });

            // setVersion and setPayType below act on the new object pp, so aInputParams keeps its
            // own values for the logging and statistics that pay() does afterwards.
            HashMap<String, String> map = PayParams.toMap(aInputParams);
            final PayParams pp = new PayParams(map);
            pp.setVersion(2);
            pp.setPayType(11);

            // pp is built once, so every click submits the same snapshot of the params taken when
            // pay() ran.
            dialog.setPrimaryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitOrder(pp, 11);
                }
            });

            return true;
        }

        return false;
    }

    /**
     * Both dialog buttons go through here; it only forwards to orderAndReport.
     */
    public static void submitOrder(PayParams pp, int channelType) {
        orderAndReport(pp, channelType);
    }

    /**
     * Builds the order map from pp's subject, retry count, return URL, pay type, product name,
     * callback URL and one fixed entry, then places the order with PayFacade.orderPay. The event
     * is dispatched only if getOrderTempInfo returns a non-empty map afterwards.
     */
    public static void orderAndReport(PayParams pp, int channelType) {
        Map<String, Object> map = new HashMap<>();
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 209), pp.getSubject());
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 67), pp.getRetryTimes());
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 85), pp.getReturnUrl());
        // Holds 11 or 10 as set by the payViaChannel method that built pp.
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 173), pp.getPayType());
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 227), pp.getProductName());
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 122), pp.getCallbackUrl());
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 236), HexDecryptUtils.decrypt(new byte[]{}, 255));

        // Extras are copied after the fixed fields, so an extra with the same key replaces that
        // field's value.
        HashMap<String, String> extras = pp.getExtras();
        if (extras != null && !extras.isEmpty()) {
            for (String s : extras.keySet()) {
                map.put(s, extras.get(s));
            }
        }

        PayFacade.getInstance().orderPay(map);
        // Read straight after orderPay; a null or empty map means no event is sent at all.
        HashMap<String, String> tmpOrderInfo = PayFacade.getInstance().getOrderTempInfo();

        if (tmpOrderInfo != null && !tmpOrderInfo.isEmpty()) {
            HashMap event_params = new HashMap();

            // The first two values come from the Utils report helpers and the next five from the
            // temporary order info; a missing key puts a null value into event_params.
            String STR_PARAM = Utils.getReportParam();
            event_params.put(Base64DecryptUtils.decrypt(new byte[]{}, 19), STR_PARAM);
            String STR_EXTRA = Utils.getReportExtra();
            event_params.put(Base64DecryptUtils.decrypt(new byte[]{}, 80), STR_EXTRA);
            String STR_FIRST_INFO = tmpOrderInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 48));
            event_params.put(Base64DecryptUtils.decrypt(new byte[]{}, 94), STR_FIRST_INFO);
            String STR_SECOND_INFO = tmpOrderInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 82));
            event_params.put(HexDecryptUtils.decrypt(new byte[]{}, 153), STR_SECOND_INFO);
            String STR_THIRD_INFO = tmpOrderInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 250));
            event_params.put(Base64DecryptUtils.decrypt(new byte[]{}, 88), STR_THIRD_INFO);
            String STR_FOURTH_INFO = tmpOrderInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 0));
            event_params.put(Base64DecryptUtils.decrypt(new byte[]{}, 214), STR_FOURTH_INFO);
            String STR_FIFTH_INFO = tmpOrderInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 34));
            event_params.put(HexDecryptUtils.decrypt(new byte[]{}, 14), STR_FIFTH_INFO);
            // Channel type is stored as text, so channel 11 becomes "11".
            String STR_CHANNEL_TYPE = String.valueOf(channelType);
            event_params.put(HexDecryptUtils.decrypt(new byte[]{}, 143), STR_CHANNEL_TYPE);
            // The parsed pairs of this optional JSON are merged last, so they override any earlier
            // entry with the same key; a parse failure is only logged and the event still goes out
            // without them.
            String str_INFO_JSON = tmpOrderInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 23));
            if (str_INFO_JSON != null && str_INFO_JSON.length() > 0) {
                try {
                    Map<String, String> param_map = PrefsHelper.parseJsonMap(str_INFO_JSON);
                    event_params.putAll(param_map);
                } catch (Exception e) {
                    AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 41), HexDecryptUtils.decrypt(new byte[]{}, 126) + e.toString());
                }
            }

            EventDispatcher.getInstance().event(LaunchManager.obtainInstance().getActiveContext(),
                    HexDecryptUtils.decrypt(new byte[]{}, 250), event_params);
        }
    }

    /**
     * Unlike orderAndReport, this includes the notify URL and puts realPayChannel in place of the
     * params' pay type. On a JSONException the trace is printed and the entries added before it
     * are still returned, so the result is never null.
     */
    public final String buildPayJson(PayParams p, int realPayChannel) {
        JSONObject jb = new JSONObject();
        try {
            jb.put(Base64DecryptUtils.decrypt(new byte[]{}, 138), p.getSubject());
            jb.put(HexDecryptUtils.decrypt(new byte[]{}, 58), p.getRetryTimes());
            jb.put(Base64DecryptUtils.decrypt(new byte[]{}, 46), p.getReturnUrl());
            jb.put(HexDecryptUtils.decrypt(new byte[]{}, 18), realPayChannel);
            jb.put(Base64DecryptUtils.decrypt(new byte[]{}, 16), p.getNotifyUrl());
            jb.put(HexDecryptUtils.decrypt(new byte[]{}, 148), p.getProductName());
            jb.put(HexDecryptUtils.decrypt(new byte[]{}, 61), p.getCallbackUrl());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jb.toString();
    }

    /**
     * Same steps as payViaChannel11, but for channel 10 and the dialog's secondary button.
     */
    public final boolean payViaChannel10(final PromoDialog dialog, PayParams aInputParams) {
        // 如果渠道10存在 将渠道10的信息加载进来
        BasePayChannel channel = PayManager.getManager().findChannel(10);
        if (channel != null && channel.isInited()) {
            // 渠道10支付结束后关闭该对话框
            channel.setOnBasePayFinish(new BasePayChannel.OnPayFinishListener() {
                @Override
                public void onPayResult(PayParams aInputParams) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });

            HashMap<String, String> map = PayParams.toMap(aInputParams);
            final PayParams pp = new PayParams(map);
            pp.setVersion(2);
            pp.setPayType(10);

            dialog.setSecondaryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitOrder(pp, 10);
                }
            });

            return true;
        }
        return false;
    }

    @Override
    public void pay(Activity activity, PayParams aInputParams) {
        // An uninitialised channel fails with result code -2 through onPayFinish before any dialog
        // is created.
        if (!isInited()) {
            aInputParams.setResultCode(-2);
            onPayFinish(aInputParams);
            return;
        }

        // The dialog's callback forwards its result to onPayFinish; the dialog is stored so that
        // both linking calls work on it.
        progressDialog = OrderRequestManager.getInstance().showOrderDialog(aInputParams, new OrderRequestManager.OrderCallback() {

            @Override
            public void onComplete(PayParams payResult) {
                onPayFinish(payResult);
            }
        });

        // 分别加载渠道11和10
        boolean isSuccess11 = payViaChannel11(progressDialog, aInputParams);
        // Both linking calls run no matter what the first returns, so with both channels available
        // the dialog has a listener on each button.
        boolean isSuccess10 = payViaChannel10(progressDialog, aInputParams);

        // 渠道加载结果
        AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 55), HexDecryptUtils.decrypt(new byte[]{}, 38) + isSuccess11 +
                Base64DecryptUtils.decrypt(new byte[]{}, 23) + isSuccess10);

        // 渠道10和11都可用时显示弹窗
        if (isSuccess11 && isSuccess10) {
            // With both channels available, the order event is sent as soon as the dialog is
            // shown, before any click, and it has no channel type entry. getOrderTempInfo is read
            // here without an orderPay in this method, so it holds whatever PayFacade last stored.
            progressDialog.show();
            // 格式化订单消费事件的参数
            HashMap<String, String> tmpOrderInfo = PayFacade.getInstance().getOrderTempInfo();
            if(tmpOrderInfo != null && !tmpOrderInfo.isEmpty()){
                HashMap event_params = new HashMap();
                String STR_PARAM = Utils.getReportParam();
                event_params.put(Base64DecryptUtils.decrypt(new byte[]{}, 58), STR_PARAM);

                String STR_EXTRA = Utils.getReportExtra();
                event_params.put(Base64DecryptUtils.decrypt(new byte[]{}, 174), STR_EXTRA);

                String STR_FIRST_INFO = tmpOrderInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 226));
                event_params.put(Base64DecryptUtils.decrypt(new byte[]{}, 230), STR_FIRST_INFO);

                String STR_SECOND_INFO = tmpOrderInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 220));
                event_params.put(Base64DecryptUtils.decrypt(new byte[]{}, 122), STR_SECOND_INFO);

                String STR_THIRD_INFO = tmpOrderInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 133));
                event_params.put(Base64DecryptUtils.decrypt(new byte[]{}, 4), STR_THIRD_INFO);

                String STR_FOURTH_INFO = tmpOrderInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 18));
                event_params.put(HexDecryptUtils.decrypt(new byte[]{}, 163), STR_FOURTH_INFO);

                String STR_FIFTH_INFO = tmpOrderInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 239));
                event_params.put(Base64DecryptUtils.decrypt(new byte[]{}, 232), STR_FIFTH_INFO);

                // Merged last as in orderAndReport; a parse failure only logs.
                String str_INFO_JSON = tmpOrderInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 254));
                if (str_INFO_JSON != null && str_INFO_JSON.length() > 0)
                {
                    try
                    {
                        Map<String, String> param_map = PrefsHelper.parseJsonMap(str_INFO_JSON);
                        event_params.putAll(param_map);
                    } catch(Exception e) {
                        AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 42), HexDecryptUtils.decrypt(new byte[]{}, 90) + e.toString());
                    }
                }
                EventDispatcher.getInstance().event(LaunchManager.obtainInstance().getActiveContext(),
                        HexDecryptUtils.decrypt(new byte[]{}, 96), event_params);
            }
            // Returning here skips the PayStatistics report, which is made only in the
            // single-channel case.
            return;
        }

        // 退化到11和10单一渠道
        if (isSuccess11 || isSuccess10) {
            // With one channel, the statistics JSON names the available channel: isSuccess11 false
            // and isSuccess10 true gives realPayChannel 10.
            progressDialog.show();
            PayStatistics.report(buildPayJson(aInputParams, isSuccess11 ? 11 : 10));
        } else {
            // Neither channel is usable, so the dialog built above is not shown here and the
            // payment fails with -2.
            aInputParams.setResultCode(-2);
            onPayFinish(aInputParams);
        }
    }
}
