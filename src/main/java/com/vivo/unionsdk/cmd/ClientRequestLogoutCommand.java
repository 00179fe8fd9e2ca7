package com.vivo.unionsdk.cmd;

/** Asks the service to log the account out, with the reason. */
public class ClientRequestLogoutCommand extends BaseCommand {
    public static final int CODE = 10005;

    public ClientRequestLogoutCommand() {
        super(CODE);
    }

    public void setCommandParams(int status) {
        // The status is sent as decimal text.
        addParam("status", String.valueOf(status));
    }
}
