/*
 * Abstract operations for interstitial and full-screen ads, each with its own load, show and close
 * for each request; unlike banners, show takes no host.
 */
package ad.display.manager.agent;

import ad.display.manager.AdRequest;

public abstract class InterstitialAgent extends AdAgent {

    public abstract void loadInterstitial(AdRequest request);

    public abstract void showInterstitial(AdRequest request);

    public abstract void closeInterstitial(AdRequest request);

    public abstract void loadFullScreen(AdRequest request);

    public abstract void showFullScreen(AdRequest request);

    public abstract void closeFullScreen(AdRequest request);
}
