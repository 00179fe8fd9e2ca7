package ad.display.manager.agent;

import ad.display.manager.AdParams2;

/** Starts an ad platform's SDK; loads wait until it is initialized. */
public abstract class InitAgent extends AdAgent {

    /**
     * Whether the SDK has started; loads are held back while this is false.
     */
    public boolean initialized;

    public abstract void initSource(AdParams2 params, SourceLoadListener listener);

    /** told when the SDK has started */
    public interface SourceLoadListener {
    }
}
