/*
 * A deprecated static entry point that hands the Config to the given ApiInterface's
 * doRequestIpsByHostAsync and returns nothing.
 */
package httpdns.api.defaults;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.test.ApiInterface;

public final class ApiInterfaceDefaults {
    @Deprecated
	public static void doRequstIpsByHostAsyc(ApiInterface A, Config C){
		A.doRequestIpsByHostAsync(C);
	}
}
