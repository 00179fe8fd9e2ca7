/*
 * Reads configuration values from the native layer for Java callers and holds one completion
 * callback. getConfig and getDefaultConfig both go through getNativeValue. getNativeValue calls
 * the native fewOe only when AppHolder reports the app ready, and otherwise yields an empty
 * string. getConfig then parses that text as a JSON object and returns one key's value. initSdk
 * starts SdkInitializer, and the callback lives in a static field that setCallback replaces and
 * notifyCallback fires.
 */
package com.config;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.sdkinit.SdkInitializer;

import sdk.core.base.common.log.LogUtil;
import sdk.core.base.app.context.AppHolder;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigHelper {
    /**
     * There is a single static slot, so each setCallback overwrites the previous listener and only
     * the latest one is notified.
     */
    private static Callback2 callback;

    private ConfigHelper() {

    }

    /**
     * 初始化
     */
    public static void initSdk() {
        SdkInitializer.initialize();
    }

    public static native String fewOe(String key);

    /**
     * 根据key从配置json中获取对应value值
     */
    public static String getConfig(String key) {
        String accountStr = getNativeValue(
                Base64DecryptUtils.decrypt(new byte[]{}, 206));
        // The empty default is returned when the native text is empty, is not valid JSON or lacks
        // the key, so callers cannot tell these cases apart.
        String realValue = "";
        if (!TextUtils.isEmpty(accountStr)) {
            try {
                JSONObject jsonObject = new JSONObject(accountStr);
                if (jsonObject.has(key)) {
                    // Non-string values are turned into text, so a number 5 gives "5", and a JSON
                    // null gives "null" through String.valueOf.
                    realValue = String.valueOf(jsonObject.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String prefix = HexDecryptUtils.decrypt(new byte[]{}, 211);
        String middle = HexDecryptUtils.decrypt(new byte[]{}, 133);
        LogUtil.debug(
                HexDecryptUtils.decrypt(new byte[]{}, 21),
                prefix + key + middle + realValue);
        return realValue;
    }

    /**
     * so 默认配置的json
     */
    public static String getDefaultConfig() {
        String config = getNativeValue(
                HexDecryptUtils.decrypt(new byte[]{}, 90));
        return config;
    }


    /**
     * 通过native层获取key对应的值，未就绪时返回空字符串
     */
    public static String getNativeValue(String key) {
        LogUtil.debug(
                HexDecryptUtils.decrypt(new byte[]{}, 8),
                Base64DecryptUtils.decrypt(new byte[]{}, 52) + key);

        String config = "";
        boolean ready = AppHolder.obtainInstance().isReady();
        if (ready) {
            config = fewOe(key);
            LogUtil.debug(
                    Base64DecryptUtils.decrypt(new byte[]{}, 159),
                    HexDecryptUtils.decrypt(new byte[]{}, 131)
                            + key +
                            HexDecryptUtils.decrypt(new byte[]{}, 186) + config);
        }
        // A null from fewOe is normalised to an empty string, so callers never receive null.
        return config != null ? config : "";
    }


    /**
     * 回调接口
     */
    public interface Callback2 {
        void onComplete();
    }

    public static void notifyCallback() {
        if (callback != null) {
            callback.onComplete();
        }
    }

    public static void setCallback(Callback2 callback2) {
        callback = callback2;
    }

}
