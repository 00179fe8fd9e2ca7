package ad.display.manager.agent;

import ad.display.manager.AdHost;
import ad.display.manager.AdRequest;

public abstract class SplashAgent extends AdAgent {

    /** the platform's init agent, set before openSplash so that the splash can wait for the SDK */
    public InitAgent initAgent;

    /**
     * Opens a splash by ids alone, before any request exists; loadSplash and showSplash then work
     * per request.
     */
    public abstract void openSplash(String appId, String s, String id1, String slotId);

    public abstract void loadSplash(AdRequest request);

    public abstract void showSplash(AdRequest request, AdHost host);

    public abstract void closeSplash();
}
