package com.vivo.unionsdk.cmd;

/** Registers the client for missed-order events. */
public class MissOrderHandlerCommand extends BaseCommand {
    /**
     * Sent to the service as the key "10011".
     */
    public static final int CODE = 10011;

    public MissOrderHandlerCommand() {
        super(CODE);
    }
}
