package com.vivo.ad.listener;

/**
 * 以 intent 地址打开广告目标的结果
 */
public interface IntentOpenListener {
    void onSuccess();

    /**
     * Code and message tell why the open failed.
     */
    void onFail(int code, String message);
}
