/*
 * Decides whether the third-party SDK families named Gdt, Ks and Tt can be used, by loading class
 * names produced by HexDecryptUtils or Base64DecryptUtils. Every family method first runs its
 * private core check, which loads one class and then that family's version check. Only after that
 * does the method load its own one or two classes. It returns true only when the family's config
 * flag and isThird are both set in AdManager's config. A missing class yields false instead of an
 * exception. isSdkClassPresent is separate: it loads one class and reads neither a version check
 * nor the config.
 */
package com.vivo.mobilead.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.util.versioncheck.KsSdkVersionCheck;
import com.vivo.mobilead.util.versioncheck.PlatformVersionCheck;
import com.vivo.mobilead.util.versioncheck.TtSdkVersionCheck;

/** 检查第三方sdk是否可用
 */
public class ThirdPartySdkChecker {

    public static boolean isGdtBaseSdkAvailable() {

        // A failed core check returns at once, so neither the class load nor the config read
        // happens.
        if (!isGdtCoreReady()) {
            return false;
        }
        boolean isAvailable = false;
        try {
            // If this class is absent, ClassNotFoundException skips the config read and
            // isAvailable stays false.
            Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 151));
            // Both flags must hold; isGdt true with isThird false still returns false.
            isAvailable = AdManager.getInstance().getConfig().isGdt()
                    && AdManager.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException ignored) {
        }
        return isAvailable;
    }

    /**
     * Same flow as isGdtBaseSdkAvailable, but the class name comes from Base64DecryptUtils.
     */
    public static boolean isGdtAltSdkAvailable() {

        if (!isGdtCoreReady()) {
            return false;
        }
        boolean isAvailable = false;
        try {
            Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 146));
            isAvailable = AdManager.getInstance().getConfig().isGdt()
                    && AdManager.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException ignored) {
        }
        return isAvailable;
    }

    /**
     * Same single-class flow, with a different Base64DecryptUtils name.
     */
    public static boolean isGdtLegacySdkAvailable() {

        if (!isGdtCoreReady()) {
            return false;
        }
        boolean isAvailable = false;
        try {
            Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 27));
            isAvailable = AdManager.getInstance().getConfig().isGdt()
                    && AdManager.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException ignored) {
        }
        return isAvailable;
    }

    /**
     * Both classes must load. If the first is missing, the exception jumps past the second load
     * and past the config read.
     */
    public static boolean isGdtDualSdkAvailable() {

        if (!isGdtCoreReady()) {
            return false;
        }
        boolean isAvailable = false;
        try {
            Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 126));
            Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 27));
            isAvailable = AdManager.getInstance().getConfig().isGdt()
                    && AdManager.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException ignored) {
        }
        return isAvailable;
    }

    /**
     * Another two-class check; true needs both Hex-derived classes plus isGdt and isThird.
     */
    public static boolean isGdtPairSdkAvailable() {

        if (!isGdtCoreReady()) {
            return false;
        }
        boolean isAvailable = false;
        try {
            Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 123));
            Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 40));
            isAvailable = AdManager.getInstance().getConfig().isGdt()
                    && AdManager.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException ignored) {
        }
        return isAvailable;
    }

    /**
     * Single-class variant using a Hex-derived name.
     */
    public static boolean isGdtBackupSdkAvailable() {
        if (!isGdtCoreReady()) {
            return false;
        }
        boolean isAvailable = false;
        try {
            Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 73));
            isAvailable = AdManager.getInstance().getConfig().isGdt()
                    && AdManager.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException ignored) {
        }
        return isAvailable;
    }

    /**
     * Single-class variant using a Base64-derived name.
     */
    public static boolean isGdtFallbackSdkAvailable() {
        if (!isGdtCoreReady()) {
            return false;
        }
        boolean isAvailable = false;
        try {
            Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 107));
            isAvailable = AdManager.getInstance().getConfig().isGdt()
                    && AdManager.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException ignored) {
        }
        return isAvailable;
    }

    /**
     * Catches every Exception, so a missing class or an exception from PlatformVersionCheck.check
     * both give false. A loaded class with a failing version check also gives false.
     */
    private static boolean isGdtCoreReady() {
        try {
            Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 217));
            return PlatformVersionCheck.check();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same gate for Ks: one Hex-derived class plus KsSdkVersionCheck, and any exception counts as
     * not ready.
     */
    private static boolean isKsCoreReady() {
        try {
            Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 250));
            return KsSdkVersionCheck.check();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same gate for Tt: one Base64-derived class plus TtSdkVersionCheck.
     */
    private static boolean isTtCoreReady() {
        try {
            Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 73));
            return TtSdkVersionCheck.check();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns true whenever the class loads, with no version check and no config flag involved.
     */
    public static boolean isSdkClassPresent() {
        try {
            Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 219));
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    /// *****************************************KsSdk******************************************

    public static boolean isKsDualClassAvailable() {

        // Ks two-class check: both Hex-derived classes must load, and then isKs and isThird must
        // both be true.
        if (!isKsCoreReady()) {
            return false;
        }
        boolean isAvailable = false;
        try {
            Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 144));
            Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 225));
            isAvailable = AdManager.getInstance().getConfig().isKs()
                    && AdManager.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException ignored) {
        }
        return isAvailable;
    }

    public static boolean isKsClassAvailable() {

        // Single Ks class; absence or an unset isKs gives false.
        if (!isKsCoreReady()) {
            return false;
        }
        boolean isAvailable = false;
        try {
            Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 177));
            isAvailable = AdManager.getInstance().getConfig().isKs()
                    && AdManager.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException ignored) {
        }
        return isAvailable;
    }

    /**
     * Single-class Ks variant with a Hex-derived name.
     */
    public static boolean isKsLegacyAvailable() {
        if (!isKsCoreReady()) {
            return false;
        }
        boolean isAvailable = false;
        try {
            Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 74));
            isAvailable = AdManager.getInstance().getConfig().isKs()
                    && AdManager.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException ignored) {
        }
        return isAvailable;
    }

    /**
     * Single-class Ks variant with a Base64-derived name.
     */
    public static boolean isKsAltClassAvailable() {
        if (!isKsCoreReady()) {
            return false;
        }
        boolean isAvailable = false;
        try {
            Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 51));
            isAvailable = AdManager.getInstance().getConfig().isKs()
                    && AdManager.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException ignored) {
        }
        return isAvailable;
    }

    /**
     * Another Base64-derived single-class Ks check.
     */
    public static boolean isKsBaseClassAvailable() {
        if (!isKsCoreReady()) {
            return false;
        }
        boolean isAvailable = false;
        try {
            Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 90));
            isAvailable = AdManager.getInstance().getConfig().isKs()
                    && AdManager.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException ignored) {
        }
        return isAvailable;
    }

    /**
     * Hex-derived single-class Ks check, gated like the others by isKsCoreReady.
     */
    public static boolean isKsCoreClassAvailable() {
        if (!isKsCoreReady()) {
            return false;
        }
        boolean isAvailable = false;
        try {
            Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 68));
            isAvailable = AdManager.getInstance().getConfig().isKs()
                    && AdManager.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException ignored) {
        }
        return isAvailable;
    }

    /// *****************************************TtSdk******************************************

    public static boolean isTtSdkAvailable() {

        // Tt single-class check: the core gate, one Hex-derived class, then isTt and isThird.
        if (!isTtCoreReady()) {
            return false;
        }
        boolean isAvailable = false;
        try {
            Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 246));
            isAvailable = AdManager.getInstance().getConfig().isTt()
                    && AdManager.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException ignored) {
        }
        return isAvailable;
    }

    /**
     * Two Base64-derived classes must both load before the config is read.
     */
    public static boolean isTtDualClassAvailable() {

        if (!isTtCoreReady()) {
            return false;
        }
        boolean isAvailable = false;
        try {
            Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 112));
            Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 175));
            isAvailable = AdManager.getInstance().getConfig().isTt()
                    && AdManager.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException ignored) {
        }
        return isAvailable;
    }

    /**
     * Mixes sources: the first class comes from HexDecryptUtils, the second from
     * Base64DecryptUtils, and both are required.
     */
    public static boolean isTtMixedClassAvailable() {
        if (!isTtCoreReady()) {
            return false;
        }
        boolean isAvailable = false;
        try {
            Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 213));
            Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 246));
            isAvailable = AdManager.getInstance().getConfig().isTt()
                    && AdManager.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException ignored) {
        }
        return isAvailable;
    }

    /**
     * Single Base64-derived Tt class.
     */
    public static boolean isTtAltClassAvailable() {
        if (!isTtCoreReady()) {
            return false;
        }
        boolean isAvailable = false;
        try {
            Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 59));
            isAvailable = AdManager.getInstance().getConfig().isTt()
                    && AdManager.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException ignored) {
        }
        return isAvailable;
    }

    /**
     * Single Hex-derived Tt class.
     */
    public static boolean isTtClassAvailable() {

        if (!isTtCoreReady()) {
            return false;
        }
        boolean isAvailable = false;
        try {
            Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 155));
            isAvailable = AdManager.getInstance().getConfig().isTt()
                    && AdManager.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException ignored) {
        }
        return isAvailable;
    }

    /**
     * Single Hex-derived Tt class with its own name.
     */
    public static boolean isTtLegacyClassAvailable() {
        if (!isTtCoreReady()) {
            return false;
        }
        boolean isAvailable = false;
        try {
            Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 54));
            isAvailable = AdManager.getInstance().getConfig().isTt()
                    && AdManager.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException ignored) {
        }
        return isAvailable;
    }

    /**
     * Final Tt variant; like every family check, it returns false when the core gate, the class
     * load or either config flag fails.
     */
    public static boolean isTtExtraClassAvailable() {
        if (!isTtCoreReady()) {
            return false;
        }
        boolean isAvailable = false;
        try {
            Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 47));
            isAvailable = AdManager.getInstance().getConfig().isTt()
                    && AdManager.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException ignored) {
        }
        return isAvailable;
    }
}
