/*
 * Drives one payment at a time through a web page: startPay or startPayWithType builds a parameter
 * map from the VivoPayInfo, account data and the sandbox flag, turns it into payUrl and opens it
 * through AccountManager. onPayResult records the outcome the page reports, and onPayFinished
 * hands that outcome (or a -1 result if none was recorded) to the caller's VivoPayCallback,
 * reports it and clears the per-payment state. onResume reopens the same URL while a payment is
 * pending, and resumeCount makes onPayFinished skip one finish per reopen. All state lives in the
 * shared singleton, so a new payment discards whatever the previous one left.
 */
package com.vivo.unionsdk.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.data.PluginConfig;
import com.vivo.unionsdk.core.AccountManager;
import com.vivo.unionsdk.cookie.CookieUtils;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.Map;

/**
 * 支付业务管理类
 */
public class PayOrderManager {
    /**
     * Kept across reset, so it still points at the last payment's callback until the next start
     * replaces it.
     */
    private VivoPayCallback payCallback;
    /**
     * Set true once the URL is opened and only cleared by reset, i.e. after onPayFinished or
     * release.
     */
    private boolean paying;
    /**
     * Filled by onPayResult and read by onPayFinished; null means no result was reported yet.
     */
    private OrderResultInfo orderResult;
    private String payUrl;
    /**
     * Number of reopenings of the pay page still waiting for their finish callback to be
     * swallowed.
     */
    private int resumeCount;
    private VivoPayInfo payInfo;
    /**
     * Survives reset; only release clears it, so the account is reused for every later payment.
     */
    private AccountInfo accountInfo;
    /**
     * Only chooses one parameter value when the URL is built; it is not cleared by reset or
     * release.
     */
    private boolean sandbox;

    private static PayOrderManager instance;

    /**
     * Lazily creates the single shared instance; synchronized so concurrent first calls cannot
     * create two.
     */
    public synchronized static PayOrderManager getInstance() {
        if (instance == null) {
            instance = new PayOrderManager();
        }
        return instance;
    }

    /**
     * Clears only per-payment state; payCallback, accountInfo and sandbox are left as they are.
     */
    private void reset() {
        paying = false;
        orderResult = null;
        payUrl = null;
        payInfo = null;
        resumeCount = 0;
    }

    /**
     * 标识是否正在支付
     */
    public boolean isPaying() {
        return paying;
    }

    /**
     * 释放资源
     */
    public void release() {
        // Full teardown: per-payment state plus the account, so fillAccountParams adds nothing
        // until an account is set again.
        reset();
        accountInfo = null;
    }

    private void reportPayStart(Context context) {
        String[] params = {HexDecryptUtils.decrypt(new byte[]{}, 10)};
        ReportUtils.reportWithParams(context, HexDecryptUtils.decrypt(new byte[]{}, 103), params);
    }

    /**
     * 从账号Cookie中解析账号信息
     */
    public void parseAccountInfo(String accountCookie) {
        this.accountInfo = CookieUtils.parseAccountInfo(accountCookie);
    }

    /**
     * A null config is ignored and keeps any earlier account; otherwise the account is copied
     * locally and the config is also passed to AccountManager as login info.
     */
    public void setAccountInfo(PluginConfig accountInfo) {
        if(accountInfo == null) {
            return;
        }
        this.accountInfo = new AccountInfo(accountInfo.getUserId(), accountInfo.getToken(), accountInfo.getUserName());
        AccountManager.getInstance().setLoginInfo(accountInfo);
    }


    /**
     * Any payment already in progress is dropped by reset, so its callback is never invoked.
     */
    public void startPay(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback) {
        reset();
        this.payCallback = payCallback;
        this.payInfo = payInfo;
        ReportUtils.reportPay(activity, payInfo);
        Map<String, String> params = payInfo.toMapParams();
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 153), Base64DecryptUtils.decrypt(new byte[]{}, 209));
        String orderAmount = payInfo.getOrderAmount();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 202), orderAmount);
        String productDesc = payInfo.getProductDesc();
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 34), productDesc);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 87), HexDecryptUtils.decrypt(new byte[]{}, 141));
        // One of two fixed parameter values is chosen depending on whether the caller supplied a
        // transaction number (null or empty counts as missing).
        if (TextUtils.isEmpty(payInfo.getTransNo())) {
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 128), Base64DecryptUtils.decrypt(new byte[]{}, 20));
        } else {
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 74), HexDecryptUtils.decrypt(new byte[]{}, 237));
        }
        // Account fields go in after the order fields, so an account value written under a key
        // already used replaces the earlier one.
        fillAccountParams(params);
        String packageVersion = Helpers.formatPackageVersion(activity);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 8), packageVersion);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 185), HexDecryptUtils.decrypt(new byte[]{}, 154));
        // Sandbox is read here, so setSandbox must be called before starting the payment to take
        // effect.
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 41),
                sandbox ? HexDecryptUtils.decrypt(new byte[]{}, 50) : Base64DecryptUtils.decrypt(new byte[]{}, 210));

        // Cookies are forwarded only when the caller's extra map has the checked key; a null map
        // skips this step.
        Map<String, String> extraMap = payInfo.getExtraMap();
        if (extraMap != null && extraMap.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 36))) {
            String cookies = extraMap.get(HexDecryptUtils.decrypt(new byte[]{}, 98));
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 110), cookies);
        }
        payUrl = UrlHelpers.appendParams(HexDecryptUtils.decrypt(new byte[]{}, 124), params);
        // Marked as paying only after the URL exists, which is what onResume checks before
        // reopening.
        paying = true;
        AccountManager.getInstance().openWebPage(activity, payUrl, 1);
        reportPayStart(activity.getApplicationContext());
    }

    /**
     * 补充用户信息参数
     */
    private void fillAccountParams(Map<String, String> params) {
        // Without an account (none set, or cleared by release) the map is left untouched.
        if (params != null && accountInfo != null) {
            String userName = accountInfo.getUid();
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 63), userName);
            String authToken = accountInfo.getToken();
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 107), authToken);
            String openId = accountInfo.getUsername();
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 128), openId);
        }
    }

    /**
     * Same flow as startPay, but the mode is sent as its decimal string (e.g. 2 becomes "2") and
     * no cookies are taken from the extra map.
     */
    public void startPayWithType(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback, int mode) {
        reset();
        this.payCallback = payCallback;
        this.payInfo = payInfo;
        ReportUtils.reportPay(activity, payInfo);
        Map<String, String> params = payInfo.toMapParams();
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 165), Base64DecryptUtils.decrypt(new byte[]{}, 98));
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 132), String.valueOf(mode));
        String orderAmount = payInfo.getOrderAmount();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 183), orderAmount);
        String productDesc = payInfo.getProductDesc();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 234), productDesc);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 47), Base64DecryptUtils.decrypt(new byte[]{}, 97));
        if (TextUtils.isEmpty(payInfo.getTransNo())) {
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 127), HexDecryptUtils.decrypt(new byte[]{}, 56));
        } else {
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 164), Base64DecryptUtils.decrypt(new byte[]{}, 129));
        }
        fillAccountParams(params);
        String packageVersion = Helpers.formatPackageVersion(activity);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 242), packageVersion);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 54), HexDecryptUtils.decrypt(new byte[]{}, 43));
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 119),
                sandbox ? HexDecryptUtils.decrypt(new byte[]{}, 142) : HexDecryptUtils.decrypt(new byte[]{}, 33));
        payUrl = UrlHelpers.appendParams(Base64DecryptUtils.decrypt(new byte[]{}, 182), params);
        paying = true;
        AccountManager.getInstance().openWebPage(activity, payUrl, 1);
        reportPayStart(activity.getApplicationContext());
    }

    public void onResume(Activity activity) {
        // Reopens the page only for a pending payment; each reopen adds one expected extra finish,
        // e.g. two resumes give resumeCount 2, so the first two onPayFinished calls return early
        // and the third delivers the result.
        if (!TextUtils.isEmpty(payUrl) && payInfo != null) {
            resumeCount++;
            AccountManager.getInstance().openWebPage(activity, payUrl, 1);
        }
    }

    public void onPayResult(int resultCode, String cpOrderNo, String transNo) {
        // Ignored when no payment is pending; the result is only stored here and reaches the
        // caller later in onPayFinished.
        if (payInfo != null && payCallback != null) {
            String logInfo = HexDecryptUtils.decrypt(new byte[]{}, 116) + resultCode
                    + HexDecryptUtils.decrypt(new byte[]{}, 33) + cpOrderNo
                    + HexDecryptUtils.decrypt(new byte[]{}, 49) + transNo;
            LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 93), logInfo);
            // The price comes from the pending order, not from the reported result.
            orderResult = new OrderResultInfo.Builder()
                    .transNo(transNo)
                    .cpOrderNumber(cpOrderNo)
                    .productPrice(payInfo.getOrderAmount())
                    .resultCode(resultCode)
                    .build();
        }
    }

    public void onPayFinished(Context context) {
        // 每次重新打开支付页面后,跳过一次对应的结束回调
        if (resumeCount > 0) {
            // Consumes one reopening's finish so the caller receives a single result per payment.
            resumeCount--;
            return;
        }
        // No reported result is treated as failure: code -1 with the order's own numbers.
        if (orderResult == null) {
            orderResult = new OrderResultInfo.Builder()
                    .transNo(payInfo.getTransNo())
                    .cpOrderNumber(payInfo.getCpOrderNo())
                    .productPrice(payInfo.getOrderAmount())
                    .resultCode(-1)
                    .build();
        }
        // Needs payInfo and payCallback from a started payment; both are dereferenced without
        // checks.
        payCallback.onVivoPayResult(orderResult.getResultCode(), orderResult);
        reportPayResult(context, orderResult.getResultCode(),payInfo.getTransNo());
        String msg = HexDecryptUtils.decrypt(new byte[]{}, 34) + orderResult.getResultCode()
                + HexDecryptUtils.decrypt(new byte[]{}, 232) + orderResult.getTransNo();
        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 20), msg);
        // Clearing state last means a repeated finish call without a new payment finds payInfo
        // null.
        reset();
    }

    private void reportPayResult(Context context, int code, String transNo) {
        // Three values are reported in order: a fixed marker, the result code as text, and the
        // order's transaction number (not the one in the result).
        String[] params = {Base64DecryptUtils.decrypt(new byte[]{}, 0), String.valueOf(code), transNo};
        ReportUtils.reportWithParams(context, Base64DecryptUtils.decrypt(new byte[]{}, 109), params);
    }

    public void setSandbox(boolean mode) {
        // Applies to the next URL built by startPay or startPayWithType.
        sandbox = mode;
    }
}
