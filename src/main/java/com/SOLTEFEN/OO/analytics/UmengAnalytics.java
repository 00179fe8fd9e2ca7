/*
 * Implements AnalyticsProvider on the Umeng SDK. applicationOnCreate pre-initializes it with an
 * app key from application metadata and the channel from Utils.getChannel(). init runs
 * AnalyticsHelper.init once and sets the flag that gates the activity lifecycle calls. Pay, bonus,
 * item, level, profile and page calls go straight to UMGameAgent or MobclickAgent without checking
 * that flag, with pay channels mapped through convertPayType. Events are rebuilt into an object
 * map by AnalyticsHelper, given a filtered name and sent through MobclickAgent.
 */
package com.SOLTEFEN.OO.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import app.analytics.AnalyticsProvider;
import app.analytics3.AnalyticsHelper;
import app.config.loader.DeviceUtils;
import app.config.loader.AppLog2;

/**
 * 用友盟来统计运营数据
 *
 */

public class UmengAnalytics extends AnalyticsProvider {

    public static final String TAG = null;

    /**
     * Set by the first init call; until then onResume, onPause and onDestroy return without
     * calling the SDK.
     */
    private boolean inited = false;

    @Override
    public void applicationOnCreate(Application app) {
        String appKey = DeviceUtils.getMetaDataString(app, HexDecryptUtils.decrypt(new byte[]{}, 25));
        UMConfigure.preInit(app, appKey, Utils.getChannel());
    }

    @Override
    public void applicationAttachBaseContext(Application app) {
    }

    @Override
    public boolean init(Context context) {
        // AnalyticsHelper.init runs only on the first call; later calls just return true.
        if (!inited) {
            AnalyticsHelper.init(context);
        }
        inited = true;
        return true;
    }

    @Override
    public void onCreate(Activity act) {
    }

    @Override
    public void onResume(Activity act) {
        if (!inited)
            return;
        MobclickAgent.onResume(act);
    }

    @Override
    public void onPause(Activity act) {
        if (!inited)
            return;
        MobclickAgent.onPause(act);
    }

    @Override
    public void onDestroy(Activity act) {
        if (!inited)
            return;
        // Each activity destroy is reported to MobclickAgent as onKillProcess.
        MobclickAgent.onKillProcess(act);
    }

    @Override
    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
    }

    /**
     * 统计计费事件
     */
    @Override
    public void pay(double cash, double coin, int payChannel) {
        // The pay channel goes through convertPayType first, for example 5 becomes 25.
        UMGameAgent.pay(cash, coin, convertPayType(payChannel));
    }

    /**
     * 统计计费事件
     */
    @Override
    public void pay(double cash, String item, int i, double price, int payChannel) {
        UMGameAgent.pay(cash, item, i, price, convertPayType(payChannel));
    }

    /**
     * 统计赠送奖励事件
     */
    @Override
    public void bonus(String virtualCurrencyAmount, int i, double bonusCoin, int bonusSource) {
        UMGameAgent.bonus(virtualCurrencyAmount, i, bonusCoin, bonusSource);
    }

    /**
     * 统计赠送奖励事件
     */
    @Override
    public void bonus(double virtualCurrencyAmount, int i) {
        UMGameAgent.bonus(virtualCurrencyAmount, i);
    }

    /**
     * 统计消费事件
     */
    @Override
    public void use(String item, int i, double price) {
        UMGameAgent.use(item, i, price);
    }

    /**
     * 统计购买事件
     */
    @Override
    public void buy(String item, int i, double price) {
        UMGameAgent.buy(item, i, price);
    }

    @Override
    public void setPlayerLevel(int level) {
        UMGameAgent.setPlayerLevel(level);
    }

    @Override
    public void startLevel(String value) {
        UMGameAgent.startLevel(value);
    }

    @Override
    public void finishLevel(String s, String value) {
        UMGameAgent.finishLevel(s);
    }

    @Override
    public void failLevel(String s, String value) {
        UMGameAgent.failLevel(s);
    }

    @Override
    public void event(Context context, String value) {
        // The cast picks the HashMap overload; a bare null would be ambiguous between it and the
        // String overload and would not compile.
        event(context, value, (HashMap<String, String>) null);
    }

    /**
     * 向服务器发送指定事件
     */
    @Override
    public void event(Context context, String s, String value) {
        // Builds a one-entry map keyed by the event name itself, so event(ctx, "x", "y") sends
        // event x with the attribute x=y.
        HashMap<String, String> attributes = new HashMap<String, String>();
        attributes.put(s, value);
        event(context, s, attributes);
    }

    @Override
    public void eventValue(Context context, String s, HashMap<String, String> attributes, int value) {
        MobclickAgent.onEventValue(context, s, attributes, value);
    }

    @Override
    public void event(Context context, String s, HashMap<String, String> attributes) {
        HashMap<String, Object> objMap = AnalyticsHelper.buildEventParams(attributes);
        AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 67), HexDecryptUtils.decrypt(new byte[]{}, 122) + s + HexDecryptUtils.decrypt(new byte[]{}, 53) + objMap);
        // For one fixed event name carrying a particular key, a String value is read, an entry is
        // removed and the value is put back as an int under another key, so "12" becomes 12. A
        // failed parse is caught after the removal, so the entry is then gone with nothing in its
        // place.
        if (TextUtils.equals(s, HexDecryptUtils.decrypt(new byte[]{}, 82))) {
            if (objMap.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 34))) {
                try {
                    String levelValue = (String) objMap.get(HexDecryptUtils.decrypt(new byte[]{}, 116));
                    objMap.remove(HexDecryptUtils.decrypt(new byte[]{}, 109));
                    objMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 46), Integer.parseInt(levelValue));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        // Only the name sent to the SDK is filtered; the first debug line logs the unfiltered
        // name.
        String eventName = AnalyticsHelper.filterAllowedChars(s);
        AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{}, 173), Base64DecryptUtils.decrypt(new byte[]{}, 58) + eventName);
        // An empty map uses plain onEvent; otherwise the attributes go through onEventObject.
        if (objMap.size() == 0) {
            MobclickAgent.onEvent(context, eventName);
        } else {
            MobclickAgent.onEventObject(context, eventName, objMap);
        }
    }

    @Override
    public void profileSignIn(String s, String uuid) {
        MobclickAgent.onProfileSignIn(s, uuid);
    }

    @Override
    public void profileSignIn(String s) {
        MobclickAgent.onProfileSignIn(s);
    }

    @Override
    public void profileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    @Override
    public void onPageStart(String s) {
        MobclickAgent.onPageStart(s);
    }

    @Override
    public void onPageEnd(String s) {
        MobclickAgent.onPageEnd(s);
    }

    @Override
    public void setFirstLaunchEvent(Context context, List<String> eventIds) {
        MobclickAgent.setFirstLaunchEvent(context, eventIds);
    }

    @Override
    public void setDebugMode(boolean isDebug) {
    }

    @Override
    public void setOpenGLContext(GL10 gl) {
    }

    /**
     * 将支付来源转换为友盟的支付类型，超出范围时返回1
     */
    private static int convertPayType(int from) {
        // Sources 1 to 29 add 20 (5 gives 25), and 100 to 149 subtract 50 (104 gives 54). Anything
        // else, such as 0 or 150, stays 1. The final check keeps the result within 1 to 99.
        int paytype = 1;
        if (from >= 1
                && from <= 29) {
            paytype = from + 0x14;
        } else if (from >= 0x64
                && from < 0x96) {
            paytype = from + 0x32 - 0x64;
        }
        return paytype > 0 && paytype < 100 ? paytype : 1;
    }

    public static String[] getTestDeviceInfo(Context context) {
        // Index 0 holds the device ID and index 1 the MAC. Both stay null for a null context, and
        // an exception from either call is swallowed, leaving the entries after it null.
        String[] result = new String[2];
        try {
            if (context != null) {
                result[0] = DeviceConfig.getDeviceIdForGeneral(context);
                result[1] = DeviceConfig.getMac(context);
            }
        } catch (Exception e) {
        }
        return result;
    }
}
