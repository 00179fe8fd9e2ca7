/*
 * Runs HTTP GET and POST requests through one shared OkHttpClient, which is built with timeouts
 * from a RequestConfig and with no proxy. The synchronous methods build a Request and execute it
 * on the calling thread. They copy the status code, message and body into a new HttpRequest
 * through setTimeout, setUrl and either setData or setTag. If an exception occurs, they log it and
 * return whatever was set so far. The typed post helpers wrap bytes or a string in a RequestBody
 * and delegate to postRaw or postText, while the async methods report both success and failure
 * through RequestClient.ResponseCallback.
 */
package app.http;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.config.loader.AppLog2;

public class HttpClientManager {
    /**
     * Stays null if building throws, because the constructor swallows the exception; every use of
     * it below sits inside a try block.
     */
    public OkHttpClient client;
    /**
     * Supplies the connect, read and write timeouts, in seconds, used once when the client is
     * built.
     */
    public RequestConfig logger;
    public static String TAG = "HttpClientManager";
    /**
     * Passed to setTimeout in place of an HTTP status when an async call fails, since no response
     * code exists then.
     */
    public static int errorCode = -1;
    public static HttpClientManager instance;
    /**
     * Guards only the first creation in getInstance; it is not taken once the instance exists.
     */
    public static ReentrantLock lock = new ReentrantLock();

    public HttpClientManager() {
        try {
            logger = new RequestConfig();
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Proxy.NO_PROXY makes OkHttp connect directly and ignore any system proxy settings.
            builder.connectTimeout(logger.connectTimeout, TimeUnit.SECONDS)//设置超时时间
                    .readTimeout(logger.readTimeout, TimeUnit.SECONDS)//设置读取超时时间
                    .writeTimeout(logger.writeTimeout, TimeUnit.SECONDS)//设置写入超时时间
                    .proxy(Proxy.NO_PROXY);
            client = builder.build();
        } catch (Exception e) {
        }
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * 获取单例引用
     *
     * @return
     */
    public static HttpClientManager getInstance() {
        // The outer check skips the lock once the instance exists, and the inner check stops a
        // thread that waited on the lock from building a second instance.
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new HttpClientManager();
            }
            lock.unlock();
        }
        return instance;
    }

    public HttpRequest get3(String url) {
        // buildUrl returns the url unchanged for null args, so this is a plain synchronous GET.
        return getWithParams(url, null);
    }

    public void postStringAsync(String url, String params, final RequestClient.ResponseCallback callback, String tag) {
        // Sends the string body with a media type parsed from a decrypted constant, then hands it
        // to postAsync, which attaches the tag to the request and returns before any result
        // arrives.
        RequestBody body = RequestBody.create(MediaType.parse(Base64DecryptUtils.decrypt(new byte[]{}, 165)), params);
        postAsync(url, body, callback, tag);
    }

    /**
     * post 请求
     *
     * @param url，服务器接口
     * @param body，参数
     */
    public HttpRequest postRaw(String url, RequestBody body) {
        AppLog2.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 89) + url + Base64DecryptUtils.decrypt(new byte[]{}, 98) + body.toString());
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        // This object is created before execution so that a failed call still returns a non-null
        // HttpRequest whose fields keep their defaults.
        HttpRequest response1 = new HttpRequest();
        try {
            Response response = client.newCall(request).execute();
            // The status code goes into setTimeout and the reason phrase into setUrl. The raw body
            // is stored as bytes through setData, whereas postText and getWithParams store body
            // text through setTag.
            response1.setTimeout(response.code());
            response1.setUrl(response.message());
            // bytes() reads the whole body into memory and closes it, so the body cannot be read a
            // second time.
            response1.setData(response.body().bytes());
        } catch (Exception e) {
            AppLog2.debugWithStack(TAG, e.getMessage());
        }
        return response1;
    }

    public HttpRequest postBytes(String url, byte[] body) {
        // Although the body is a byte array, this path goes through postText, so the reply is
        // stored as text through setTag; postBinary goes through postRaw and keeps raw bytes
        // instead.
        RequestBody requestBody = RequestBody.create(MediaType.parse(Base64DecryptUtils.decrypt(new byte[]{}, 159)), body);
        return postText(url, requestBody);
    }

    public HttpRequest postBinary(String url, byte[] body) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(HexDecryptUtils.decrypt(new byte[]{}, 225)), body);
        return postRaw(url, requestBody);
    }

    /**
     * Appends every map entry as key and value joined by separators taken from decrypted
     * constants, in the map's iteration order, with no encoding. With two entries and a url
     * lacking the marker string, the first entry gets the opening separator pair and the second
     * gets the other pair. If the url already contains the marker, both entries get the other
     * pair.
     */
    public final String buildUrl(String url, Map<String, String> args) {
        if (args == null) {
            return url;
        }
        StringBuilder stringBuilder = new StringBuilder(url);
        // Stays true until the first entry has been written with the opening separators; the url
        // marker check only matters while it is true.
        boolean hasFirst = true;
        for (Map.Entry<String, String> item : args.entrySet()) {
            if (hasFirst && !url.contains(Base64DecryptUtils.decrypt(new byte[]{}, 255))) {
                stringBuilder.append(Base64DecryptUtils.decrypt(new byte[]{}, 176));
                stringBuilder.append(item.getKey());
                stringBuilder.append(Base64DecryptUtils.decrypt(new byte[]{}, 215));
                stringBuilder.append(item.getValue());
                hasFirst = false;
                continue;
            }
            stringBuilder.append(HexDecryptUtils.decrypt(new byte[]{}, 101));
            stringBuilder.append(item.getKey());
            stringBuilder.append(HexDecryptUtils.decrypt(new byte[]{}, 114));
            stringBuilder.append(item.getValue());
        }
        return stringBuilder.toString();
    }

    /**
     * Runs synchronously on the calling thread and stores the body as text through setTag; it
     * never calls setData.
     */
    public HttpRequest getWithParams(String url, Map<String, String> args) {
        Request request = new Request.Builder()
                .url(buildUrl(url, args))
                .get()
                .build();
        HttpRequest response1 = new HttpRequest();
        try {
            Response response = client.newCall(request).execute();
            response1.setTimeout(response.code());
            response1.setUrl(response.message());
            response1.setTag(response.body().string());
        } catch (Exception e) {
            // A failure is only printed, so the caller gets an HttpRequest with default fields and
            // must tell failure apart by those defaults.
            e.printStackTrace();
        }
        return response1;
    }

    public HttpRequest postText(String url, RequestBody body) {
        // Logs the url and the body object's string form before sending.
        AppLog2.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 168) + url + Base64DecryptUtils.decrypt(new byte[]{}, 160) + body.toString());
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        HttpRequest response1 = new HttpRequest();
        try {
            Response response = client.newCall(request).execute();
            response1.setTimeout(response.code());
            response1.setUrl(response.message());
            // string() reads the entire reply into memory and closes the body.
            String body1 = response.body().string();
            response1.setTag(body1);
        } catch (Exception e) {
            AppLog2.debugWithStack(TAG, e.getMessage());
        }
        return response1;
    }

    public HttpRequest postString(String url, String body) {
        // Wraps the text with a media type parsed from a decrypted constant and reuses postText,
        // so the reply arrives as text through setTag.
        RequestBody requestBody = RequestBody.create(MediaType.parse(HexDecryptUtils.decrypt(new byte[]{}, 157)), body);
        return postText(url, requestBody);
    }

    /**
     * post 请求
     *
     * @param url，地址
     * @param requestBody，请求体
     * @param callback，回调
     */
    public final void postAsync(String url, RequestBody requestBody, final RequestClient.ResponseCallback callback, String tag) {
        AppLog2.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 94) + url + HexDecryptUtils.decrypt(new byte[]{}, 20) + requestBody.toString());
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .tag(tag)
                    .build();
            // One HttpRequest per call is captured by the callback and filled in by whichever of
            // onFailure or onResponse OkHttp invokes.
            HttpRequest response1 = new HttpRequest();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    //Callback接口方法onFailure是运行在非主线程中，若要进行Ui操作需调用runOnUiThread
                    AppLog2.debug(getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 59) + e.toString());

                    // With a null callback, a failure is only logged and nothing is reported.
                    if (callback != null) {
                        response1.setTimeout(errorCode);
                        response1.setUrl(e.getMessage());
                        callback.onResponse(response1);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    //Callback接口方法onResponse是运行在非主线程中，若要进行Ui操作需调用runOnUiThread
                    AppLog2.debug(getTag(), HexDecryptUtils.decrypt(new byte[]{}, 40) + response.toString());
                    if (callback != null) {
                        response1.setTimeout(response.code());
                        response1.setUrl(response.message());
                        // If reading the body throws, the IOException leaves onResponse and the
                        // callback is not invoked for this request.
                        response1.setTag(response.body().string());
                        callback.onResponse(response1);
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * get 请求
     *
     * @param url，地址
     * @param args，参数
     * @param callback，回调
     */
    public void getAsync(String url, Map<String, String> args, final RequestClient.ResponseCallback callback, String tag) {
        // Same flow as postAsync, but a failure while building the request is printed instead of
        // silently ignored.
        try {
            Request request = new Request.Builder()
                    .url(buildUrl(url, args))
                    .tag(tag)
                    .get()
                    .build();
            HttpRequest response1 = new HttpRequest();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    //Callback接口方法onFailure是运行在非主线程中，若要进行Ui操作需调用runOnUiThread
                    AppLog2.debug(getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 0) + e.toString());
                    if (callback != null) {
                        // Mirrors postAsync: errorCode stands in for the status and the exception
                        // message fills setUrl.
                        response1.setTimeout(errorCode);
                        response1.setUrl(e.getMessage());
                        callback.onResponse(response1);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    //Callback接口方法onResponse是运行在非主线程中，若要进行Ui操作需调用runOnUiThread
                    AppLog2.debug(getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 228) + response.toString());
                    if (callback != null) {
                        response1.setTimeout(response.code());
                        response1.setUrl(response.message());
                        response1.setTag(response.body().string());
                        callback.onResponse(response1);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
