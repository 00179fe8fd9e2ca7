/*
 * A success handler for a DnsCallback that writes an info entry through DnsLogger.
 */
package httpdns.defaults;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.log.DnsLogger;

public final class DnsCallbackDefaults {
	public static void succeed(DnsCallback D, String[] s){
		// The entry is skipped unless internal logging is on.
		if (DnsLogger.internalLogEnabled) {
            DnsLogger.info(HexDecryptUtils.decrypt(new byte[]{},0xae), HexDecryptUtils.decrypt(new byte[]{},0x37));
        }
	}
}
