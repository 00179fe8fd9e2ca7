/*
 * Forwards debug text to ExternalLogger under a fixed decoded tag, but only while debugEnabled is
 * true, and logs a fixed decoded string when the content is null.
 */
package com.vivo.mobilead.device;

import sdk.logging.ExternalLogger;

import com.android.lib.string.decrypt.HexDecryptUtils;

public final class DebugLog {

  private static boolean debugEnabled;

  public static void log(Object content) {
    if (!debugEnabled) {
      return;
    }

    String message = content == null ? HexDecryptUtils.decrypt(new byte[] {}, 132) : content.toString();
    ExternalLogger.log(HexDecryptUtils.decrypt(new byte[] {}, 176), message);
  }
}
