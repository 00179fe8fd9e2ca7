/*
 * JumpManager.notifyResult calls this with the JumpResult when an ad's jump ends.
 */
package com.vivo.mobilead.util.jump;

/**
 * 广告跳转结束时的回调
 */
public interface JumpCallback {
    void onResult(JumpResult result);
}
