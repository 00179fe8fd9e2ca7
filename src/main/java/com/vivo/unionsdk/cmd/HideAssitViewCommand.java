package com.vivo.unionsdk.cmd;

/** Hides the floating assist view after a delay. */
public class HideAssitViewCommand extends BaseCommand {
    public static final int CODE = 10009;

    public HideAssitViewCommand() {
        super(CODE);
    }

    public void setCommandParams(long delay, String tag) {
        // The delay is sent as decimal text; a null tag is kept as null.
        addParam("delay", String.valueOf(delay));
        addParam("tag", tag);
    }
}
