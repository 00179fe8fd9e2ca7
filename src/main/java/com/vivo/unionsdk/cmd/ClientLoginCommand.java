package com.vivo.unionsdk.cmd;

/** Tells the service which account the client is logged in with. */
public class ClientLoginCommand extends BaseCommand {
    public static final int CODE = 10003;

    public ClientLoginCommand() {
        super(CODE);
    }

    public void setCommandParams(String accountInfo, boolean restored) {
        addParam("accountInfo", accountInfo);
        // Sent as "true" or "false".
        addParam("restored", String.valueOf(restored));
    }
}
