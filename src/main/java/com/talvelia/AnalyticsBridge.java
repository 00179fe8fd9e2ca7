/*
 * Adapts the generic analytics plugin interface to the Umeng SDK. init logs a message and
 * initializes the helper, and the pay overloads pass their arguments straight to UMGameAgent. The
 * lifecycle hooks and two of the event overloads do nothing. The map-based event method matches
 * the event id against six known ids and normalizes the parameters, turning some values into
 * integers. It adds device and app values from Utils, builds the final map with AnalyticsHelper
 * and then reports one or two Umeng events whose names depend on that match.
 */
package com.talvelia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;

import analytics.bridge.AnalyticsPlugin;
import app.analytics3.AnalyticsHelper;
import app.config.loader.AppLog2;

public class AnalyticsBridge extends AnalyticsPlugin {
    private static final String nullTag = null;


    @Override
    public boolean init(Context context) {

        // Logs a decoded tag and message before initializing the helper, and reports success
        // unconditionally by returning true.
        AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{},81), HexDecryptUtils.decrypt(new byte[]{},226));
        AnalyticsHelper.init(context);
        return true;
    }

    /**
     * These lifecycle callbacks do nothing, because the bridge keeps no per-activity state.
     */
    @Override
    public void onCreate(Activity context) {

    }

    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {

    }


    @Override
    public void onResume(Activity context) {

    }

    @Override
    public void onPause(Activity context) {

    }

    @Override
    public void onDestroy(Activity context) {

    }

    @Override
    public void pay(double value, double coin, int type) {
        // Both pay overloads forward every argument unchanged to the matching UMGameAgent.pay
        // signature.
        UMGameAgent.pay(value, coin, type);
    }

    @Override
    public void pay(double value, String item, int nNumber, double coin, int type) {
        UMGameAgent.pay(value, item, nNumber, coin, type);
    }

    /**
     * This overload and the one below send nothing, so only the map-based overload reaches Umeng.
     */
    @Override
    public void event(Context context, String eventId) {

    }

    @Override
    public void event(Context context, String eventId, String level) {

    }

    @Override
    public void event(Context context, String eventId, HashMap<String, String> params) {
        // Values are typed Object so that numeric strings can be stored as Integer instead of
        // String.
        HashMap<String, Object> params2 = new HashMap<>();
        String adSrc;
        // The first matching id sets adSrc, and an unmatched id leaves it empty, which later
        // selects the plain-event branch; a null eventId fails on the first equals call.
        if (eventId.equals(HexDecryptUtils.decrypt(new byte[]{},198))) {
            adSrc = Base64DecryptUtils.decrypt(new byte[]{},125);
        } else if (eventId.equals(HexDecryptUtils.decrypt(new byte[]{},111))) {
            adSrc = Base64DecryptUtils.decrypt(new byte[]{},119);
        } else if (eventId.equals(Base64DecryptUtils.decrypt(new byte[]{},169))) {
            adSrc = Base64DecryptUtils.decrypt(new byte[]{},56);
        } else if (eventId.equals(HexDecryptUtils.decrypt(new byte[]{},194))) {
            adSrc = HexDecryptUtils.decrypt(new byte[]{},152);
        } else if (eventId.equals(Base64DecryptUtils.decrypt(new byte[]{},12))) {
            adSrc = HexDecryptUtils.decrypt(new byte[]{},13);
        } else if (eventId.equals(Base64DecryptUtils.decrypt(new byte[]{},196))) {
            adSrc = HexDecryptUtils.decrypt(new byte[]{},148);
        } else {
            adSrc = "";
        }
        // Copies every entry except one decoded key that is skipped; a null params map throws when
        // keySet is called.
        for (String key : params.keySet()) {
            if (Base64DecryptUtils.decrypt(new byte[]{},26).equals(key)) {
                continue;
            }
            String sValue = params.get(key);
            //匹配的键尝试把值转为整数，失败则保留原字符串
            if (key.contains(HexDecryptUtils.decrypt(new byte[]{},172)) && !TextUtils.isEmpty(sValue)) {

                try {
                    int intTemp = Integer.valueOf(sValue);
                    params2.put(key, intTemp);
                } catch (Exception e) {
                    params2.put(key, sValue);
                }
                continue;
            } else {
                // Non-matching keys, and matching keys whose value is empty or null, are copied
                // without conversion.
                params2.put(key, sValue);
            }
        }
        // These three puts run after the copy, so they overwrite any caller entry that uses the
        // same key.
        params2.put(Base64DecryptUtils.decrypt(new byte[]{},143), Utils.IjUwmF());
        params2.put(Base64DecryptUtils.decrypt(new byte[]{},92), Utils.vKTyFnsQSHtodrslE());
        params2.put(Base64DecryptUtils.decrypt(new byte[]{},77), Utils.exLiYLzbXfSiwy());
        // Optional values are added only when non-empty, so an absent value leaves no empty entry
        // in the map.
        if (!TextUtils.isEmpty(Utils.zkhMNl())) {
            params2.put(HexDecryptUtils.decrypt(new byte[]{},48), Utils.zkhMNl());
        }
        if (!TextUtils.isEmpty(Utils.xQpEsuYksJLX())) {
            params2.put(HexDecryptUtils.decrypt(new byte[]{},200), Utils.xQpEsuYksJLX());
        }
        //调试
        AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{},242), HexDecryptUtils.decrypt(new byte[]{},116) + eventId + Base64DecryptUtils.decrypt(new byte[]{},182) + adSrc + Base64DecryptUtils.decrypt(new byte[]{},2) + params2);
        // The same built map is reused for every event sent below.
        HashMap hashMap = AnalyticsHelper.buildEventParams(params2);
        // A non-empty adSrc means eventId matched one of the six ids, so the event name is
        // composed from parameters instead of using the raw id.
        if (adSrc.length() > 0) {
            // For three particular ids an extra event named prefix + parameter value + separator +
            // adSrc is sent first, so those ids produce two events.
            if (eventId.equals(HexDecryptUtils.decrypt(new byte[]{},60)) || eventId.equals(Base64DecryptUtils.decrypt(new byte[]{},147)) || eventId.equals(HexDecryptUtils.decrypt(new byte[]{},190))) {
                MobclickAgent.onEventObject(context, Base64DecryptUtils.decrypt(new byte[]{},36) + params.get(Base64DecryptUtils.decrypt(new byte[]{},20)) + HexDecryptUtils.decrypt(new byte[]{},226) + adSrc, hashMap);
            }
            // adSrc2 comes from the caller's params and is replaced by a fixed value when adSrc
            // contains a decoded substring; a missing value concatenates as "null".
            String adSrc2 = params.get(Base64DecryptUtils.decrypt(new byte[]{},178));
            if (adSrc.contains(HexDecryptUtils.decrypt(new byte[]{},89))) {
                adSrc2 = HexDecryptUtils.decrypt(new byte[]{},136);
            }
            String key = Base64DecryptUtils.decrypt(new byte[]{},115) + params.get(HexDecryptUtils.decrypt(new byte[]{},52)) + HexDecryptUtils.decrypt(new byte[]{},166) + adSrc2 + HexDecryptUtils.decrypt(new byte[]{},104) + adSrc;
            // The composed name joins a parameter value, adSrc2 and adSrc, so each distinct
            // combination is reported as its own event name.
            MobclickAgent.onEventObject(context, key, hashMap);
        } else {
            // Ids with no match are reported under their own name with the same built map.
            MobclickAgent.onEventObject(context, eventId, hashMap);
        }
    }
}
