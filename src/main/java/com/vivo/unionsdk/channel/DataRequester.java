/*
 * Sends one request carrying a config key and value, and turns the reply into a status code for
 * ChannelInfoManager.StatusCallback. The anonymous DataParser copies a code, a message and an
 * enabled flag from the JSON reply into a RequestResult. DataLoader hands that result to the
 * anonymous DataLoadCallback, which maps the outcome onto the status. The callback must be
 * non-null, since every outcome calls it.
 */
package com.vivo.unionsdk.channel;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.net.DataLoadCallback;
import com.vivo.unionsdk.net.DataLoader;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.DataResult;
import com.vivo.unionsdk.net.LoadError;
import com.vivo.unionsdk.utils.JsonParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DataRequester {
    public static void requestData(String configKey, String configValue, final ChannelInfoManager.StatusCallback callback){
        Map<String, String> params = new HashMap<>();
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 134), configValue);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 73), configKey);
        DataLoadCallback dataLoadCallback = new DataLoadCallback() {
            @Override
            public void onDataLoadFailed(LoadError error) {
                // A missing error or an error code of 0 reports -1. Any other error code reports
                // -2. Both report no message.
                if (error == null || error.getCode() == 0){
                    callback.onResult(-1, null);
                }else{
                    callback.onResult(-2, null);
                }
            }

            @Override
            public void onDataLoadSucceeded(DataResult result) {
                // The cast relies on the DataParser below, which always returns a RequestResult.
                RequestResult requestData = (RequestResult) result;
                if (requestData.isSuccess()) {
                    // Example: a successful reply with enabled true gives onResult(1, message),
                    // and one with enabled false gives onResult(0, message). An unsuccessful reply
                    // gives -2 with the server's message.
                    int status = 0;
                    if (requestData.isEnabled()) {
                        status = 1;
                    }
                    callback.onResult(status, requestData.getMessage());
                } else {
                    callback.onResult(-2, requestData.getMessage());
                }
            }
        };
        DataParser dataParser = new DataParser() {
            @Override
            public DataResult parseData(JSONObject data) {
                RequestResult results = new RequestResult();
                results.setCode(JsonParser.getInt(data, HexDecryptUtils.decrypt(new byte[]{}, 246)));
                results.setMessage(JsonParser.getString(data, HexDecryptUtils.decrypt(new byte[]{}, 201)));
                results.setEnabled(JsonParser.getBoolean(data, Base64DecryptUtils.decrypt(new byte[]{}, 90)));
                return results;
            }
        };
        DataLoader.load(Base64DecryptUtils.decrypt(new byte[]{}, 138), params, dataLoadCallback, dataParser);
    }
}
