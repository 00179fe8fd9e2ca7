package com.vivo.unionsdk.cmd;

/** Asks the service to play a vibration effect. */
public class GameVibrateCommand extends BaseCommand {
    public static final int CODE = 10007;

    public GameVibrateCommand() {
        super(CODE);
    }

    public void setEffectID(int effectId) {
        // The effect id is sent as decimal text.
        addParam("effectId", String.valueOf(effectId));
    }
}
