package com.vivo.unionsdk.cmd;

/** Asks the service for the account's real-name status. */
public class GetRealNameInfoCommand extends BaseCommand {
    /**
     * Sent to the service as the key "10008".
     */
    public static final int CODE = 10008;

    public GetRealNameInfoCommand() {
        super(CODE);
    }
}
