/*
 * Command 10022, sent with no parameters.
 */
package com.vivo.unionsdk.cmd;

/** Opens the secretary page. */
public class ShowSecretaryCommand extends BaseCommand {
    public static final int CODE = 10022;

    public ShowSecretaryCommand() {
        super(CODE);
    }
}
