/*
 * Holds one ad slot's id, code and numeric type, and turns them into text in two ways: as a JSON
 * object string, or as a single descriptive string joining the three values.
 */
package ad.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AdInfo {

    /**
     * 广告代码位id
     */
    public String adId;
    /**
     * 广告代码
     */
    public String adCode;
    /**
     * 广告类型
     */
    public int adType;

    /**
     * Puts the three fields under fixed keys. If a JSONException is thrown, the remaining puts are
     * skipped, and the keys added so far are still serialized and returned.
     */
    public String toJson(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 150), adId);
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 45), this.adCode);
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 136), adType);
        } catch (JSONException e) {
        }
        return jsonObject.toString();
    }

    @Override
    public String toString() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 55) +
                this.adId + '\'' +
                Base64DecryptUtils.decrypt(new byte[]{}, 156) +
                this.adCode + '\'' +
                HexDecryptUtils.decrypt(new byte[]{}, 52) + this.adType +
                '}';
    }
}
