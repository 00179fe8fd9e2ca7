package com.vivo.unionsdk.cmd;

/** Tells the service the game's configuration (orientation, size) changed. */
public class ConfigurationChangedCommand extends BaseCommand {
    /**
     * Sent to the service as the key "10006".
     */
    public static final int CODE = 10006;

    public ConfigurationChangedCommand() {
        super(CODE);
    }
}
