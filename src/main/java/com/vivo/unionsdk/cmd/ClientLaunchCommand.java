package com.vivo.unionsdk.cmd;

/** Tells the service the client has started, with its channel and package version. */
public class ClientLaunchCommand extends BaseCommand {
    public static final int CODE = 10002;

    public ClientLaunchCommand() {
        super(CODE);
    }

    /**
     * Null values are kept as null entries.
     */
    public void setParams(String channelInfo, String packageVersion) {
        addParam("channelInfo", channelInfo);
        addParam("packageVersion", packageVersion);
    }
}
