/*
 * Base parser that rejects a null JSON object with a RequestException coded 402123. Otherwise it
 * hands the object to the subclass's parseBody, so bodies reached through parse are never null.
 */
package com.vivo.mobilead.parser;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.mobilead.request.RequestException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseParser extends BaseParser {
    public Object parse(JSONObject obj) throws RequestException, JSONException {
        if (obj == null) {
            throw new RequestException(402123, Base64DecryptUtils.decrypt(new byte[]{}, 253));
        }
        return parseBody(obj);
    }

    public abstract Object parseBody(JSONObject dataObj) throws RequestException, JSONException;
}
