/*
 * Answers device-identity questions by comparing Build.MANUFACTURER, Build.BRAND or Build.DISPLAY
 * against decoded names, and by reading system properties through reflectCall. Each check is a
 * separate static method with no shared state. The property checks treat a property as present
 * only when reflectCall returns a non-empty string, so a failed lookup reads as absent.
 */
package com.vivo.mobilead.device;

import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.Method;

/**
 * Utility for device-specific checks.
 */
public final class DeviceUtils {

  /**
   * Looks up a class and a method taking two Strings by decoded names, then invokes that method
   * with the property key and default. Because invoke is given the Class object as its receiver,
   * the method must be static for the call to succeed. Any reflection failure is logged through
   * DebugLog, and a null or failed result becomes the empty string, so callers never receive null.
   */
  public static String reflectCall(String property, String defVal) {
    String value = null;
    try {
      Class<?> clz = Class.forName(HexDecryptUtils.decrypt(new byte[] {}, 93));
      Method get = clz.getMethod(Base64DecryptUtils.decrypt(new byte[] {}, 147), String.class, String.class);
      value = (String) get.invoke(clz, property, defVal);
    } catch (Exception e) {
      DebugLog.log(HexDecryptUtils.decrypt(new byte[] {}, 102) + e);
    }
    return value == null ? "" : value;
  }

  public static boolean isVendorGroupA() {
    return Build.MANUFACTURER.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[] {}, 129)) || Build.BRAND.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[] {}, 187));
  }

  public static boolean hasSystemPropertyA() {
    // With an empty default, an unset property and a failed lookup both come back empty, and this
    // method reports either one as false.
    return !TextUtils.isEmpty(reflectCall(Base64DecryptUtils.decrypt(new byte[] {}, 22), ""));
  }

  public static boolean isVendorGroupB() {
    return Build.MANUFACTURER.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[] {}, 226)) || Build.BRAND.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[] {}, 72)) || Build.BRAND.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[] {}, 225));
  }

  public static boolean isVendorGroupC() {
    return Build.MANUFACTURER.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[] {}, 175)) || Build.BRAND.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[] {}, 35)) || Build.BRAND.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[] {}, 10));
  }

  public static boolean isVendorGroupD() {
    // The last test differs from the other groups: it is a substring match against the upper-cased
    // display build string, not an equality test on manufacturer or brand.
    return Build.MANUFACTURER.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[] {}, 242))
            || Build.BRAND.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[] {}, 2))
            || Build.DISPLAY.toUpperCase().contains(Base64DecryptUtils.decrypt(new byte[] {}, 136));
  }

  public static boolean hasSystemPropertyB() {
    return !TextUtils.isEmpty(reflectCall(HexDecryptUtils.decrypt(new byte[] {}, 171), ""));
  }

  public static boolean isVendorGroupE() {
    return Build.MANUFACTURER.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[] {}, 132)) || Build.BRAND.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[] {}, 156));
  }

  public static boolean isVendorGroupF() {
    return Build.MANUFACTURER.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[] {}, 89)) || Build.BRAND.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[] {}, 61));
  }

  public static boolean isVendorGroupG() {
    return Build.MANUFACTURER.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[] {}, 253)) || Build.BRAND.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[] {}, 173));
  }

  public static boolean isVendorOrPropertyMatch() {
    // A device matches either by one of three name comparisons or by the property being set, even
    // when its names differ.
    return Build.MANUFACTURER.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[] {}, 16)) || Build.BRAND.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[] {}, 42)) || Build.BRAND.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[] {}, 250)) || !TextUtils.isEmpty(reflectCall(Base64DecryptUtils.decrypt(new byte[] {}, 187), ""));
  }

  public static boolean isVendorGroupH() {
    return Build.MANUFACTURER.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[] {}, 255)) || Build.BRAND.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[] {}, 75));
  }

  public static boolean isManufacturerPrefixed() {
    String mf = Build.MANUFACTURER;
    // A null or empty manufacturer returns false before lower-casing, so toLowerCase never runs on
    // null.
    if (TextUtils.isEmpty(mf)) {
      return false;
    }
    String lower = mf.toLowerCase();
    // Matches when the lower-cased manufacturer contains one decoded token anywhere or begins with
    // another.
    return lower.contains(Base64DecryptUtils.decrypt(new byte[] {}, 54)) || lower.startsWith(HexDecryptUtils.decrypt(new byte[] {}, 163));
  }

  public static boolean isVendorGroupI() {
    return Build.MANUFACTURER.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[] {}, 218)) || Build.BRAND.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[] {}, 255)) || Build.BRAND.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[] {}, 223));
  }

  public static boolean isVendorGroupJ() {
    return Build.MANUFACTURER.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[] {}, 162)) || Build.BRAND.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[] {}, 198));
  }
}
