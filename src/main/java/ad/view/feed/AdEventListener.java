/*
 * Contract for a feed ad view: it takes a close listener and reacts to readAdCount, clicks and
 * being attached to an AdHost.
 */
package ad.view.feed;

import ad.display.manager.AdHost;

/**
 * 广告事件监听
 */
public interface AdEventListener {

    void setCloseListener(CloseListener closeListener);

    void readAdCount();

    /**
     * 点击
     */
    void onClick();

    /**
     * 广告被添加到了View上
     */
    void onAdAttached(AdHost adHost);
}
