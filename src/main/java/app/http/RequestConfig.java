/*
 * Holds connect, read and write timeouts, each defaulting to 60, plus a header map, and renders
 * them all in toString.
 */
package app.http;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestConfig {

    public int connectTimeout = 60;
    public int readTimeout= 60;
    public int writeTimeout=60;
    /**
     * LinkedHashMap keeps headers in insertion order, so toString lists them in the order they
     * were put.
     */
    public Map<String,String> headers=new LinkedHashMap<>();

    @Override
    public String toString() {
        // Fields appear as connectTimeout, headers, readTimeout, writeTimeout, each after a fixed
        // label string.
        return HexDecryptUtils.decrypt(new byte[]{},83)
                +connectTimeout
                +  HexDecryptUtils.decrypt(new byte[]{},228)
                + headers
                +  Base64DecryptUtils.decrypt(new byte[]{},249)
                +readTimeout
                + HexDecryptUtils.decrypt(new byte[]{},102)
                    +writeTimeout+'}';
    }
}
