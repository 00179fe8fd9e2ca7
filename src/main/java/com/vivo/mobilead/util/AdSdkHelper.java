/*
 * Static bridge to the ad SDK core. init passes the context and app id to AdOpenListener, and
 * setEnabled sets the global SwitchConfig switch. buildParams builds a string map of request
 * parameters from the AdOpenListener instance and AdModelFactory, and stops adding entries at the
 * first lookup that throws.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.manager.AdModelFactory;

import java.util.HashMap;
import java.util.Map;

import adsdk.open.core.base.api.AdOpenListener;
import adsdk.open.core.base.api.config.SwitchConfig;

public class AdSdkHelper {

    /**
     * 初始化
     *
     * @param context 上下文
     * @param appId 应用id
     */
    public static void init(Context context, String appId) {
        // Invalid input is ignored without any error, so a null context or an empty app id means
        // nothing is passed on.
        if (context != null && !TextUtils.isEmpty(appId)) {
            AdOpenListener.init(context, appId);
        }
    }

    /**
     * 构造参数表，获取失败时返回已填入的部分
     * @param appPkg 应用包名
     * @return 参数表
     */
    public static Map<String, String> buildParams(String appPkg) {
        // Four entries with empty values go in first, so even the earliest return yields them.
        HashMap<String, String> map = new HashMap<>();
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 111), "");
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 71), "");
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 137), "");
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 123), "");

        // Without a package name, none of the looked-up values are added.
        if (TextUtils.isEmpty(appPkg)) {
            return map;
        }
        // Each later step runs only if the previous one succeeded, and a thrown exception returns
        // what has been collected so far.
        try {
            map.put(Base64DecryptUtils.decrypt(new byte[]{}, 100),AdOpenListener.getInstance().getParam(null));
        } catch (Exception e) {
            return map;
        }
        // Both entries share one try block, so if getParamForPackage throws, the package name
        // itself is not added either.
        try {
            map.put(Base64DecryptUtils.decrypt(new byte[]{}, 241),AdOpenListener.getInstance().getParamForPackage(appPkg));
            map.put(Base64DecryptUtils.decrypt(new byte[]{}, 140), appPkg);
        } catch (Exception e) {
            return map;
        }
        try {
            map.put(HexDecryptUtils.decrypt(new byte[]{}, 227),AdModelFactory.getInstance().getValue());
        } catch (Exception e) {
            return map;
        }
        return map;
    }

    public static void setEnabled(boolean isOpen) {
        SwitchConfig.setEnabled(isOpen);
    }

}
