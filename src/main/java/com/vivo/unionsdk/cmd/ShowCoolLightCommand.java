package com.vivo.unionsdk.cmd;

/** Turns the game light effect on or off. */
public class ShowCoolLightCommand extends BaseCommand {
    public static final int CODE = 10021;

    public ShowCoolLightCommand() {
        super(CODE);
    }

    /**
     * The level is sent as decimal text.
     */
    public void setLevel(int level) {
        addParam("level", String.valueOf(level));
    }
}
