// Stand-in for the vivo union channel library's com.vivounion.ic.channelreader.V2ChannelReader (not served on
// Maven): the vendor's channel block in a v2-signed APK is not known here, so no channel is read.
package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

public class V2ChannelReader {

    public static ChannalInfo readChannl(File apk, String packageName) {
        return ChannelReaderUtil.readChannel(apk, packageName);
    }
}
