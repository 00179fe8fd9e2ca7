/*
 * Reads both the model and the brand straight from DeviceUtil properties, each under its own
 * decrypted key, with no fallback or post-processing.
 */
package device.name;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.sztz.agh.xxy.wqe.DeviceUtil;

public class SimpleNameProvider extends DeviceNameProvider {

    @Override
    public String getModelName() {
        return DeviceUtil.getProperty(Base64DecryptUtils.decrypt(new byte[]{}, 214));
    }

    @Override
    public String getBrandName() {
        return DeviceUtil.getProperty(HexDecryptUtils.decrypt(new byte[]{}, 252));
    }

}
