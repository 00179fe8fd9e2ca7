/*
 * Computes the part of an activity's screen that a display cutout does not cover. Above API level
 * P it reads the platform DisplayCutout from the decor view's root window insets. On O and P it
 * uses an InsetsProvider chosen by the upper-cased device brand. Below O it reports no notch and
 * zero insets. getSafeArea takes the visible display frame and shrinks each edge by whichever
 * inset rectangle applies.
 */
package app.display.insets

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.view.DisplayCutout

import androidx.annotation.RequiresApi

import com.android.lib.string.decrypt.Base64DecryptUtils
import com.android.lib.string.decrypt.HexDecryptUtils

import java.util.Locale

object CutoutHelper {

    @JvmStatic
    fun hasNotch(activity: Activity): Boolean {
        return when {
            // Level P itself goes to the brand-provider branch below, not to the platform cutout.
            Build.VERSION.SDK_INT > Build.VERSION_CODES.P -> getDisplayCutout(activity) != null
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> getNotchStrategy().isSupported(activity)
            else -> false
        }
    }

    @JvmStatic
    fun getSafeArea(activity: Activity): Rect {
        val rect = getVisibleDisplayFrame(activity)
        val notchRect = when {
            Build.VERSION.SDK_INT > Build.VERSION_CODES.P -> getCutoutRect(activity)
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> getNotchRectCompat(activity)
            else -> Rect()
        }
        // The notch Rect holds an inset width per edge, not coordinates, so left and top move
        // inward by adding and right and bottom by subtracting. For example, frame (0,0,1080,2340)
        // with a top inset of 80 becomes (0,80,1080,2340).
        rect.left += notchRect.left
        rect.top += notchRect.top
        rect.right -= notchRect.right
        rect.bottom -= notchRect.bottom
        return rect
    }

    // Picks a vendor-specific insets provider by device brand.
    @RequiresApi(Build.VERSION_CODES.O)
    fun getNotchStrategy(): InsetsProvider {
        // A brand that matches no case gets the base InsetsProvider.
        return when (getBrand().uppercase(Locale.ROOT)) {
            Base64DecryptUtils.decrypt(byteArrayOf(), 10) -> ReflectiveInsetsProvider()
            HexDecryptUtils.decrypt(byteArrayOf(), 97) -> FlagInsetsProvider()
            HexDecryptUtils.decrypt(byteArrayOf(), 255) -> FeatureInsetsProvider()
            Base64DecryptUtils.decrypt(byteArrayOf(), 149) -> ResourceInsetsProvider()
            else -> InsetsProvider()
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun getNotchRectCompat(activity: Activity): Rect {
        val provider = getNotchStrategy()
        // An unsupported provider yields an empty Rect, so no edge is shrunk.
        return if (provider.isSupported(activity)) provider.getInsets(activity) else Rect()
    }

    @RequiresApi(Build.VERSION_CODES.P)
    fun getCutoutRect(activity: Activity): Rect {
        val cutout = getDisplayCutout(activity)
        return if (cutout != null) {
            Rect(cutout.safeInsetLeft, cutout.safeInsetTop, cutout.safeInsetRight, cutout.safeInsetBottom)
        } else {
            Rect()
        }
    }

    fun getBrand(): String = Build.BRAND

    fun getVisibleDisplayFrame(activity: Activity): Rect {
        val rect = Rect()
        val window = activity.window
        // Fills rect with the visible area of the window this decor view is attached to.
        window.decorView.getWindowVisibleDisplayFrame(rect)
        return rect
    }

    @RequiresApi(Build.VERSION_CODES.P)
    fun getDisplayCutout(activity: Activity): DisplayCutout? {
        val window = activity.window
        val decorView = window.decorView
        // This throws rather than returning null when the decor view has no root window insets, so
        // hasNotch and getSafeArea also throw on that path.
        val rootView = decorView.rootWindowInsets ?: throw NullPointerException(HexDecryptUtils.decrypt(byteArrayOf(), 104))
        return rootView.displayCutout
    }

}
