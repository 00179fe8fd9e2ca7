package com.vivo.unionsdk.open;

import com.vivounion.ic.channelreader.ChannelCallback;

/** Told the game's channel ("" for none); the channel library's readers answer through it too. */
public interface ChannelInfoCallback extends ChannelCallback {
    /**
     * Implementations must accept an empty string as meaning no channel.
     */
    @Override
    void onReadResult(String channelInfo);
}
