package com.vivo.unionsdk.cmd;

/** Stops the vibration the game started. */
public class CancelVibrateCommand extends BaseCommand {
    /**
     * Sent to the service as the key "10001".
     */
    public static final int CODE = 10001;

    public CancelVibrateCommand() {
        super(CODE);
    }
}
