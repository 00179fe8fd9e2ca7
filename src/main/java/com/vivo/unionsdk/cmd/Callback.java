/*
 * Holds an incoming command's code and its parsed JSON parameters; subclasses act on them in
 * doExec.
 */
package com.vivo.unionsdk.cmd;

import android.content.Context;

import org.json.JSONObject;

import java.util.Iterator;

/** A command the game service sends to the client (by its code), with its JSON parameters. */
public abstract class Callback {
    private final int code;
    private JSONObject params = new JSONObject();

    public Callback(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Null or malformed JSON leaves the parameters empty instead of throwing, so getParam then
     * returns null for every key.
     */
    public void setParams(String json) {
        try {
            params = json == null ? new JSONObject() : new JSONObject(json);
        } catch (Exception e) {
            params = new JSONObject();
        }
    }

    /**
     * Returns null for a missing key. optString turns a number or boolean value into its text.
     */
    public String getParam(String key) {
        return params.has(key) ? params.optString(key) : null;
    }

    public Iterator<String> keys() {
        return params.keys();
    }

    public abstract void doExec(Context context, boolean result);
}
