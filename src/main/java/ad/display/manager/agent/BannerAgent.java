/*
 * Abstract banner operations an agent implements for each request: load first, then show into a
 * host, then close.
 */
package ad.display.manager.agent;

import ad.display.manager.AdHost;
import ad.display.manager.AdRequest;

public abstract class BannerAgent extends AdAgent {

    public abstract void loadBanner(AdRequest request);

    public abstract void showBanner(AdRequest request, AdHost host);

    public abstract void closeBanner(AdRequest request);
}
