/*
 * Handles analytics events for one fixed tag. When the tag matches and a body is present, it bumps
 * two per-suffix counters in MMKVStore. If the tag is also in the whitelist, it hands the event to
 * the registered callback. The whitelist and callback are set through AnalyticsBridge and kept on
 * this singleton, and both setters ignore unusable arguments, so earlier values persist. Each
 * method logs its input through AppLog2 before acting.
 */
package analytics.bridge;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.config.loader.AppLog2;
import app.config.loader.MMKVStore;

public class EventDispatcher {
    public static EventDispatcher instance;

    /**
     * Stays null until setCallbackTarget receives a non-null callback, and dispatch skips delivery
     * while it is null.
     */
    public AnalyticsBridge.EventCallback callback;
    /**
     * Replaced only by a non-empty list; while it is null, no event reaches the callback.
     */
    public ArrayList<String> whitelist;

    public static EventDispatcher getInstance() {
        if (instance == null) {
            instance = new EventDispatcher();
        }
        return instance;
    }

    public final void incrementCounter(HashMap<String, String> parms) {
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 71) + parms;
        AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 194), msg);

        // A missing suffix entry yields null, which string concatenation turns into the text
        // "null" inside the key.
        String suffix = parms.get(HexDecryptUtils.decrypt(new byte[]{}, 173));
        String value = parms.get(HexDecryptUtils.decrypt(new byte[]{}, 171));

        // An empty or missing value, or one specific fixed value, leaves the counter untouched.
        if (TextUtils.isEmpty(value) || HexDecryptUtils.decrypt(new byte[]{}, 28).equals(value)) {
            return;
        }

        String savedKey = HexDecryptUtils.decrypt(new byte[]{}, 95) + suffix;
        // Reads the current count under savedKey and adds one; with 4 stored the result is 5, and
        // with nothing stored it is 1.
        int count = MMKVStore.getInt(savedKey, 0) + 1;

        String newCountKey = HexDecryptUtils.decrypt(new byte[]{}, 198) + suffix;
        MMKVStore.putInt(newCountKey, count);
    }

    public final void incrementTotal(HashMap<String, String> body) {
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 120) + body;
        AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 92), msg);

        // Unlike incrementCounter there is no value check, so every matching event bumps this
        // total.
        String suffix = body.get(HexDecryptUtils.decrypt(new byte[]{}, 72));
        String currentKey = HexDecryptUtils.decrypt(new byte[]{}, 18) + suffix;
        int count = MMKVStore.getInt(currentKey, 0) + 1;

        String savedKey = Base64DecryptUtils.decrypt(new byte[]{}, 177) + suffix;
        MMKVStore.putInt(savedKey, count);
    }

    public void setCallbackTarget(AnalyticsBridge.EventCallback callback) {
        String msg = HexDecryptUtils.decrypt(new byte[]{}, 22) + callback;
        AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{}, 139), msg);
        if (callback != null) {
            this.callback = callback;
        }
    }

    public void setWhitelistEntries(ArrayList<String> whiteList) {
        String msg = HexDecryptUtils.decrypt(new byte[]{}, 120) + whiteList;
        AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 77), msg);

        if (whiteList != null && whiteList.size() > 0) {
            this.whitelist = whiteList;
        }
    }

    public void dispatch(String eventTag, HashMap<String, String> body) {
        String msg = HexDecryptUtils.decrypt(new byte[]{}, 194) + eventTag + Base64DecryptUtils.decrypt(new byte[]{}, 205) + body;
        AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{}, 41), msg);


        String sfEventTag = HexDecryptUtils.decrypt(new byte[]{}, 6);
        // Events with any other tag, or with a null body, are ignored completely, including for
        // the callback.
        if (sfEventTag.equals(eventTag) && body != null) {

            incrementTotal(body);

            incrementCounter(body);

            // Delivery needs both a whitelist containing the tag and a registered callback, while
            // the counters above are updated either way.
            if (whitelist != null && whitelist.contains(eventTag)) {
                if (callback != null) {
                    callback.onEvent(eventTag, body);
                }
            }
        }
    }
}
