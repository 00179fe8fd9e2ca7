/*
 * Acts as a single process-wide entry point for analytics events and stored values. Dispatch,
 * whitelist and callback calls are forwarded unchanged to the EventDispatcher singleton. Each
 * getter reads an MMKVStore entry whose key is a fixed prefix joined with the caller's key, and
 * returns a default when nothing is stored.
 */
package analytics.bridge;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.config.loader.MMKVStore;

public class AnalyticsBridge {
    public static AnalyticsBridge instance;

    public interface EventCallback {
        void onEvent(String eventTag, HashMap<String, String> result);
    }

    public static AnalyticsBridge getInstance() {
        // The object is created on the first call and kept in the public static field, so later
        // calls return the same instance.
        if (instance == null) {
            instance = new AnalyticsBridge();
        }
        return instance;
    }

    public void dispatchEvent(String eventTag, HashMap<String, String> body) {
        EventDispatcher.getInstance().dispatch(eventTag, body);
    }

    public boolean isEnabled(String key) {
        // Returns false when no entry exists for the prefixed key.
        return MMKVStore.getBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 205) + key, false);
    }

    public void setWhitelist(ArrayList<String> whiteList) {
        EventDispatcher.getInstance().setWhitelistEntries(whiteList);
    }

    public void setCallback(EventCallback callback) {
        EventDispatcher.getInstance().setCallbackTarget(callback);
    }

    public long getSavedLong(String key) {
        // Returns -1 when nothing is stored, so an absent value can be told apart from a stored
        // zero, unlike the int getters whose default is 0.
        return MMKVStore.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 14) + key, -1L);
    }

    public int getSavedInt(String key) {
        return MMKVStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 31) + key, 0);
    }

    public int getCounter(String key) {
        // Uses a different prefix call from getSavedInt and returns 0 when no count has been
        // stored for the key.
        return MMKVStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 241) + key, 0);
    }
}
