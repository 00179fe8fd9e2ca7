// Stand-in for the vivo union channel library's com.vivounion.ic.channelreader.ChannelReaderUtil (not served on
// Maven). The vendor's channel mark is not known here, so no channel is read, whatever the APK's signature scheme.
package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

public class ChannelReaderUtil {

    public static final int MODE_UNKNOWN = 0;

    /** 0 (unknown): no reader here reads a channel, so the APK's signature scheme is not looked up. */
    public static int getMode(File apk, String packageName) {
        return MODE_UNKNOWN;
    }

    public static ChannalInfo readChannel(File apk, String packageName) {
        return new ChannalInfo("", null);
    }
}
