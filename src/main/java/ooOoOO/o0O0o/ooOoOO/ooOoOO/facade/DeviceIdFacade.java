package ooOoOO.o0O0o.ooOoOO.ooOoOO.facade;

import app.config.loader.AesCipher;
import sdk.core.base.app.mapping.ClassMapping;

// name decoder (ClassMapping) and keyed decryption (AesCipher) under the name GameActivity uses
public final class DeviceIdFacade {
    /**
     * One shared instance with no state; each call goes to ClassMapping or AesCipher.
     */
    private static final DeviceIdFacade INSTANCE = new DeviceIdFacade();

    public static DeviceIdFacade obtain() {
        return INSTANCE;
    }

    public String decode(String name) {
        // A name not listed comes back as itself, and null gives "".
        return ClassMapping.obtain().decode(name);
    }

    public String decryptWithKey(String data, String key) {
        return AesCipher.decryptString(data, key);
    }
}
