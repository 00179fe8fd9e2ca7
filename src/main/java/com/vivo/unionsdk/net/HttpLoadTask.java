/*
 * Runs one HTTP request as a SafetyTask and reports the outcome through a DataLoadCallback. doTask
 * opens url, picks the request method from mode (1 versus any other value), may add a signing pair
 * from UrlHelpers to params, and writes them as a form-encoded or JSON body. A StreamListener
 * receives the raw response stream; otherwise a 200 response is read whole, parsed as JSON and
 * handed to the DataParser. Failures reach the listener as LoadError codes: 2 for a non-200
 * response or missing parser, 1 for a parse failure, 0 for other exceptions.
 */
package com.vivo.unionsdk.net;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.core.SdkInitializer;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HttpLoadTask extends SafetyTask {

    private static final Charset CHARSET = StandardCharsets.UTF_8;

    private HashMap<String, String> params;
    private int mode = 0;
    private String url;
    private DataLoadCallback listener;
    private DataParser parser;
    /**
     * When true, the body is written as a JSON object and an extra request header is set; when
     * false, it is form-encoded.
     */
    private boolean sendJson = false;

    /**
     * The params map is kept by reference, not copied, and doTask may add a signing entry to it.
     */
    public HttpLoadTask(HashMap<String, String> params, int mode, String url, DataLoadCallback listener,
                        DataParser parser) {
        this.params = params;
        this.url = url;
        this.listener = listener;
        this.parser = parser;
        this.mode = mode;
    }

    /**
     * Execute encoding parameters
     */
    private String encodeParams(Map<String, String> params) {
        // Each pair becomes key=value& with both parts UTF-8 URL-encoded and null values left
        // empty; e.g. {a=1, b=null} gives "a=1&b=&" with a trailing ampersand, in the map's
        // iteration order.
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> p : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(p.getKey(), CHARSET.name()));
                encodedParams.append('=');
                encodedParams.append(p.getValue() == null ? "" : URLEncoder.encode(p.getValue(), CHARSET.name()));
                encodedParams.append('&');
            }
            return encodedParams.toString();
        } catch (UnsupportedEncodingException e) {
            // Java requires UTF-8 support, so this empty-body fallback is not reached in practice.
            return "";
        }
    }

    @Override
    public void doTask() {
        // When the SDK is disabled, the task returns without calling the listener at all.
        if (!SdkInitializer.getInstance().isEnabled()) {
            return;
        }
        HttpURLConnection con = null;
        InputStream in = null;
        try {
            con = (HttpURLConnection) new URL(url).openConnection();
            if (mode == 1) {
                con.setRequestMethod(HexDecryptUtils.decrypt(new byte[]{}, 193));
            } else {
                con.setRequestMethod(HexDecryptUtils.decrypt(new byte[]{}, 192));
            }
            // 5000 ms limits only connecting; no read timeout is set.
            con.setConnectTimeout(5000);
            con.setDoInput(true);
            con.setInstanceFollowRedirects(true);

            if (sendJson) {
                con.setRequestProperty(
                        Base64DecryptUtils.decrypt(new byte[]{}, 199),
                        HexDecryptUtils.decrypt(new byte[]{}, 219));
            }

            if (params != null) {
                // The pair is added to params only when the helper returns at least two entries
                // and both of the first two are non-empty, so the signature is written as part of
                // the body.
                String[] keyValue = UrlHelpers.getSignParamForPostRequest(params);

                String extraSignKey = null;
                String extraSignValue = null;
                if (keyValue.length > 1) {
                    extraSignKey = keyValue[0];
                    extraSignValue = keyValue[1];
                }
                if (!TextUtils.isEmpty(extraSignKey) && !TextUtils.isEmpty(extraSignValue)) {
                    params.put(extraSignKey, extraSignValue);
                }

                // Must be set before getOutputStream; a request with null params sends no body.
                con.setDoOutput(true);
                PrintWriter out = new PrintWriter(con.getOutputStream());
                if (sendJson) {
                    out.write(new JSONObject(params).toString());
                } else {
                    out.write(encodeParams(params));
                }
                out.flush();
                out.close();
            }

            // Any case other than a 200 response with a parser goes to a StreamListener if there
            // is one; for error status codes getInputStream throws there, and the outer catch
            // reports LoadError(0).
            if (con.getResponseCode() == 200 && parser != null) {
                in = con.getInputStream();
            } else if (!(listener instanceof StreamListener)) {
                if (listener != null) {
                    listener.onDataLoadFailed(new LoadError(2));
                }
                return;
            } else {
                // A stream listener takes the raw response stream itself
                in = con.getInputStream();
                if (in == null) {
                    listener.onDataLoadFailed(new LoadError(2));
                } else {
                    ((StreamListener) listener).onStreamLoaded(in);
                }
                return;
            }
            // Lines are joined with a separator string between them; the reader is not closed here
            // because the finally block closes the underlying stream.
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, CHARSET));
            StringBuilder jsonBuilder = new StringBuilder();
            String jsonLineString;
            while ((jsonLineString = reader.readLine()) != null) {
                jsonBuilder.append(jsonLineString);
                jsonBuilder.append(Base64DecryptUtils.decrypt(new byte[]{}, 7));
            }
            try {
                JSONObject json = new JSONObject(jsonBuilder.toString());
                // Anything the JSON constructor or the parser throws is reported as code 1 and not
                // rethrown, so the outer catch does not also notify the listener.
                DataResult result = parser.parseData(json);
                if (listener != null) {
                    listener.onDataLoadSucceeded(result);
                }
            } catch (Exception e) {
                if (listener != null) {
                    listener.onDataLoadFailed(new LoadError(1));
                }

                LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 85), HexDecryptUtils.decrypt(new byte[]{}, 86), e);
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onDataLoadFailed(new LoadError(0));
            }

            LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 17), HexDecryptUtils.decrypt(new byte[]{}, 83), e);
        } finally {
            // The listener may already have been notified, so a failed close can lead to a second
            // callback, this time with a null error.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 54), HexDecryptUtils.decrypt(new byte[]{}, 221), e);
                    if (listener != null) {
                        listener.onDataLoadFailed(null);
                    }
                }
            }
            // Disconnecting after the stream is closed releases the connection on every path,
            // including early returns.
            if (con != null) {
                con.disconnect();
            }
        }
    }
}
