/*
 * Builds model and brand strings from DeviceUtil properties, each picking one of two sources by
 * comparing a lookup against a fixed decrypted value.
 */
package device.name;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.sztz.agh.xxy.wqe.DeviceUtil;

public class CompositeNameProvider extends DeviceNameProvider {

    @Override
    public String getModelName() {
        String tempModel = HexDecryptUtils.decrypt(new byte[]{}, 59);
        String originModel = DeviceUtil.getProperty(HexDecryptUtils.decrypt(new byte[]{}, 2));
        // When the primary model property equals the fixed marker, the tempModel key is read
        // instead, and a fixed substring is then removed from the chosen value.
        boolean useTempModel = TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 162), originModel);
        String brandModel = useTempModel ? DeviceUtil.getProperty(tempModel) : originModel;
        return brandModel.replace(HexDecryptUtils.decrypt(new byte[]{}, 76), "");
    }

    @Override
    public String getBrandName() {
        String prefix = Base64DecryptUtils.decrypt(new byte[]{}, 198);
        String altPrefix = HexDecryptUtils.decrypt(new byte[]{}, 101);
        String altKey = Base64DecryptUtils.decrypt(new byte[]{}, 180);
        String brandKey = DeviceUtil.getProperty(Base64DecryptUtils.decrypt(new byte[]{}, 210));
        // A matching brandKey switches to altPrefix plus the altKey property. Otherwise prefix is
        // joined to brandKey itself, each with its own decrypted separator.
        return TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 188), brandKey) ? altPrefix + HexDecryptUtils.decrypt(new byte[]{}, 195) + DeviceUtil.getProperty(altKey) : prefix + Base64DecryptUtils.decrypt(new byte[]{}, 63) + brandKey;
    }

}
