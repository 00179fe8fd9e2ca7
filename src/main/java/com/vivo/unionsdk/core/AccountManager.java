/*
 * Keeps one lazily created account manager that records an application context, package name and
 * app type once, and follows activity lifecycle events. Those events track the latest resumed
 * activity that passes ActivityClassFilter and the last resume or pause state of each activity
 * class. Login callbacks are stored by activity class name and removed when an activity of that
 * class is destroyed. dispatchLoginResult saves a login flag in the default shared preferences,
 * passes the result to every stored callback and sends a report for each. init must run first,
 * because the preference write and all reports use the stored context, package name and app type.
 */
package com.vivo.unionsdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.data.PluginConfig;
import com.vivo.unionsdk.ActivityClassFilter;
import com.vivo.unionsdk.AssistViewConfig;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Manages account login status
 */
public class AccountManager {

    /**
     * Synchronized so that threads calling at the same time for the first time share one instance.
     */
    public static synchronized AccountManager getInstance() {
        if (sInstance == null) {
            sInstance = new AccountManager();
        }
        return sInstance;
    }

    /**
     * Only the first call does anything; later calls only log a warning. The application context
     * is cast to Application so lifecycle callbacks can be registered on it.
     */
    public void init(Context context, VivoConfigInfo info) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
            packageName = this.context.getPackageName();
            appType = info.getAppType();
            String loginInit = HexDecryptUtils.decrypt(new byte[]{}, 101);
            loginInit = loginInit + packageName + Base64DecryptUtils.decrypt(new byte[]{}, 109) + appType;
            LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 81), loginInit);
            registerLifecycleCallbacks((Application) this.context);
        } else {
            LOG.w(HexDecryptUtils.decrypt(new byte[]{}, 60), Base64DecryptUtils.decrypt(new byte[]{}, 31));
        }
    }

    /**
     * Keyed by canonical class name, so a second activity of the same class replaces the earlier
     * callback. A null callback is stored but skipped at dispatch.
     */
    public void registerCallback(Activity activity, VivoAccountCallback callback) {
        if (activity == null) {
            return;
        }
        if (callbacks == null) {
            callbacks = new HashMap<String, VivoAccountCallback>();
        }
        callbacks.put(activity.getClass().getCanonicalName(), callback);
    }

    /**
     * Code 0 with a non-null result is a login and code 2 is a logout. Any other case is a cancel,
     * including code 0 with a null result.
     */
    public void dispatchLoginResult(int resultCode, PluginConfig result, int error) {

        if (context != null) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            // True only for a successful login, so logout and cancel both store false.
            boolean loginOrLogout = (resultCode == 0 && result != null);
            sp.edit().putBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 240), loginOrLogout).commit();
        }

        if (result != null) {
            // The key is updated whenever a result is present, even when the code is not a
            // success.
            AssistViewConfig.getInstance(context).setKey(result.resolveKey());
        }

        // With no stored callbacks, only the preference write and key update happen, and no report
        // is sent.
        if (callbacks == null) {
            return;
        }

        Set<Map.Entry<String, VivoAccountCallback>> entries = callbacks.entrySet();
        for (Map.Entry<String, VivoAccountCallback> entry : entries) {
            VivoAccountCallback callback = entry.getValue();
            if (null == callback) {
                continue;

            }

            if (entry.getKey() != null && entry.getKey() instanceof String) {
                String key = entry.getKey();
                String value = HexDecryptUtils.decrypt(new byte[]{}, 167) + key;
                LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 206), value);
            }
            String value = HexDecryptUtils.decrypt(new byte[]{}, 81) + callback.toString();
            LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 111), value);

            // Login and cancel report once per callback, so two stored callbacks produce two
            // callback calls and two reports.
            if (resultCode == 0 && result != null) {
                callback.onVivoAccountLogin(result.getUid(), result.getUserName(), result.getToken());
                reportLogin(resultCode, result.resolveKey(), result.getUserName());
            } else if (resultCode == 2) {
                callback.onVivoAccountLogout(error);
            } else { // CANCEL considered as LOGIN ERROR
                callback.onVivoAccountLoginCancel();
                reportLogin(resultCode, null, null);
            }
        }

    }

    /**
     * report login information
     */
    private void reportLogin(int resultCode, String openId, String userName) {
        // The status stays null for code 2. Every code other than 0 and 2 gets the default status.
        String status = null;
        switch (resultCode) {
            case 0:
                status = HexDecryptUtils.decrypt(new byte[]{}, 74);
                break;
            case 2:
                break;
            default:
                status = Base64DecryptUtils.decrypt(new byte[]{}, 59);
        }

        HashMap<String, String> data = new HashMap<String, String>();
        data.put(Base64DecryptUtils.decrypt(new byte[]{}, 57), Base64DecryptUtils.decrypt(new byte[]{}, 56));
        data.put(Base64DecryptUtils.decrypt(new byte[]{}, 240), status);
        data.put(Base64DecryptUtils.decrypt(new byte[]{}, 179), HexDecryptUtils.decrypt(new byte[]{}, 166));
        // Uses the context, app type and package name saved by init.
        ReportUtils.reportWithCodeAndType(data, context, appType, packageName, openId, userName);
    }

    public void reportEvent(String error) {
        // Sends one of two fixed values, chosen by whether error is null or empty.
        ReportUtils.reportWithParams(context, Base64DecryptUtils.decrypt(new byte[]{}, 234), new String[]{TextUtils.isEmpty(error) ? HexDecryptUtils.decrypt(new byte[]{}, 166) : Base64DecryptUtils.decrypt(new byte[]{}, 247)});
    }

    public void openWebPage(Activity activity, String url, int flag) {
        // URLUtil.isNetworkUrl accepts only http and https URLs and rejects null, so any other
        // address is silently ignored.
        if (!URLUtil.isNetworkUrl(url)) {
            return;
        }
        
        HashMap<String, String> extra = new HashMap<String, String>();
        extra.put(HexDecryptUtils.decrypt(new byte[]{}, 163), String.valueOf(1001));
        extra.put(Base64DecryptUtils.decrypt(new byte[]{}, 147), url);
        extra.put(Base64DecryptUtils.decrypt(new byte[]{}, 144), String.valueOf(flag));

        // The latest filtered resumed activity is preferred as the launch host, with the caller as
        // fallback. The package name always comes from the caller's activity.
        Activity topActivity = this.topActivity != null ? this.topActivity : activity;
        String packageName = activity.getPackageName();
        JumpUtils.jumpToClientActivity(topActivity, HexDecryptUtils.decrypt(new byte[]{}, 144), packageName, extra);
    }

    public void setLoginInfo(PluginConfig loginInfo) {
        this.loginInfo = loginInfo;
    }

    public PluginConfig getLoginInfo() {
        return loginInfo;
    }

    /**
     * True when the last recorded event of any class was a filtered resume. Entries are never
     * removed, so a destroyed class keeps its last state.
     */
    public boolean hasResumedActivity() {
        return activityStates.containsValue(Boolean.TRUE);
    }

    private static AccountManager sInstance;

    private String packageName;
    private int appType;
    private Context context;
    private HashMap<String, VivoAccountCallback> callbacks;
    /**
     * Set to true only by a filtered resume; every other lifecycle event resets it to false.
     */
    private boolean active;

    private Activity topActivity = null;

    /**
     * Maps a canonical class name to true after a filtered resume and to false after any pause.
     */
    private HashMap<String, Boolean> activityStates = new HashMap<String, Boolean>();
    private PluginConfig loginInfo;

    private void registerLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStopped(Activity activity) {
                active = false;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                active = false;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity,
                                                    Bundle outState) {
                active = false;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only classes accepted by the filter become the top activity or are marked
                // resumed, while a pause marks any class false.
                if (ActivityClassFilter.matches(activity.getClass().getCanonicalName())) {
                    topActivity = activity;
                    active = true;
                    activityStates.put(activity.getClass().getCanonicalName(), Boolean.TRUE);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                active = false;
                activityStates.put(activity.getClass().getCanonicalName(), Boolean.FALSE);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                active = false;

                // Clears the reference so that openWebPage does not launch from a destroyed
                // activity.
                if (topActivity == activity) {
                    topActivity = null;
                }

                if (callbacks != null) {
                    // Drops that class's login callback, so a new instance must call
                    // registerCallback again to receive results.
                    callbacks.remove(activity.getClass().getCanonicalName());
                }
            }

            @Override
            public void onActivityCreated(Activity activity,
                                          Bundle savedInstanceState) {
                active = false;
            }
        });
    }


}
