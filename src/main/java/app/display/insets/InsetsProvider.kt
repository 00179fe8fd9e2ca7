/*
 * Supplies default insets and reports no support by default. It reads a dimension resource found
 * by decrypted name, type and package, then places that pixel size on one edge chosen from the
 * display rotation. Subclasses override detection and the size source but share buildInsets for
 * placement.
 */
package app.display.insets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.Surface
import android.view.WindowManager
import com.android.lib.string.decrypt.Base64DecryptUtils
import com.android.lib.string.decrypt.HexDecryptUtils
import java.lang.reflect.InvocationTargetException

/**
 * Base provider of display insets; subclasses detect specific devices.
 */
open class InsetsProvider {
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    open fun isSupported(context: Context): Boolean {
        return false
    }

    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    open fun getInsets(context: Context): Rect {
        // getIdentifier returns 0 when no such resource exists, so the size then falls back to 0.
        val dimenResId: Int = context.resources.getIdentifier(
                HexDecryptUtils.decrypt(byteArrayOf(), 72),
                HexDecryptUtils.decrypt(byteArrayOf(), 220),
                Base64DecryptUtils.decrypt(byteArrayOf(), 96),
        )
        val width: Int
        width = if (dimenResId > 0) {
            context.resources.getDimensionPixelOffset(dimenResId)
        } else {
            0
        }
        return buildInsets(context, width)
    }

    // Puts the inset on the edge that matches the current display rotation.
    fun buildInsets(context: Context, width: Int): Rect {
        val windowManager = context.getSystemService(HexDecryptUtils.decrypt(byteArrayOf(), 194))
        val rotation: Int = (windowManager as WindowManager).defaultDisplay.rotation
        // Example: a width of 80 at ROTATION_0 gives top 80, ROTATION_90 puts it on the left and
        // ROTATION_270 on the right, while ROTATION_180 or any other value yields an empty Rect.
        val rect: Rect = when (rotation) {
            Surface.ROTATION_0 -> Rect(0, width, 0, 0)
            Surface.ROTATION_90 -> Rect(width, 0, 0, 0)
            Surface.ROTATION_270 -> Rect(0, 0, width, 0)
            else -> Rect(0, 0, 0, 0)
        }
        return rect
    }
}
