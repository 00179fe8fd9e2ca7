package com.vivo.sdkplugin.callback;

/** Told the status code the game service answered a command with. */
public interface CommandListener {
    /**
     * The status is passed on as the service sent it.
     */
    void onResult(int status);
}
