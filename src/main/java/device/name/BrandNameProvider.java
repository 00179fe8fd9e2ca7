/*
 * Default provider: the model comes from a DeviceUtil property looked up by a decrypted key, and
 * the brand comes straight from Build.BRAND.
 */
package device.name;

import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.sztz.agh.xxy.wqe.DeviceUtil;

public class BrandNameProvider extends DeviceNameProvider {

    @Override
    public String getModelName() {
        return DeviceUtil.getProperty(Base64DecryptUtils.decrypt(new byte[]{}, 33));
    }

    @Override
    public String getBrandName() {
        return Build.BRAND;
    }

}
