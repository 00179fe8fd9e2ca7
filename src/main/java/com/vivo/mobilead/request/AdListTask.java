/*
 * Prepares one ad-list request entirely in the constructor and sends it when call() runs,
 * typically on an executor. The constructor gathers the placement, the caller's extra entries,
 * style-specific values, and network and screen data into a string map. It wraps that map in a
 * ParamRequest bound to ApiUrls.adListUrl and to an AdListParser for the same style and config.
 * call() hands the prebuilt request to an HttpTask tagged with the channel, package name, token
 * and placement. It then passes the parsed list, or the request error, to the listener and also
 * returns it.
 */
package com.vivo.mobilead.request;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.identifier.UserIdHelper;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.ScreenSize;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.manager.DeviceInfoManager;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.parser.AdListParser;
import com.vivo.mobilead.util.DeviceState;
import com.vivo.mobilead.util.DeviceUtils;
import com.vivo.mobilead.util.PrivacyController;
import com.vivo.mobilead.util.ProviderValueFetcher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class AdListTask implements Callable<List<AdModel>> {

    private ParamRequest request;
    private AdListListener callback;
    /**
     * Ad-type name derived from style, passed to HttpTask as its channel argument.
     */
    private String channel;
    private String placementId;
    private String token;

    public AdListTask(String placementId, String extra, int style, int typeValue,
                      int mode, int modeValue, int sourceType, String token,
                      Map<String, String> non, HashMap<String, String> oit,
                      AdListListener callback, int config, int cacheListener, String sourceId, String extraInfo,
                      int sceneValue, int requestFlag) {
        this.callback = callback;
        this.token = token;
        this.placementId = placementId;
        this.channel = DeviceState.getAdTypeName(style);
        // Keys are decrypted at runtime, and a later put with the same key replaces the earlier
        // value.
        Map<String, String> params = new HashMap<>();
        params.put(Base64DecryptUtils.decrypt(new byte[] {}, 114), placementId);
        params.put(Base64DecryptUtils.decrypt(new byte[] {}, 114), sourceId);
        // Caller-supplied entries go in after the two base entries, so they can replace them, and
        // every put below can in turn replace them.
        if (non != null) {
            params.putAll(non);
        }
        // The values -1, empty text and 0 mean "not set" here, so these three optional entries are
        // left out of the request entirely.
        if (cacheListener != -1) {
            params.put(HexDecryptUtils.decrypt(new byte[] {}, 184), String.valueOf(cacheListener));
        }
        if (!TextUtils.isEmpty(extraInfo)) {
            params.put(HexDecryptUtils.decrypt(new byte[] {}, 241), extraInfo);
        }
        if (sceneValue != 0) {
            params.put(HexDecryptUtils.decrypt(new byte[] {}, 63), String.valueOf(sceneValue));
        }
        // requestFlag is always sent, even when it is 0.
        params.put(HexDecryptUtils.decrypt(new byte[] {}, 211), String.valueOf(requestFlag));
        // A null or empty extra becomes an empty string, so the extra entry added below always
        // carries a string rather than null.
        if (TextUtils.isEmpty(extra)) {
            extra = "";
        }
        // Exactly one style-specific branch runs. Style 2 reads a stored int (default 1) from
        // preferences plus a fixed value, style 4 sends typeValue, style 5 sends config, and any
        // other style sends the current screen orientation. For example, style 4 with typeValue 3
        // adds "3".
        switch (style) {
            case 2:
                params.put(HexDecryptUtils.decrypt(new byte[] {}, 63), String.valueOf(ConfigManager.getPreferences().getInt(Base64DecryptUtils.decrypt(new byte[] {}, 255), 1)));
                params.put(Base64DecryptUtils.decrypt(new byte[] {}, 105), Base64DecryptUtils.decrypt(new byte[] {}, 32));
                break;
            case 4:
                params.put(Base64DecryptUtils.decrypt(new byte[] {}, 52), String.valueOf(typeValue));
                break;
            case 5:
                params.put(Base64DecryptUtils.decrypt(new byte[] {}, 39), String.valueOf(config));
                break;
            default:
                params.put(Base64DecryptUtils.decrypt(new byte[] {}, 243), String.valueOf(DeviceState.getScreenOrientation()));
                break;
        }
        params.put(Base64DecryptUtils.decrypt(new byte[] {}, 165), String.valueOf(mode));
        params.put(Base64DecryptUtils.decrypt(new byte[] {}, 235), extra);
        // The oit map is serialised to JSON and sent Base64-encoded, and only when the JSON text
        // is non-empty.
        String oitJson = AdReportHelper.mapToJson(oit);
        if (!TextUtils.isEmpty(oitJson)) {
            params.put(Base64DecryptUtils.decrypt(new byte[] {}, 225), AdReportHelper.base64Encode(oitJson));
        }
        params.put(Base64DecryptUtils.decrypt(new byte[] {}, 133), PrivacyController.getInstance().getNetworkInfo());
        // The provider value for this style is sent only when the SystemUtils device check passes
        // and the privacy controller allows the app list.
        if (SystemUtils.isVivoPhone() && PrivacyController.getInstance().isApplistAllowed()) {
            params.put(Base64DecryptUtils.decrypt(new byte[] {}, 137), ProviderValueFetcher.getInstance().getValue(style));
        }
        // Without an application context, the screen size and user id entries are skipped. A
        // 1080x2340 screen becomes the strings "1080" and "2340".
        Context context = AdManager.getInstance().getContext();
        if (context != null) {
            ScreenSize size = DeviceInfoManager.getInstance().getScreenSize(context);
            if (size != null) {
                int width2 = size.getWidth();
                int height2 = size.getHeight();
                String toStringWidth2 = String.valueOf(width2);
                params.put(Base64DecryptUtils.decrypt(new byte[] {}, 60), toStringWidth2);
                params.put(Base64DecryptUtils.decrypt(new byte[] {}, 171), String.valueOf(height2));
            }
            if (SystemUtils.isVivoPhone()) {
                params.put(HexDecryptUtils.decrypt(new byte[] {}, 60), UserIdHelper.getUserId(context));
            }
        }
        // modeValue is sent only for the combination of mode 2 and style 5.
        if (2 == mode && 5 == style) {
            params.put(Base64DecryptUtils.decrypt(new byte[] {}, 54), String.valueOf(modeValue));
        }
        params.put(HexDecryptUtils.decrypt(new byte[] {}, 236), String.valueOf(sourceType));
        // The parser receives style and config so it can interpret the response for this ad type.
        this.request = new ParamRequest(2, ApiUrls.adListUrl, params, null, new AdListParser(style, config));
    }

    @Override
    public List<AdModel> call() throws Exception {
        // A new HttpTask is built on every call, while the request itself is the one prebuilt in
        // the constructor.
        HttpTask innerTask = new HttpTask(this.request, true, this.channel, DeviceUtils.getPackageName(), this.token, this.placementId);
        try {
            // Only RequestException becomes an onError callback and a null result. Any other
            // exception from execute or the cast leaves call() without notifying the listener.
            List<AdModel> adData = (List<AdModel>) innerTask.execute();
            if (this.callback != null) {
                this.callback.onSuccess(adData);
            }
            return adData;
        } catch (RequestException e) {
            if (this.callback != null) {
                this.callback.onError(e.getCode(), e.getErrorMessage());
            }
            return null;
        }
    }
}
