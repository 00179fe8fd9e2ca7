package com.vivo.unionsdk.cmd;

/** Asks the service for the game community entry. */
public class RequestCommunityCommand extends BaseCommand {
    /**
     * Sent to the service as the key "10016".
     */
    public static final int CODE = 10016;

    public RequestCommunityCommand() {
        super(CODE);
    }
}
