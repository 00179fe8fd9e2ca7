package com.vivo.unionsdk.cmd;

/** Registers an account the game logged in with itself. */
public class RegisterLoginCommand extends BaseCommand {
    public static final int CODE = 10014;

    public RegisterLoginCommand() {
        super(CODE);
    }

    /**
     * All four values are stored as given, null included.
     */
    public void setCommandParams(String name, String openId, String token, String extra) {
        addParam("name", name);
        addParam("openId", openId);
        addParam("token", token);
        addParam("extra", extra);
    }
}
