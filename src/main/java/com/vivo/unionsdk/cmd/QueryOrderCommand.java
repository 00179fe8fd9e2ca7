package com.vivo.unionsdk.cmd;

/** Asks the service for the account's missed orders. */
public class QueryOrderCommand extends BaseCommand {
    /**
     * Sent to the service as the key "10012".
     */
    public static final int CODE = 10012;

    public QueryOrderCommand() {
        super(CODE);
    }
}
