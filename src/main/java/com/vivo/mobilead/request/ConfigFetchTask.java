/*
 * Fetches the ad configuration for one app id. The constructor builds a ParamRequest against
 * ApiUrls.configUrl that carries the app id and the current screen orientation. call() executes it
 * and casts the SingleAdParser result to AdConfig. It reports that config, or the request error,
 * to the optional listener, and returns the config, or null after a RequestException.
 */
package com.vivo.mobilead.request;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.parser.SingleAdParser;
import com.vivo.mobilead.util.DeviceState;
import com.vivo.mobilead.util.DeviceUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class ConfigFetchTask implements Callable<AdConfig> {

    private ParamRequest request;
    private ConfigListener listener;

    public ConfigFetchTask(String appId, ConfigListener listener) {
        this.listener = listener;
        Map<String, String> params = new HashMap<>();
        params.put(Base64DecryptUtils.decrypt(new byte[] {}, 115), appId);
        params.put(Base64DecryptUtils.decrypt(new byte[] {}, 133), String.valueOf(DeviceState.getScreenOrientation()));
        request = new ParamRequest(2, ApiUrls.configUrl, params, null, new SingleAdParser());
    }

    @Override
    public AdConfig call() throws Exception {
        // Empty strings fill the channel, token and placement slots that AdListTask fills with
        // ad-specific values.
        HttpTask httpTask = new HttpTask(request, true, "", DeviceUtils.getPackageName(), "", "");
        try {
            AdConfig config = (AdConfig) httpTask.execute();
            if (listener != null) {
                listener.onSuccess(config);
            }
            return config;
        } catch (RequestException e) {
            if (listener != null) {
                listener.onError(e.getCode(), e.getErrorMessage());
            }
            return null;
        }
    }
}
