/*
 * Keeps a reflected method and a fixed argument array so the call can be replayed later on
 * whatever target is passed to invoke(). A success logs the method name; any Throwable is logged
 * and, for every name but one fixed string, handed to the proxy client's onCrash.
 */
package com.vivo.unionsdk.init2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.init.SdkClientManager;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.Method;

public class MethodInvoker {

    private Method method;
    private Object[] args;

    public MethodInvoker(Method method, Object[] args) {
        this.method = method;
        this.args = args;
    }

    public void invoke(Object target) {
        try {
            method.invoke(target, args);
            LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 251), HexDecryptUtils.decrypt(new byte[]{}, 219) + method.getName());
        } catch (Throwable t) {
            LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 176), Base64DecryptUtils.decrypt(new byte[]{}, 154) + method.getName());
            String name = method.getName();
            if (!HexDecryptUtils.decrypt(new byte[]{}, 165).equals(name)) {
                // 除特定方法外，调用失败时上报崩溃
                SdkClientManager.getInstance().getProxyClient().onCrash(t);
            }
        }
    }
}
