package httpdns.defaults;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.log.a1800;

public final class DnsCallbackDefaults {
	public static void succeed(DnsCallback D, String[] s){
		if (a1800.s) {
            a1800.f(HexDecryptUtils.decrypt(new byte[]{},0xae), HexDecryptUtils.decrypt(new byte[]{},0x37));
        }
	}
}
