/*
 * Turns the config reply into a flat map of strings for ConfigManager to save. The reply holds a
 * nested object whose field is itself JSON text. That text is parsed a second time, and each
 * top-level key is copied into the map with its value read as a string. A missing object or field
 * makes org.json throw JSONException, which reaches the caller.
 */
package com.vivo.unionsdk.config;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.DataResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigParser extends DataParser {
    public ConfigParser(Context context){
    }

    @Override
    public DataResult parseData(JSONObject data) throws JSONException {
        String dataStr = data.getJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 26)).getString(HexDecryptUtils.decrypt(new byte[]{}, 232));
        JSONObject dataJson = new JSONObject(dataStr);
        Map<String, String> saveData = new HashMap();
        Iterator it = dataJson.keys();
        while (it.hasNext()) {
            String k = (String) it.next();
            String value = dataJson.getString(k);
            saveData.put(k, value);
        }
        DataResult dataResult = new DataResult();
        dataResult.setData(saveData);
        return dataResult;
    }
}
