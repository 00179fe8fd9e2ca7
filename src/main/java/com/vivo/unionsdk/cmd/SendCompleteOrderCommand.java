/*
 * Command 10019, carrying the delivered order numbers as one string under transNos.
 */
package com.vivo.unionsdk.cmd;

/** Reports orders the game has delivered. */
public class SendCompleteOrderCommand extends BaseCommand {
    public static final int CODE = 10019;

    public SendCompleteOrderCommand() {
        super(CODE);
    }

    public void setParams(String transNos) {
        addParam("transNos", transNos);
    }
}
