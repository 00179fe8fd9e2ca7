/*
 * Thin front end over the HttpClientManager singleton. The constructor makes sure the manager
 * exists, get passes through requestWithParams with no parameters, and post wraps a JSON string in
 * an OkHttp RequestBody and hands it to execute. execute logs the URL and body, then calls
 * postText. Results come back as HttpRequest objects.
 */
package app.http;

import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestClient {

    public interface ResponseCallback{
        void onResponse(HttpRequest response);
    }

    public RequestClient() {
        new RequestConfig();
        initClient();
    }

    public HttpRequest get(String url){
        return requestWithParams(url,null);
    }

    /**
     * Declared final so that the constructor's call to it cannot run a subclass override.
     */
    public final void initClient(){
        HttpClientManager.getInstance();
    }
    public HttpRequest post(String url, String json){
        return execute(url,
                RequestBody.create(MediaType.parse(HexDecryptUtils.decrypt(new byte[]{},90)), json));
    }
    public final HttpRequest execute(String url,RequestBody body){
        // The log line is a fixed prefix, then the URL, a separator and body.toString().
        StringBuilder message=new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{},152));
        message.append(url)
                .append(HexDecryptUtils.decrypt(new byte[]{},71))
                .append(body.toString());
        Log.i(Base64DecryptUtils.decrypt(new byte[]{},23),message.toString());
      // Unlike requestWithParams, this does not catch exceptions from postText; they reach the
      // caller.
      return HttpClientManager.getInstance().postText(url,body);
    }

    public HttpRequest requestWithParams(String url, Map<String, String> params){
        try {
            return HttpClientManager.getInstance().getWithParams(url,params);
        }catch (Exception e){
            // Any exception yields a fresh HttpRequest with default fields: empty tag and URL,
            // null data, timeout 500.
            return new HttpRequest();
        }
    }
}
