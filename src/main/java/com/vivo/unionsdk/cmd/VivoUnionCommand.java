package com.vivo.unionsdk.cmd;

/** Calls a service method by name for a token. */
public class VivoUnionCommand extends BaseCommand {
    public static final int CODE = 10023;

    public VivoUnionCommand() {
        super(CODE);
    }

    /**
     * Both values are stored as given, null included.
     */
    public void setCommandParams(String token, String methodType) {
        addParam("token", token);
        addParam("methodType", methodType);
    }
}
