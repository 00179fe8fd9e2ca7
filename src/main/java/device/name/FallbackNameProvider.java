/*
 * Returns a fixed decrypted brand. The model is read from one DeviceUtil property, or from a
 * second property when the first equals a fixed marker.
 */
package device.name;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.sztz.agh.xxy.wqe.DeviceUtil;

public class FallbackNameProvider extends DeviceNameProvider {

    @Override
    public String getModelName() {
        String tempModel = Base64DecryptUtils.decrypt(new byte[]{}, 49);
        String originModel = DeviceUtil.getProperty(HexDecryptUtils.decrypt(new byte[]{}, 143));
        // Any originModel other than the exact marker is returned unchanged.
        return TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 17), originModel) ? DeviceUtil.getProperty(tempModel) : originModel;
    }

    @Override
    public String getBrandName() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 104);
    }

}
