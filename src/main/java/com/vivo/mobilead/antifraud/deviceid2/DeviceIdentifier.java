/*
 * Picks one IdentifierProvider at construction by matching the lowercased Build.MANUFACTURER
 * against a fixed series of decrypted substrings. Identifier requests then go to that provider
 * with a fixed 150 ms timeout. The first substring that matches wins, so the order of the checks
 * decides which provider serves a manufacturer name that contains several of them. With no
 * context, or no match, the provider stays null and getIdentifier returns an empty string. A
 * separate static helper reads integer extras from a sticky broadcast through the AppContextHolder
 * context and returns them in a map keyed by decrypted names.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

//设备唯一标识

public class DeviceIdentifier {

    /**
     * Value in milliseconds passed to requestIdentifier on every call.
     */
    private static final long TIMEOUT_MS = 150L;

    /**
     * Stays null when the object is built with the no-argument constructor, with a null context,
     * or for a manufacturer that matches nothing.
     */
    private IdentifierProvider provider;
    private Context context;

    /**
     * Leaves both fields null, so getIdentifier on such an instance always returns an empty
     * string.
     */
    public DeviceIdentifier() {
    }

    public DeviceIdentifier(Context context) {
        this.context = context;
        // The manufacturer is lowercased here, so the decrypted substrings are matched against a
        // lowercase name.
        this.provider = createProvider(context, Build.MANUFACTURER.toLowerCase());
    }
    /**
     * Walks the if-else chain from top to bottom and returns a new provider for the first
     * substring that the manufacturer contains. A null context returns null before any string is
     * decrypted.
     */
    private IdentifierProvider createProvider(Context context, String manufacturer) {
        if (context == null) {
            return null;
        } else if (manufacturer.contains(HexDecryptUtils.decrypt(new byte[]{
        }, 0x6a))) {
            return new ServiceOaidReader(context);
        } else if (manufacturer.contains(HexDecryptUtils.decrypt(new byte[]{
        }, 0xc1))) {
            return new VendorIdentifierProviderB(context);
        } else if (manufacturer.contains(HexDecryptUtils.decrypt(new byte[]{
        }, 0xb6))) {
            return new VendorIdentifierProviderC(context);
        } else if (manufacturer.contains(Base64DecryptUtils.decrypt(new byte[]{
        }, 0x31))) {
            return new ProviderCursorReader(context);
        } else if (manufacturer.contains(Base64DecryptUtils.decrypt(new byte[]{
        }, 0x5a))) {
            return new ProviderBundleReader(context);
        } else if (manufacturer.contains(HexDecryptUtils.decrypt(new byte[]{
        }, 0x65))) {
            return new VendorIdentifierProviderF(context);
        } else if (manufacturer.contains(HexDecryptUtils.decrypt(new byte[]{
        }, 0xc2))) {
            return new VendorIdentifierProviderG(context);
        } else if (manufacturer.contains(Base64DecryptUtils.decrypt(new byte[]{
        }, 0x40))) {
            return new VendorIdentifierProviderH(context);
        } else if (manufacturer.contains(Base64DecryptUtils.decrypt(new byte[]{
        }, 0xf))) {
            return new ContentResolverIdentifierProvider(context);
        } else if (manufacturer.contains(Base64DecryptUtils.decrypt(new byte[]{
        }, 0x11))) {
            return new ReflectionIdentifierProvider(context);
        } else if (manufacturer.contains(HexDecryptUtils.decrypt(new byte[]{
        }, 0x71))) {
            return new ServiceBindingIdentifierProvider(context);
        } else {
            return null;
        }
    }

    /**
     * Maps manufacturers to providers in the same order as createProvider, but uses the instance
     * context and decrypts with its own keys; the constructor uses createProvider, not this
     * method.
     */
    private IdentifierProvider detectProvider() {
        if (context == null) {
            return null;
        }
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        if (manufacturer.contains(HexDecryptUtils.decrypt(new byte[]{
        }, 0x9a))) {
            return new ServiceOaidReader(context);
        }
        if (manufacturer.contains(Base64DecryptUtils.decrypt(new byte[]{
        }, 0xbe))) {
            return new VendorIdentifierProviderB(context);
        }
        if (manufacturer.contains(Base64DecryptUtils.decrypt(new byte[]{
        }, 0xe8))) {
            return new VendorIdentifierProviderC(context);
        }
        if (manufacturer.contains(Base64DecryptUtils.decrypt(new byte[]{
        }, 0xf8))) {
            return new ProviderCursorReader(context);
        }
        if (manufacturer.contains(Base64DecryptUtils.decrypt(new byte[]{
        }, 0x65))) {
            return new ProviderBundleReader(context);
        }
        if (manufacturer.contains(HexDecryptUtils.decrypt(new byte[]{
        }, 0x1d))) {
            return new VendorIdentifierProviderF(context);
        }
        if (manufacturer.contains(HexDecryptUtils.decrypt(new byte[]{
        }, 0xa))) {
            return new VendorIdentifierProviderG(context);
        }
        if (manufacturer.contains(Base64DecryptUtils.decrypt(new byte[]{
        }, 0xba))) {
            return new VendorIdentifierProviderH(context);
        }
        if (manufacturer.contains(Base64DecryptUtils.decrypt(new byte[]{
        }, 0x6b))) {
            return new ContentResolverIdentifierProvider(context);
        }
        if (manufacturer.contains(Base64DecryptUtils.decrypt(new byte[]{
        }, 0xf6))) {
            return new ReflectionIdentifierProvider(context);
        }
        if (manufacturer.contains(HexDecryptUtils.decrypt(new byte[]{
        }, 0xcb))) {
            return new ServiceBindingIdentifierProvider(context);
        }
        return null;
    }


    public final String getIdentifier() {
        // With no provider chosen, an empty string is returned instead of calling through a null
        // reference.
        if (provider == null) return "";
        return provider.requestIdentifier(TIMEOUT_MS);
    }

    /**
     * Registers a null receiver for one action. For a sticky broadcast this returns the last
     * Intent sent without leaving a receiver registered. Five int extras from that Intent are then
     * copied into the map.
     */
    public static Map<String, Integer> readStickyIntentValues() {
        Map<String, Integer> values = new HashMap<>();
        Context appContext = AppContextHolder.context;
        // With no application context held yet, an empty map is returned rather than null.
        if (appContext == null) {
            return values;
        }
        try {
            Intent ifilter = appContext.registerReceiver(null, new IntentFilter(HexDecryptUtils.decrypt(new byte[]{
            }, 0xb0)));
            // A null Intent means no sticky broadcast exists for that action, so the map stays
            // empty.
            if (ifilter == null) {
                return values;
            }
            int firstValue = ifilter.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{
            }, 0xcd), 0);
            int secondValue = ifilter.getIntExtra(HexDecryptUtils.decrypt(new byte[]{
            }, 0xf8), 0);
            // This extra defaults to 100 when absent, while the other four default to 0.
            int thirdValue = ifilter.getIntExtra(HexDecryptUtils.decrypt(new byte[]{
            }, 0xd), 100);
            int fourthValue = ifilter.getIntExtra(HexDecryptUtils.decrypt(new byte[]{
            }, 0xbc), 0);
            int fifthValue = ifilter.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{
            }, 0x10), 0);
            // Map keys are decrypted separately from the extra names read above, so a key need not
            // be the same string as the extra whose value it holds.
            values.put(HexDecryptUtils.decrypt(new byte[]{
            }, 0xee), firstValue);
            values.put(Base64DecryptUtils.decrypt(new byte[]{
            }, 0x8b), secondValue);
            values.put(HexDecryptUtils.decrypt(new byte[]{
            }, 0xb0), thirdValue);
            values.put(HexDecryptUtils.decrypt(new byte[]{
            }, 0xc2), fourthValue);
            values.put(HexDecryptUtils.decrypt(new byte[]{
            }, 0x49), fifthValue);
        } catch (Exception e) {
            // Any exception returns the map as filled so far, which may be empty.
            return values;
        }
        return values;
    }
}
