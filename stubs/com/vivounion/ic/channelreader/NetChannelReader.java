// Stand-in for the vivo union channel library's com.vivounion.ic.channelreader.NetChannelReader (not served on
// Maven): asks the vendor's channel service for the app's channel; that service is not reachable here, so the
// answer is no channel ("").
package com.vivounion.ic.channelreader;

import android.content.Context;

public class NetChannelReader {

    public static void getChannelInfo(Context context, String packageName, ChannelCallback callback) {
        callback.onReadResult("");
    }
}
