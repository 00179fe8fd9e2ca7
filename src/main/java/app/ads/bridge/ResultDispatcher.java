/*
 * Lazily created shared holder that forwards a success flag to one callback. Callers register it
 * with setCallback and later call dispatchResponse; a new callback replaces the previous one.
 */
package app.ads.bridge;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class ResultDispatcher {
    public static ResultDispatcher instance = null;

    public ResultDispatcher() {
        HexDecryptUtils.decrypt(new byte[]{}, 161);
        callback = null;
    }

    public interface ResponseCallback {
        void onResponse(boolean success);
    }

    public ResponseCallback callback;


    public static ResultDispatcher getInstance() {
        if (instance == null) {
            instance = new ResultDispatcher();
        }
        return instance;
    }

    /**
     * setCallback must come first; with no callback set, this throws NullPointerException.
     */
    public void dispatchResponse(boolean success){
       callback.onResponse(success);
    }

    public void setCallback(ResponseCallback callback) {
        this.callback = callback;
    }
}
