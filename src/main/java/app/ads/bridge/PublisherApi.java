package app.ads.bridge;

import org.json.JSONObject;

import app.config.loader.ConfigLoader2;
import app.http.HttpClientManager;
import app.http.HttpRequest;
import okhttp3.HttpUrl;

/**
 * The publisher backend's game services (cash-out, integral, invite, pvp, red packet, rank, word filter, CD key,
 * the gameSystem account, reports, upload and the game configs): a call POSTs its JSON parameters to
 * {base}/game/{name} (base: ConfigLoader2's backend setting unless a call names its own) and hands the reply
 * {"code": 0, "data": {...}} on; a failed call answers code -1 and the error text.
 */
public final class PublisherApi {

    /**
     * Code 0 means success; -1 comes from a failure here or from a reply that carries no code.
     */
    public interface Reply {
        void onReply(int code, JSONObject data, String text);
    }

    public static void call(String name, JSONObject params, Reply reply) {
        call(ConfigLoader2.getServerUrl(), name, params, reply);
    }

    public static void call(String base, String name, JSONObject params, Reply reply) {
        String url = base + "/game/" + name;
        // An empty or malformed base leaves no http(s) URL, so the reply comes at once with -1 and
        // no request is sent.
        if (HttpUrl.parse(url) == null) {
            reply.onReply(-1, new JSONObject(), "no backend address");
            return;
        }
        HttpClientManager.getInstance().postStringAsync(url, params.toString(), response -> answer(response, reply), name);
    }

    // the same call, waiting for its reply: the data, or null when it failed
    public static JSONObject callNow(String name, JSONObject params) {
        String url = ConfigLoader2.getServerUrl() + "/game/" + name;
        if (HttpUrl.parse(url) == null) {
            return null;
        }
        JSONObject[] result = new JSONObject[1];
        // answer invokes the lambda before it returns, so result[0] is filled by the time it is
        // read.
        answer(HttpClientManager.getInstance().postString(url, params.toString()), (code, data, text) -> result[0] = code == 0 ? data : null);
        return result[0];
    }

    private static void answer(HttpRequest response, Reply reply) {
        // Only a getTimeout() of 200 with a body that parses as JSON counts as a reply; anything
        // else becomes code -1 with the request URL as text.
        JSONObject json = response.getTimeout() == 200 ? parse(response.getTag()) : null;
        int code = json == null ? -1 : json.optInt("code", -1);
        // A parsed reply without code still gives -1; missing or non-object data gives {}, so data
        // is never null.
        reply.onReply(code, json == null ? new JSONObject() : data(json), json == null ? response.getUrl() : data(json).toString());
    }

    private static JSONObject data(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        return data == null ? new JSONObject() : data;
    }

    private static JSONObject parse(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }
}
