/*
 * Base64-decodes the input and hands the bytes and integer to HexDecryptUtils.decrypt.
 */
package com.android.lib.string.decrypt

import com.android.lib.string.decrypt.utils.Base64

object Base64DecryptUtils {

    @JvmStatic
    fun decrypt(src: ByteArray, i: Int): String {
        return HexDecryptUtils.decrypt(Base64.decode(src, 0), i)
    }
}
