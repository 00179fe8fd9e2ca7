// Stand-in for the template-view engine's com.vivo.advv.TextUtils (the engine is not served on Maven).
package com.vivo.advv;

public class TextUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
