// Stand-in for the vivo union channel library's com.vivounion.ic.channelunit.item.ChannalInfo (not served on
// Maven): the channel read from an APK, or why none was read.
package com.vivounion.ic.channelunit.item;

public class ChannalInfo {

    private final String channel;
    public Exception mException;

    public ChannalInfo(String channel, Exception exception) {
        this.channel = channel;
        this.mException = exception;
    }

    /** Whether a channel was read. */
    public boolean isRight() {
        return mException == null && channel != null && !channel.isEmpty();
    }

    public String getChannel() {
        return channel;
    }
}
