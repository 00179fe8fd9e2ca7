/*
 * Keeps two process-wide address sets, a whitelist and a blacklist, as HashMap keys with empty
 * values, and fills them from delimited strings. loadConfig first restores the whitelist from a
 * string stored in MMKVStore, then starts an asynchronous remote fetch for it, and fetchSessionKey
 * runs the same kind of fetch for the blacklist. Each fetch builds a URL from the base URL
 * returned by ConfigLoader2 plus values from Utils. It then reads one field of the JSON response,
 * decrypts it with AesCipher using sessionKey, stores the plaintext in MMKVStore and splits it
 * into the matching set. No method here removes entries from either set.
 */
package ad.display;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.util.HashMap;

import app.http.HttpClientManager;
import app.http.HttpRequest;
import app.http.RequestClient;
import app.config.loader.AesCipher;
import app.config.loader.AppLog2;
import app.config.loader.ConfigLoader2;
import app.config.loader.MMKVStore;
import app.launcher.core.LaunchManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigStore {
    /**
     * Key passed to AesCipher when decrypting both remote responses; it starts empty and no method
     * in this class assigns it.
     */
    public static String sessionKey = "";
    /**
     * Only the keys matter: every value put here is an empty string, so a repeated address simply
     * overwrites its own entry.
     */
    public static HashMap<String, String> whitelist = new HashMap<>();
    public static HashMap<String, String> blacklist = new HashMap<>();

    public static String getSessionKey() {
        return sessionKey;
    }

    /**
     * Thin alias for parseWhitelist, used as the sink for the decrypted remote whitelist.
     */
    public static void loadWhitelist(String jsonStr){
        parseWhitelist(jsonStr);
    }

    /**
     * Turns a flat JSON object into a String map, reading each value with getString, which turns
     * numbers and booleans into text. A null or empty input returns an empty map, and malformed
     * JSON is printed, returning whatever entries were added before the failure.
     */
    public static HashMap<String, String> parseJsonMap(String jsonStr) {
        HashMap<String, String> map = new HashMap<>();
        try {
            if(!TextUtils.isEmpty(jsonStr)) {
                JSONObject jsonObject = new JSONObject(jsonStr);
                JSONArray array = jsonObject.names();
                // names() 在空对象时返回 null
                for (int i = 0; array != null && i < array.length(); i++) {
                    map.put(array.getString(i), jsonObject.getString(array.getString(i)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * The cached whitelist is applied before the network request, so its entries are present
     * before the asynchronous response arrives. A parse failure is swallowed, and the remote sync
     * still runs.
     */
    public static void loadConfig(){
        // 1、加载白名单配置
        String cacheWhiteStr = MMKVStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 252), "");
        if (!TextUtils.isEmpty(cacheWhiteStr)) {
            try {
                parseWhitelist(cacheWhiteStr);
            } catch (Exception e) {
            }
        }
        // 2、加载远程配置
        syncRemoteConfig(Utils.AVTpOT() + HexDecryptUtils.decrypt(new byte[]{}, 189));
    }

    /**
     * Requests the encrypted blacklist asynchronously and returns at once. The URL is the
     * ConfigLoader2 base URL, a separator fragment, then a string that interleaves fixed decrypted
     * fragments with three Utils values in a fixed order. The result only appears in blacklist and
     * MMKVStore once the callback runs.
     */
    public static void fetchSessionKey(){
        String baseUrl = ConfigLoader2.init(LaunchManager.obtainInstance().getApplication(), false, HexDecryptUtils.decrypt(new byte[]{}, 182),
                HexDecryptUtils.decrypt(new byte[]{}, 232));
        // 构建请求url
        StringBuilder sb = new StringBuilder();
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 84));
        sb.append(Utils.IjUwmF());
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 146));
        sb.append(Utils.AVTpOT());
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 240));
        sb.append(Utils.vKTyFnsQSHtodrslE());
        String requestUrl = baseUrl + Base64DecryptUtils.decrypt(new byte[]{}, 68) + sb.toString();
        AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 253), HexDecryptUtils.decrypt(new byte[]{}, 5) + requestUrl);
        HttpClientManager.getInstance().getAsync(requestUrl, null, new RequestClient.ResponseCallback() {
            @Override
            public void onResponse(HttpRequest responseInfo) {
                // A null tag means there is nothing to process, so the response is dropped
                // silently. Any JSON or decryption failure is caught and printed, leaving
                // blacklist unchanged.
                if (responseInfo.getTag() != null) {
                    try {
                        // 解密业务数据
                        JSONObject encryptObj = new JSONObject(responseInfo.getTag());
                        String random_key = encryptObj.optString(Base64DecryptUtils.decrypt(new byte[]{}, 44));
                        AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 149), Base64DecryptUtils.decrypt(new byte[]{}, 73) + random_key);
                        // Decryption uses whatever sessionKey holds when the response arrives, not
                        // when the request was made.
                        String psw = AesCipher.decryptString(random_key, getSessionKey());
                        // The plaintext is persisted before it is split, so the stored copy exists
                        // even if splitting adds nothing.
                        MMKVStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 125), psw);
                        AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 188), HexDecryptUtils.decrypt(new byte[]{}, 24) + psw);
                        // 将解密后的加载到黑名单
                        addBlacklist(psw);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, "");
    }

    /**
     * Splits on a decrypted separator and adds each piece as a key. String.split treats the
     * separator as a regular expression and drops trailing empty pieces, but an empty piece
     * between two separators becomes an empty-string key.
     */
    public static void loadBlacklist(String jsonStr){
        if(!TextUtils.isEmpty(jsonStr)) {
            String[] addrs =jsonStr
                    .split(Base64DecryptUtils.decrypt(new byte[]{}, 112));
            if (addrs!=null && addrs.length > 0 ) {
                for (String addr : addrs) {
                    blacklist.put(addr, "");
                }
            }
        }
    }

    /**
     * Mirrors fetchSessionKey with its own fragments and one extra trailing fragment, and feeds
     * the decrypted result to loadWhitelist instead of the blacklist.
     */
    public static void syncRemoteConfig(String path){
        String baseUrl = ConfigLoader2.init(LaunchManager.obtainInstance().getApplication(), false, HexDecryptUtils.decrypt(new byte[]{}, 171),
                Base64DecryptUtils.decrypt(new byte[]{}, 69));

        // 构建请求url
        StringBuilder sb = new StringBuilder();
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 195));
        sb.append(Utils.IjUwmF());
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 140));
        sb.append(Utils.AVTpOT());
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 27));
        sb.append(Utils.vKTyFnsQSHtodrslE());
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 137));
        String requestUrl = baseUrl + HexDecryptUtils.decrypt(new byte[]{}, 136) + sb.toString();
        HttpClientManager.getInstance().getAsync(requestUrl, null, new RequestClient.ResponseCallback() {
            @Override
            public void onResponse(HttpRequest responseInfo) {
                if (responseInfo.getTag() != null) {
                    try {
                        // 解密业务数据
                        JSONObject encryptObj = new JSONObject(responseInfo.getTag());
                        String random_key = encryptObj.optString(HexDecryptUtils.decrypt(new byte[]{}, 185));
                        AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 166), Base64DecryptUtils.decrypt(new byte[]{}, 242) + random_key);
                        String psw = AesCipher.decryptString(random_key, getSessionKey());
                        // Persisted before parsing, as in the blacklist path, so a later split
                        // failure does not lose the downloaded copy.
                        MMKVStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 87), psw);
                        AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 171), HexDecryptUtils.decrypt(new byte[]{}, 125) + psw);
                        // 将解密后的加载到白名单
                        loadWhitelist(psw);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, "");
    }

    /**
     * Same splitting rule as loadBlacklist, with its own decrypted separator, adding each piece as
     * a whitelist key.
     */
    public static void parseWhitelist(String jsonStr){
        if(!TextUtils.isEmpty(jsonStr)) {
            String[] addrs =jsonStr
                    .split(Base64DecryptUtils.decrypt(new byte[]{}, 227));
            if (addrs!=null && addrs.length > 0 ) {
                for (String addr : addrs) {
                    whitelist.put(addr, "");
                }
            }
        }
    }

    /**
     * Alias for loadBlacklist, called by the blacklist fetch callback.
     */
    public static void addBlacklist(String data){
        loadBlacklist(data);
    }

}
