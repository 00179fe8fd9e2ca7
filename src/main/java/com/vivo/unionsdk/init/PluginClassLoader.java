/*
 * Loads classes from a dex path but can hand classes over to a second loader. Names with one fixed
 * prefix go straight to the fallback when it is set. Every other name tries normal DexClassLoader
 * delegation first and uses the fallback only if that throws.
 */
package com.vivo.unionsdk.init;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.unionsdk.utils.LOG;

import dalvik.system.DexClassLoader;

public class PluginClassLoader extends DexClassLoader {
    private ClassLoader fallbackLoader;

    public PluginClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }

    public void setFallbackLoader(ClassLoader fallbackLoader) {
        this.fallbackLoader = fallbackLoader;
    }

    @Override
    public Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        // The prefix bypass applies only when a fallback has been set and the name is non-empty.
        if (fallbackLoader != null && !TextUtils.isEmpty(name)) {
            if (name.startsWith(Base64DecryptUtils.decrypt(new byte[] {}, 93))) {
                return fallbackLoader.loadClass(name);
            }
        }

        // Catching Throwable also sends errors such as linkage failures to the fallback, not just
        // ClassNotFoundException.
        try {
            return super.loadClass(name, resolve);
        } catch (Throwable e) {
            String tips = Base64DecryptUtils.decrypt(new byte[] {}, 172) + name;
            LOG.d(Base64DecryptUtils.decrypt(new byte[] {}, 54), tips);
            return fallbackLoader.loadClass(name);
        }
    }
}
