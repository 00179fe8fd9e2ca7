/*
 * Detects support by calling a static (String, String) method on the class named by TARGET_CLASS
 * and comparing its result with a decrypted constant. Insets come from a dimension resource looked
 * up by decrypted name. When that resource is absent or zero, the base class's resource lookup is
 * used instead.
 */
package app.display.insets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import com.android.lib.string.decrypt.Base64DecryptUtils
import com.android.lib.string.decrypt.HexDecryptUtils

class ResourceInsetsProvider : InsetsProvider() {

    @JvmField
    val TARGET_CLASS = HexDecryptUtils.decrypt(byteArrayOf(), 145)

    override fun isSupported(context: Context): Boolean {
        // If the reflective call fails, the fallback argument is returned, so support then depends
        // on whether that fallback equals the expected value.
        return invokeStaticString(
            Base64DecryptUtils.decrypt(byteArrayOf(), 71),
            Base64DecryptUtils.decrypt(byteArrayOf(), 48)
        ) == Base64DecryptUtils.decrypt(byteArrayOf(), 253)
    }

    override fun getInsets(context: Context): Rect {
        val insetsId: Int = context.resources.getIdentifier(
            HexDecryptUtils.decrypt(byteArrayOf(), 172),
            HexDecryptUtils.decrypt(byteArrayOf(), 31),
            HexDecryptUtils.decrypt(byteArrayOf(), 9)
        )
        val insets: Int = if (insetsId > 0) {
            context.resources.getDimensionPixelSize(insetsId)
        } else {
            0
        }
        // A zero size, from a missing resource or a zero dimension, defers to the base lookup
        // instead of building empty insets.
        return if (insets == 0) super.getInsets(context) else buildInsets(context, insets)
    }

    // Calls a static (String, String) method on TARGET_CLASS; any failure yields the fallback.
    @SuppressLint("PrivateApi")
    fun invokeStaticString(arg: String, fallback: String): String {
        return try {
            val clazz = Class.forName(TARGET_CLASS)
            clazz.getMethod(HexDecryptUtils.decrypt(byteArrayOf(), 139),
                String::class.java,
                String::class.java
            ).invoke(clazz, arg, fallback) as String
        } catch (e: Exception) {
            e.printStackTrace()
            fallback
        } catch (t: Throwable) {
            fallback
        }
    }
}
