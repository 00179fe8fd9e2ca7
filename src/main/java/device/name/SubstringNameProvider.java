/*
 * Returns a fixed decrypted brand and a model taken from one of two DeviceUtil properties, chosen
 * by the marker check, minus the first character.
 */
package device.name;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.sztz.agh.xxy.wqe.DeviceUtil;

public class SubstringNameProvider extends DeviceNameProvider {

    @Override
    public String getModelName() {
        String tempModel = Base64DecryptUtils.decrypt(new byte[]{}, 32);
        String orignModel = DeviceUtil.getProperty(HexDecryptUtils.decrypt(new byte[]{}, 147));
        // substring(1) drops the first character of whichever value was chosen, e.g. "X123"
        // becomes "123".
        return (TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 150), orignModel) ? DeviceUtil.getProperty(tempModel) : orignModel).substring(1);
    }

    @Override
    public String getBrandName() {
        return HexDecryptUtils.decrypt(new byte[]{}, 167);
    }

}
