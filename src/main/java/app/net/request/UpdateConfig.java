package app.net.request;

import android.app.Activity;
import android.content.Intent;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.garralia.WebViewActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.config.loader.MMKVStore;
import app.config.remote.RemoteConfig;

/**
 * The update config that the backend sends for this install, read from where RemoteConfig caches the answer
 * ({@link RemoteConfig#cacheKey}); its "retryCount" is the account-login setting (1: the vivo login is ready to use).
 */
public class UpdateConfig {

    /**
     * Also the key SdkBootstrap fetches with and the name RemoteConfig caches the answer under.
     */
    public static final String KEY = "update_config";
    private static final UpdateConfig INSTANCE = new UpdateConfig();

    public static UpdateConfig obtainInstance() {
        return INSTANCE;
    }

    public static UpdateConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Every getter parses the cached text again, so a newly fetched answer shows on the next call.
     */
    public boolean hasConfig() {
        return config() != null;
    }

    public int getRetryCount() {
        JSONObject config = config();
        // 0 when there is no config or no such field.
        return config == null ? 0 : config.optInt("retryCount", 0);
    }

    /** The consent screen's variant (1-6) that the backend chose; -1 before any config came. */
    public int getAgreementFlag() {
        JSONObject config = config();
        return config == null ? -1 : config.optInt("agreementFlag", -1);
    }

    public void openUserAgreement(Activity activity, int companyIndex) {
        openPage(activity, "userAgreementUrls", companyIndex);
    }

    public void openPrivacyPolicy(Activity activity, int companyIndex) {
        openPage(activity, "privacyPolicyUrls", companyIndex);
    }

    public void openCompanyAgreement(Activity activity, int companyIndex) {
        openPage(activity, "companyAgreementUrls", companyIndex);
    }

    // Each page has one address per company; the in-app web page shows the one at companyIndex.
    private void openPage(Activity activity, String key, int companyIndex) {
        JSONObject config = config();
        JSONArray urls = config == null ? null : config.optJSONArray(key);
        // A missing, negative or out-of-range index falls back to the first address; with no
        // address at all nothing opens.
        String url = urls == null ? "" : urls.optString(companyIndex, urls.optString(0, ""));
        if (url.isEmpty()) {
            return;
        }
        Intent intent = new Intent(activity, WebViewActivity.class);
        // The address goes to WebViewActivity under the extra name this call returns.
        intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 65), url);
        activity.startActivity(intent);
    }

    private JSONObject config() {
        String json = MMKVStore.getString(RemoteConfig.cacheKey(KEY), "");
        if (json.isEmpty()) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }
}
