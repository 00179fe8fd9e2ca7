/*
 * Turns a response JSON object into a list of AdModel objects, one per element of an array field,
 * when its status code equals 1. Any other code becomes a RequestException whose code and message
 * are mapped through StringResources. Code 20240401 for the request pair (5, 43) also disables
 * ExitFloatManager before the exception is thrown. A null body, or success with no array, ends in
 * a RequestException coded 402121.
 */
package com.vivo.mobilead.parser;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdModel;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.request.RequestException;
import com.vivo.mobilead.unified.base.strings.StringResources;
import com.vivo.mobilead.unified.exitFloat.ExitFloatManager;
import com.vivo.mobilead.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdListParser extends ResponseParser {
    /**
     * Request identifiers given at construction; here they only select the case that disables the
     * exit float.
     */
    private int code;
    private int subCode;
    public AdListParser(int code, int subCode) {
        this.code = code;
        this.subCode = subCode;
    }

    @Override
    public Object parseBody(JSONObject dataObj) throws RequestException, JSONException {
        if (dataObj != null) {
            int retCode = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 12), dataObj);
            String message = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 234), dataObj);
            LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 227), Base64DecryptUtils.decrypt(new byte[]{}, 80) + retCode + HexDecryptUtils.decrypt(new byte[]{}, 106) + message);
            if (retCode == 1) {
                JSONArray array = JsonParserUtil.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 21), dataObj);
                List<AdModel> adModels = new ArrayList<>();
                // A missing array falls through to the 402121 exception instead of returning a
                // list, while an empty array returns an empty list.
                if (array != null) {
                    for (int i = 0;i<array.length();i++) {
                        adModels.add(new AdModel(array.getJSONObject(i)));
                    }
                    return adModels;
                }

            } else {
                if (retCode == 20240401 && code == 5 && subCode == 43) {
                    ExitFloatManager.getInstance().setEnabled(false);
                }
                throw new RequestException(StringResources.toIntViaHex2(retCode), StringResources.getStringOrDefault(retCode, message));
            }
        }
        throw new RequestException(402121, HexDecryptUtils.decrypt(new byte[]{}, 197));
    }

}
