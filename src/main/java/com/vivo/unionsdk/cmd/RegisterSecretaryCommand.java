package com.vivo.unionsdk.cmd;

/** Registers the client for secretary messages. */
public class RegisterSecretaryCommand extends BaseCommand {
    /**
     * Sent to the service as the key "10015".
     */
    public static final int CODE = 10015;

    public RegisterSecretaryCommand() {
        super(CODE);
    }
}
