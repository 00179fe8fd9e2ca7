package ad.display.manager.agent;

/** An ad platform's agent for one kind of ad (AdPlatformBase routes to it by ad type). */
public abstract class AdAgent {

    /** drops the ad that the request with this key loaded and that was not shown in time */
    public abstract void clearTimeOut(String requestKey);
}
