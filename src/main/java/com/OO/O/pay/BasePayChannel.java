/*
 * Abstract base for payment channels: subclasses supply the pay type, attributes, SDK init, fee
 * file name and the pay call, and this class does the shared bookkeeping. initFeeInfo parses the
 * fee XML into a ConfigStore and registers a callback that forwards order query results to
 * PayManager.handleOrder. Subclasses call onInitFinish once they are ready, and call onPayFinish
 * from their payment callback. onPayFinish records the result and handles success bookkeeping,
 * such as a delayed order query. It then passes the result to PayManager and to the optional
 * listener.
 */
package com.OO.O.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.model.Detail;
import app.model.Settings2;
import app.device.config.ConfigStore;
import app.device.config.DeviceInfo;
import app.device.config.OrderRequestManager;
import app.device.config.PayManager;
import app.device.config.PayParams;
import app.device.config.RewardTimer;
import app.config.loader.AppLog2;
import app.config.loader.MainHandler;
import app.config.loader.ThreadUtils2;
import app.util.toast.ToastUtils;
import app.launcher.core.LaunchManager;

/**
 * 所有支付渠道继承自此基类
 *
 */

public abstract class BasePayChannel {
    /**
     * Optional listener, notified last in onPayFinish; null means nobody is notified.
     */
    private OnPayFinishListener onBasePayFinish;
    /**
     * 计费文件中的计费条目
     */
    public ConfigStore mFeeInfo = null;
    /**
     * 渠道是否已初始化计费支付模块
     */
    public boolean mIsInited = false;

    private boolean mInitFinished = false;

    /**
     * 支付结果记录，非null时在onPayFinish()中记录
     */
    public RewardTimer mPayAgentRecord = null;

    /**
     * 获取计费接口
     */
    public abstract int getPayType();

    /**
     * 获取渠道属性
     */
    public abstract int getPayAttribute();

    /**
     * 初始化渠道
     */
    public abstract boolean init(Context context);

    /**
     * 获取计费数据文件名称
     */
    public abstract String getFeeInfoFileName();

    /**
     * 读取计费文件<br>
     * 如果渠道不使用读取计费文件<br>
     * 可覆盖此函数以避免读取计费文件
     */
    public boolean initFeeInfo(Context context) {
        return initFeeInfo(context, getFeeInfoFileName());
    }

    public boolean initFeeInfo(Context context, String feeFileName) {
        // A null context loads nothing, leaves mFeeInfo unchanged and registers no callback.
        if (context == null)
            return false;
        // Registers this channel's mLaunchConsumeListener on the shared OrderRequestManager, so
        // order query results reach PayManager.handleOrder.
        OrderRequestManager.getInstance().setListener(mLaunchConsumeListener);
        // A new ConfigStore is made on each call, so calling again drops this channel's previously
        // parsed entries.
        mFeeInfo = new ConfigStore();
        mFeeInfo.parseXml(context, feeFileName);
        mFeeInfo.getRecordCount();
        return true;
    }

    /**
     * 获取计费信息对象:ConfigStore<br>
     * 在调用initFeeInfo()之前为null
     */
    public ConfigStore getFeeInfo() {
        return mFeeInfo;
    }

    /**
     * 获取计费条目XML字符串
     */
    public String getFeeInfoString() {
        return mFeeInfo.getRawXml();
    }

    public boolean haveFeeItem(String feeItem) {
        return mFeeInfo.getFeeItem(feeItem) != null;
    }

    public boolean haveFeeItem(String feeItem, int i) {
        // Reads the field once into a local so the null check and the lookup use the same
        // reference; before initFeeInfo has run this returns false.
        ConfigStore mFeeInfo = this.mFeeInfo;
        if (mFeeInfo == null) {
            return false;
        }
        return mFeeInfo.getFeeItem(feeItem, i) != null;
    }

    /**
     * 获取渠道市场包名，默认返回空字符串
     */
    public String getMarketPackage() {
        return "";
    }

    /**
     * 渠道是否已初始化计费支付模块
     */
    public boolean isInited() {
        return mIsInited;
    }

    /**
     * 在初始化完成后调用，标记已初始化并通知PayManager<br>
     * 如果覆盖此函数，则应在实现的最后部分调用基类函数
     */
    public void onInitFinish() {
        // Both flags are set before PayManager is notified, so code run from notifyChannelReady
        // already sees isInited() and isInitFinished() as true.
        mIsInited = true;
        mInitFinished = true;
        PayManager.getManager().notifyChannelReady(this);
    }

    public boolean isInitFinished() {
        return mInitFinished;
    }

    /**
     * 调用第三方SDK的支付函数
     */
    public abstract void pay(Activity act, PayParams payParams);

    //********************************************************************//
    //				Activity回调处理函数
    //********************************************************************//
    public void onStart(Activity act) {
    }

    public void onResume(Activity act) {
    }

    public void onPause(Activity act) {
    }

    public void onStop(Activity act) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy(Activity act) {
    }

    public void onRestart(Activity act) {
    }

    public void onNewIntent(Intent intent) {
    }

    /**
     * 判断渠道是否支持SDK登录功能<br>
     * 默认返回不支持<br>
     * 如果需要支持SDK登录功能，需在相应渠道代码中覆盖此函数<br>
     */
    public boolean isSupportLogin() {
        return false;
    }

    /**
     * 向第三方SDK报告用户游戏信息
     */
    public void reportUserGameInfo(String userAccount, String roleId,
                                   int roleLevel, String roleName, String serverId, String serverName,
                                   int vipLevel, int balance, String partyName) {
    }

    /**
     * 在回调处理中调用<br>
     * 同时计费统计也在此记录
     */
    public void onPayFinish(PayParams payParams) {
        // Recording comes before the result code check, so results with any code are recorded.
        if (mPayAgentRecord != null) {
            mPayAgentRecord.recordTaskResult(payParams);
        }
        String orderID = payParams.getOrderNo();
        int from = payParams.getPayType();
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 166) + from;
        AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 213), msg);
        // Only result code 0 counts as success and triggers the order ID bookkeeping.
        if (payParams.getResultCode() == 0) {
            processPaySuccess(orderID, from);
        }
        // PayManager receives every result, successful or not, after the success handling above.
        PayManager.getManager().handlePayRequest(payParams);
        if (null != onBasePayFinish) {
            onBasePayFinish.onPayResult(payParams);
        }
    }

    /**
     * 支付成功后保存订单号，必要时延迟查询订单
     */
    private void processPaySuccess(String orderID, int payFrom) {
        // When OrderRequestManager reports isVersionSupported, no order IDs are saved, checked or
        // queried here.
        if (OrderRequestManager.getInstance().isVersionSupported()) return;
        // Pay types 10 and 11 save under one key, and 104, 106 and 107 under another, so payFrom
        // 106 goes to the second key. Any other type saves nothing but still reaches the checks
        // below.
        switch (payFrom) {
            case 10:
            case 11:
                OrderRequestManager.getInstance().saveOrderId(Base64DecryptUtils.decrypt(new byte[]{}, 18), orderID);
                break;
            case 104:
            case 106:
            case 107:
                OrderRequestManager.getInstance().saveOrderId(Base64DecryptUtils.decrypt(new byte[]{}, 104), orderID);
                break;
        }

        // An order ID already stored under this key is removed and processing stops, so no delayed
        // query is scheduled for it.
        if (OrderRequestManager.getInstance().hasStoredOrderId(Base64DecryptUtils.decrypt(new byte[]{}, 240), orderID)) {
            OrderRequestManager.getInstance().removeStoredOrderId(HexDecryptUtils.decrypt(new byte[]{}, 65), orderID);
            return;
        }
        // The delayed query is scheduled only when DeviceInfo.isUnsetValue() returns true.
        if (!DeviceInfo.isUnsetValue()) {
            return;
        }
        // After the 2000 delay, ConsumeRunnable queries the order and ConsumeListenerImpl clears
        // the stored records if the result is valid.
        MainHandler.postDelayed3(new ConsumeRunnable(this, orderID), 2000);
    }

    /**
     * Built with the instance and registered in initFeeInfo; it passes both result objects to
     * PayManager.handleOrder unchanged.
     */
    private volatile OrderRequestManager.ResultCallback mLaunchConsumeListener = new OrderRequestManager.ResultCallback() {
        @Override
        public void onResult(Settings2 raw, Detail fancy) {
            PayManager.getManager().handleOrder(raw, fancy);
        }
    };

    public interface OnPayFinishListener {
        void onPayResult(PayParams payParams);
    }

    public void setOnBasePayFinish(OnPayFinishListener onBasePayFinish) {
        this.onBasePayFinish = onBasePayFinish;
    }


    public OnPayFinishListener getOnBasePayFinish() {
        return onBasePayFinish;
    }

    public void showText(final String text) {
        // Posts to the UI thread so showText works from any thread; the active context is fetched
        // when the Runnable runs.
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(LaunchManager.obtainInstance().getActiveContext(), text);
            }
        });
    }
}
