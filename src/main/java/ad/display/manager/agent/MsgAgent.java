package ad.display.manager.agent;

import ad.display.manager.AdRequest;

/** Native (message) ads: feed, msg, draw, template and express ads. */
public abstract class MsgAgent extends AdAgent {

    /**
     * Each kind of native ad has its own load call; this class has no show or close.
     */
    public abstract void loadFeedAd(AdRequest request);

    public abstract void loadMsgAd(AdRequest request);

    public abstract void loadDrawAd(AdRequest request);

    public abstract void loadTemplateAd(AdRequest request);

    public abstract void loadExpressAd(AdRequest request);
}
