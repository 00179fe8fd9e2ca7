/*
 * Describes a failed load by an integer code; only code 0 gets a preset message, and every other
 * code leaves the message null.
 */
package com.vivo.unionsdk.net;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class LoadError {
    private int code = -1;
    private String message;

    public LoadError(int code) {
        this.code = code;
        if (code == 0) {
            message = HexDecryptUtils.decrypt(new byte[]{}, 24);
        }
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
