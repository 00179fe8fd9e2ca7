/*
 * Derives the model by stripping a property-based prefix from another property, then picks one of
 * two fixed brand names from the model's leading number.
 */
package device.name;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.sztz.agh.xxy.wqe.DeviceUtil;

public class VersionNameProvider extends DeviceNameProvider {

    @Override
    public String getModelName() {
        String prefix = DeviceUtil.getProperty(HexDecryptUtils.decrypt(new byte[]{}, 96));
        return DeviceUtil.getProperty(Base64DecryptUtils.decrypt(new byte[]{}, 201)).replace(prefix + Base64DecryptUtils.decrypt(new byte[]{}, 24), "");
    }

    @Override
    public String getBrandName() {
        int brandVersion = 0;
        try {
            // A first piece that is not a number makes parseInt throw, and the catch then returns
            // a third fixed name.
            brandVersion = Integer.parseInt(getModelName().split(HexDecryptUtils.decrypt(new byte[]{}, 124))[0]);
        } catch (Exception e) {
            e.printStackTrace();
            return Base64DecryptUtils.decrypt(new byte[]{}, 29);
        }
        // For example, a leading "6" gives the first name, while "5" or lower gives the second.
        return brandVersion > 5 ? HexDecryptUtils.decrypt(new byte[]{}, 132) : HexDecryptUtils.decrypt(new byte[]{}, 232);
    }

}
