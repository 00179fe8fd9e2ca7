/*
 * Command 10018, carrying the channel string under channelInfo; calling setParams again replaces
 * it.
 */
package com.vivo.unionsdk.cmd;

/** Sends the game's channel information. */
public class SendChannelInfoCommand extends BaseCommand {
    public static final int CODE = 10018;

    public SendChannelInfoCommand() {
        super(CODE);
    }

    public void setParams(String channelInfo) {
        addParam("channelInfo", channelInfo);
    }
}
