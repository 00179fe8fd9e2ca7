/*
 * Base class for social SDK adapters. Subclasses must implement login, logout, user info, sharing,
 * permission requests, the support and init checks, a type id and onActivityResult; the remaining
 * methods are stubs that do nothing or return null or false. The on* methods take the Activity
 * lifecycle callbacks so a host can forward them, and showText is the one helper with a body.
 */
package com.sdk.share.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import java.util.HashMap;

import app.callback.ResponseCallback;
import app.callback.Response2;
import app.launcher.core.LaunchManager;

public abstract class SocialShareBase {

    public abstract Response2 getLoginResult();

    public abstract Response2 getUserInfo();

    public abstract boolean isLogined();

    /**
     * This overload with an sdk id does nothing by default; only login(callback) must be
     * implemented.
     */
    public void login(int sdk, ResponseCallback callback) {
    }

    public abstract void login(ResponseCallback callback);

    public abstract void logout();

    /**
     * Returns null by default, so callers must handle null unless a subclass overrides it.
     */
    public HashMap<String, String> getBaseInfo() {
        return null;
    }

    public String getAppid() {
        return null;
    }

    /**
     * 邀请好友
     */
    public void invite(HashMap<String, String> params, ResponseCallback callback) {

    }

    public void invite(HashMap<String, String> params) {
    }

    /**
     * Reports invite as unavailable unless a subclass overrides it; the return type is a boxed
     * Boolean.
     */
    public Boolean inviteEnable() {
        return false;
    }

    public void openWxCustomer(String params1, String params2, ResponseCallback callback) {

    }

    /**
     * 打开应用
     */
    public void openApplication() {

    }

    public void shareWithDialog(HashMap<String, String> params, ResponseCallback callback) {

    }

    public abstract void askPeopleForSomething(int type, String[] perms, String extra1, String extra2, ResponseCallback callback);

    public void setUserInfo(HashMap<String, String> m) {
    }

    public abstract void updateUserInfo(ResponseCallback callback);

    public abstract void updateUserInfo(ResponseCallback callback, int extra);

    public void launchMiniProgram(String username, String path) {

    }

    /**
     * Shows a short toast on the launcher's active context; Android toasts are normally shown from
     * the main thread.
     */
    public void showText(String txt) {
        Toast.makeText(LaunchManager.obtainInstance().getActiveContext(), txt, Toast.LENGTH_SHORT).show();
    }

    public abstract boolean isSupport();

    public abstract boolean isInited();

    public abstract int getType();

    public abstract void share(HashMap<String, String> params, ResponseCallback callback);

    /**
     * The default never runs the runnable, so any code waiting on it needs a subclass that
     * overrides init.
     */
    public void init(Context context, Runnable runnable) {

    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onConfigurationChanged(Activity activity, Configuration configuration) {
    }

    public void onRestart(Activity activity) {
    }

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
