/*
 * Sends blocking HTTP POST requests through one OkHttpClient held by a lazily created shared
 * instance. The client uses 15-second connect, read and write timeouts and connects directly,
 * bypassing any system proxy. postRequest returns the Response, or null after logging any failure.
 */
package app.net.task;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.config.loader.AppLog2;

public class HttpClientHelper {

    public static HttpClientHelper instance;

    public OkHttpClient client;

    public HttpClientHelper() {
        try {
            client = new OkHttpClient().newBuilder()
                    .connectTimeout(15L, TimeUnit.SECONDS)
                    .readTimeout(15L, TimeUnit.SECONDS)
                    .writeTimeout(15L, TimeUnit.SECONDS)
                    .proxy(Proxy.NO_PROXY)
                    .build();
        } catch (Exception e) {
            // If building fails, client stays null, and every later postRequest throws inside its
            // try and returns null.
            e.printStackTrace();
        }
    }

    public static HttpClientHelper getInstance() {
        if (instance == null) {
            instance = new HttpClientHelper();
        }

        return instance;
    }

    public Response postRequest(String url, byte[] data) {
        Response response = null;
        try {
            final MediaType mediaType = MediaType.parse(Base64DecryptUtils.decrypt(new byte[]{}, 252));
            RequestBody body = RequestBody.create(mediaType, data);
            Request request = new Request.Builder().url(url).post(body).build();
            // execute blocks the calling thread until the reply arrives; non-2xx statuses still
            // come back as a Response, which the caller must close.
            response = client.newCall(request).execute();
        } catch (Throwable e) {
            e.printStackTrace();
            AppLog2.info(Base64DecryptUtils.decrypt(new byte[]{}, 0), HexDecryptUtils.decrypt(new byte[]{}, 164) + e);
        }
        return response;
    }

}
