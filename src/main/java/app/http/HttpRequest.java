/*
 * Mutable record of one HTTP exchange: tag, timeout, body bytes, URL and start time.
 * RequestClient's get, post and execute return it, and ResponseCallback receives it; the fields
 * are public, so they can be set directly or through the setters.
 */
package app.http;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public  class HttpRequest {

    public String tag ="";
    public int timeout=500;
    public byte[] data;
    public String url ="";
    /**
     * There is no setter for startTime, so it stays 0 unless assigned directly.
     */
    public long startTime=0;

    public String getTag() {
        return tag;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        // Builds a debug string by placing fixed label strings before tag, timeout, startTime and
        // url; the data bytes are left out.
        return  Base64DecryptUtils.decrypt(new byte[]{},7)+tag+'\''+  Base64DecryptUtils.decrypt(new byte[]{},179)+timeout
                +  HexDecryptUtils.decrypt(new byte[]{},196)+startTime
                + HexDecryptUtils.decrypt(new byte[]{},217)
                +url+'\''+'}';
    }
}
