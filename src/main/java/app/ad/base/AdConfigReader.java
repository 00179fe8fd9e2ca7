/*
 * Reads one integer from the remote configuration's notice string, which is parsed as a JSON
 * object.
 */
package app.ad.base;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.config.loader.AppLog2;
import app.launcher.core.LaunchManager;
import app.xml.config.RemoteConfig;

import org.json.JSONObject;

public class AdConfigReader {

    /**
     * Returns 0 when the session config is null, the notice is empty, or the key is absent,
     * because optInt defaults to 0. A parse error is printed and also ends with 0.
     */
    public static int readAdCount() {
        int count = 0;
        RemoteConfig remoteConfig = LaunchManager.obtainInstance().getSessionInfo();
        if (remoteConfig != null) {
            String noticeString = remoteConfig.getNotice();
            AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 252),
                    HexDecryptUtils.decrypt(new byte[]{}, 250) + noticeString);
            if (!TextUtils.isEmpty(noticeString)) {
                try {
                    JSONObject jsonObject = new JSONObject(noticeString);
                    count = jsonObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 182));

                    AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 141),
                            Base64DecryptUtils.decrypt(new byte[]{}, 5) + count);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return count;
    }

}
