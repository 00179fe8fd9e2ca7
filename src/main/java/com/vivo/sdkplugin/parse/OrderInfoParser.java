/*
 * Builds an OrderInfo from a JSON response by reading a nested object under one key and copying
 * its status, message, type, title, content, count and interval fields into the result. If that
 * nested object is absent, a default OrderInfo is returned instead of null.
 */
package com.vivo.sdkplugin.parse;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.model.OrderInfo;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.DataResult;
import com.vivo.unionsdk.utils.JsonParser;

import org.json.JSONObject;

public class OrderInfoParser extends DataParser {
    @Override
    public DataResult parseData(JSONObject object) {
        OrderInfo result = new OrderInfo();
        String dataKey = Base64DecryptUtils.decrypt(new byte[]{}, 169);
        JSONObject data = JsonParser.getJSONObject(object, dataKey);
        // Values are read through JsonParser helpers rather than the throwing org.json getters, so
        // a missing field does not abort the parse.
        if (data != null) {
            String statusKey = HexDecryptUtils.decrypt(new byte[]{}, 227);
            result.setStatus(JsonParser.getInt(data, statusKey));
            String messageKey = HexDecryptUtils.decrypt(new byte[]{}, 40);
            result.setMessage(JsonParser.getString(data, messageKey));
            String typeKey = Base64DecryptUtils.decrypt(new byte[]{}, 203);
            result.setType(JsonParser.getInt(data, typeKey));
            String titleKey = Base64DecryptUtils.decrypt(new byte[]{}, 115);
            result.setTitle(JsonParser.getString(data, titleKey));
            String contentKey = HexDecryptUtils.decrypt(new byte[]{}, 253);
            result.setContent(JsonParser.getString(data, contentKey));
            String countKey = HexDecryptUtils.decrypt(new byte[]{}, 118);
            result.setCount(JsonParser.getInt(data, countKey));
            String intervalKey = HexDecryptUtils.decrypt(new byte[]{}, 73);
            result.setInterval(JsonParser.getInt(data, intervalKey));
        }
        return result;
    }
}
