package com.vivo.unionsdk.cmd;

/** Asks whether the game may vibrate. */
public class QueryVibrateEnableStatusCommand extends BaseCommand {
    /**
     * Sent to the service as the key "10013".
     */
    public static final int CODE = 10013;

    public QueryVibrateEnableStatusCommand() {
        super(CODE);
    }
}
