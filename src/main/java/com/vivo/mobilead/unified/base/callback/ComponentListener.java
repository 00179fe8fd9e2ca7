package com.vivo.mobilead.unified.base.callback;

/**
 * Events that an ad's web components (ComponentJsInterface) send from their page.
 */
public interface ComponentListener {
    /**
     * Runs on the web view's thread, posted there by ComponentJsInterface.
     */
    void onComponentEvent(String event, String data);
}
