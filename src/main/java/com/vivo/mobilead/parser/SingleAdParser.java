/*
 * Reads a status code and message from a response object and, when the code is 1, builds an
 * AdConfig from a nested child object through AdModelFactory. Other codes throw a RequestException
 * with the code and message mapped through StringResources. Unlike the list parser, a null body
 * returns null instead of throwing.
 */
package com.vivo.mobilead.parser;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.manager.AdModelFactory;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.request.RequestException;
import com.vivo.mobilead.unified.base.strings.StringResources;
import com.vivo.mobilead.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleAdParser extends ResponseParser {
    @Override
    public Object parseBody(JSONObject dataObj) throws RequestException, JSONException {
        // Stays null when dataObj is null, so a direct caller of parseBody can get null back;
        // calls through parse have already rejected that case.
        AdConfig adConfig = null;
        if (dataObj != null) {
            LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 225), Base64DecryptUtils.decrypt(new byte[]{}, 43) + dataObj);
            int retCode = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 88), dataObj);
            String message = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 127), dataObj);
            LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 10), HexDecryptUtils.decrypt(new byte[]{}, 249) + retCode + Base64DecryptUtils.decrypt(new byte[]{}, 193) + message);
            if (retCode == 1) {
                JSONObject child = JsonParserUtil.getObject(HexDecryptUtils.decrypt(new byte[]{}, 13), dataObj);
                // A missing child is only logged; createAdConfig still receives null, so the
                // factory decides what a null child produces.
                if (child == null) {
                    LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 50), Base64DecryptUtils.decrypt(new byte[]{}, 149));
                } else {
                    LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 19), HexDecryptUtils.decrypt(new byte[]{}, 211));
                }
                adConfig = AdModelFactory.getInstance().createAdConfig(child);
            } else {
                throw new RequestException(StringResources.toIntViaHex2(retCode), StringResources.getStringOrDefault(retCode, message));
            }
        }
        return adConfig;
    }
}
