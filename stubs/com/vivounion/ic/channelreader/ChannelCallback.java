// Stand-in for the vivo union channel library's callback of NetChannelReader (not served on Maven): told the
// channel the vendor's service gives ("" for none).
package com.vivounion.ic.channelreader;

public interface ChannelCallback {
    void onReadResult(String channelInfo);
}
