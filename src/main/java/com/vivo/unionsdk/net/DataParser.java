package com.vivo.unionsdk.net;

import org.json.JSONException;
import org.json.JSONObject;

/** Turns a JSON response into a DataResult. */
public abstract class DataParser {
    /**
     * Builds the result from the response JSON; throws JSONException when it cannot.
     */
    public abstract DataResult parseData(JSONObject data) throws JSONException;

    /** Whether the response's own result code is left to this parser (true) or checked first (false). */
    public boolean ignorResultCodeCheck() {
        return false;
    }
}
