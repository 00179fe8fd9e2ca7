// Stand-in for the vivo union channel library's com.vivounion.ic.channelreader.V1ChannelReader (not served on
// Maven): the vendor's channel mark in a v1-signed APK is not known here, so no channel is read.
package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

public class V1ChannelReader {

    public static ChannalInfo readChannel(File apk, String packageName) {
        return ChannelReaderUtil.readChannel(apk, packageName);
    }
}
