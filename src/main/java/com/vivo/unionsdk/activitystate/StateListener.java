/*
 * Callback that receives an activity state as an int code.
 */
package com.vivo.unionsdk.activitystate;

public interface StateListener {
    void onStateChanged(int state);
}
