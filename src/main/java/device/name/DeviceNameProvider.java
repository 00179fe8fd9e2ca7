/*
 * Chooses a concrete name provider from the lower-cased Build.BRAND and declares the brand and
 * model getters that each subclass fills in. forCurrentDevice checks the brand against decrypted
 * constants in a fixed order and returns the first matching subclass.
 */
package device.name;

import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public abstract class DeviceNameProvider {
    public DeviceNameProvider() {
        getClass().getSimpleName();
    }

    /**
     * TextUtils.equals makes each check exact and case-sensitive against the lower-cased brand,
     * and the first check that matches wins.
     */
    public static DeviceNameProvider forCurrentDevice() {
        String brand = Build.BRAND.toLowerCase();
        if (TextUtils.equals(brand, HexDecryptUtils.decrypt(new byte[]{}, 73))) {
            return new VersionNameProvider();
        }
        if (TextUtils.equals(brand, Base64DecryptUtils.decrypt(new byte[]{}, 62)) || TextUtils.equals(brand, HexDecryptUtils.decrypt(new byte[]{}, 16))) {
            return new CompositeNameProvider();
        }
        if (TextUtils.equals(brand, Base64DecryptUtils.decrypt(new byte[]{}, 211)) || TextUtils.equals(brand, HexDecryptUtils.decrypt(new byte[]{}, 45))) {
            return new FallbackNameProvider();
        }
        if (TextUtils.equals(brand, HexDecryptUtils.decrypt(new byte[]{}, 41)) || TextUtils.equals(brand, Base64DecryptUtils.decrypt(new byte[]{}, 108)) || TextUtils.equals(brand, HexDecryptUtils.decrypt(new byte[]{}, 221))) {
            return new SubstringNameProvider();
        }
        if (TextUtils.equals(brand, Base64DecryptUtils.decrypt(new byte[]{}, 96))) {
            return new SimpleNameProvider();
        }
        // Any brand not matched above gets the default provider, so this method never returns
        // null.
        return new BrandNameProvider();
    }

    public abstract String getBrandName();

    public abstract String getModelName();

}
