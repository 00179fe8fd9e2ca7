/*
 * Prepares a request from a parameter map that has device info added, signs it, and either builds
 * the parameters into the URL or keeps them in the map returned as headers. It then turns the
 * response body into a JSONObject for a ResponseParser. getUrl works out the URL on its first
 * call, caches it and changes params along the way, so getHeaders returns a different map once
 * getUrl has run. parseResponse turns failures into RequestException codes 402120 or 402121.
 */
package com.vivo.mobilead.request;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.parser.ResponseParser;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.SecureSigner;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamRequest extends BaseRequest {

    /**
     * Shared by getUrl and getHeaders; it is not null after construction, because a null argument
     * is replaced by an empty HashMap.
     */
    public Map<String, String> params;
    /**
     * Cached result of getUrl; while it is empty, each call to getUrl works it out again.
     */
    private String url;
    /**
     * Optional; when it is null, parseResponse returns null instead of a parsed object.
     */
    private ResponseParser listener2;

    public ParamRequest(int method, String url, Map<String, String> hasMaps,
                        RequestConfig requestConfig, ResponseParser listener) {
        super(method, url, requestConfig);
        this.params = hasMaps;
        listener2 = listener;
        // Marking the request as processed makes getUrl try to sign on both of its branches.
        this.setProcessed(true);
        if (this.params == null) {
            this.params = new HashMap();
        }
        // Runs after the null check, so device info always has a map to go into.
        RequestParams.fillDeviceInfo(params);
    }

    @Override
    public Object parseResponse(NetResponse resp) throws RequestException {

        try {
            // Starts empty, so if reading fails the body decodes to an empty string instead of
            // stopping here.
            byte[] result = new byte[0];

            try {
                result = AdReportHelper.readAllBytes(resp.inputStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The charset name comes from a response header attribute; a name the JVM does not
            // know throws UnsupportedEncodingException, which the outer catch logs before the
            // final 402121 throw.
            String s2 = new String(result, AdReportHelper.extractHeaderAttribute(resp.headers, Base64DecryptUtils.decrypt(new byte[]{}, 155)));
            JSONObject json;
            try {
                String content = AdReportHelper.passThrough(s2);
                json = new JSONObject(content);
                String message = Base64DecryptUtils.decrypt(new byte[]{}, 170) + content;
                LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 190), message);
            } catch (JSONException e) {
                LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 3), Base64DecryptUtils.decrypt(new byte[]{}, 11), e);
                // Malformed JSON gives 402120; any other failure while decoding or logging gives
                // 402121.
                throw new RequestException(402120, HexDecryptUtils.decrypt(new byte[]{}, 28));
            } catch (Exception e) {
                LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 202), HexDecryptUtils.decrypt(new byte[]{}, 139), e);

                throw new RequestException(402121, HexDecryptUtils.decrypt(new byte[]{}, 63));
            }
            // A JSONException from the parser goes to the outer catch and ends in the 402121 throw
            // below.
            return listener2 != null ? listener2.parse(json) : null;
        } catch (JSONException e) {
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 66), Base64DecryptUtils.decrypt(new byte[]{}, 146), e);

        } catch (UnsupportedEncodingException e) {
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 247), Base64DecryptUtils.decrypt(new byte[]{}, 202), e);

        }
        throw new RequestException(402121, Base64DecryptUtils.decrypt(new byte[]{}, 101));
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns the whole parameter map, including any signature entries getUrl merged in.
        return params;
    }

    @Override
    public String getUrl() {
        // TextUtils.isEmpty treats null and "" alike, so the first call always computes the URL.
        if (TextUtils.isEmpty(url)) {
            SecureSigner signer = SecureSigner.getInstance();
            String tmpUrl = super.getUrl();
            String finalUrl;
            int methodType = getType();
            // Stays true unless signing throws; setSigned records it at the end.
            boolean result = true;
            // Type 1: the parameters are put into the URL itself
            if (methodType == 1) {
                tmpUrl = RequestParams.replacePlaceholders(tmpUrl, params);
                String t = "";
                if (isProcessed()) {
                    try {
                        t = signer.sign(tmpUrl, signer.getSecret());
                    } catch (Throwable throwable) {
                        result = false;
                        LogUtils.logWarn(Base64DecryptUtils.decrypt(new byte[]{}, 117), Base64DecryptUtils.decrypt(new byte[]{}, 161) + throwable.getMessage());
                    }
                }
                // If signing worked, the signature t is the base for appendParam; otherwise tmpUrl
                // is the base, under a different key.
                if (isProcessed() && result) {
                    String content = AdReportHelper.sendRequest(tmpUrl, false, t, false);
                    content = AdReportHelper.appendParam(t, Base64DecryptUtils.decrypt(new byte[]{}, 253), content);
                    finalUrl = content;
                } else {

                    String content = AdReportHelper.sendRequest(tmpUrl, true, "", false);
                    finalUrl = AdReportHelper.appendParam(tmpUrl, Base64DecryptUtils.decrypt(new byte[]{}, 131), content);
                }
                String message = HexDecryptUtils.decrypt(new byte[]{}, 201) + finalUrl;
                LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 228), message);
            } else {
                finalUrl = tmpUrl;
                if (isProcessed()) {
                    try {
                        byte[] secret = signer.getSecret();
                        // Only entries whose names are in getNames are signed, and the signed
                        // entries are merged back into params.
                        final Map<String, String> map = signer.signParams(RequestParams.filterParams(params, RequestParams.getNames()), secret);
                        if (map != null && map.size() > 0) {
                            params.putAll(map);
                        }
                    } catch (Throwable throwable) {
                        result = false;
                        String errMsg = "";
                        String sign = "";
                        String cdata = "";
                        if (null != params) {
                            sign = params.get(Base64DecryptUtils.decrypt(new byte[]{}, 199));
                            errMsg = params.get(Base64DecryptUtils.decrypt(new byte[]{}, 122));
                            cdata = params.get(Base64DecryptUtils.decrypt(new byte[]{}, 162));
                        }

                        // The exception is reported together with three values read from params
                        // under fixed keys.
                        ReportManager.getInstance().reportException(throwable, true,  sign, errMsg, cdata);
                        LogUtils.logWarn(Base64DecryptUtils.decrypt(new byte[]{}, 198), HexDecryptUtils.decrypt(new byte[]{}, 183) + throwable.getMessage());
                    }
                }
                // Gets params while it still holds the named entries that are removed just below.
                AdReportHelper.requestAndStore(finalUrl, params);
                if (isProcessed() && result) {
                    // After a successful signature, the named entries are removed, so getHeaders
                    // no longer returns them.
                    for (String name : RequestParams.getNames()) {
                        params.remove(name);
                    }
                }
            }
            // Cached, so later calls return this string unchanged and do not sign again.
            url = finalUrl;
            setSigned(result);
        }
        return url;
    }

}
