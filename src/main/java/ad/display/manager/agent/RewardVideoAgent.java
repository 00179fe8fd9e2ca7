/*
 * Abstract load, show and close of a reward video, each keyed by the ad request.
 */
package ad.display.manager.agent;

import ad.display.manager.AdRequest;

public abstract class RewardVideoAgent extends AdAgent {

    public abstract void loadRewardVideo(AdRequest request);

    public abstract void showRewardVideo(AdRequest request);

    public abstract void closeRewardVideo(AdRequest request);
}
