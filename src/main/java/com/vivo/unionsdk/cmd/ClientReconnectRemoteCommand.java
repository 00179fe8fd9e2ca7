package com.vivo.unionsdk.cmd;

/** Tells the service the client has reconnected. */
public class ClientReconnectRemoteCommand extends BaseCommand {
    /**
     * Sent to the service as the key "10004".
     */
    public static final int CODE = 10004;

    public ClientReconnectRemoteCommand() {
        super(CODE);
    }
}
