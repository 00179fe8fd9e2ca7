/*
 * Reports support when the package manager says the device has a system feature whose name comes
 * from decrypt.
 */
package app.display.insets

import android.content.Context
import com.android.lib.string.decrypt.Base64DecryptUtils

class FeatureInsetsProvider : InsetsProvider() {

    override fun isSupported(context: Context): Boolean {
        return context.packageManager.hasSystemFeature(Base64DecryptUtils.decrypt(byteArrayOf(), 112))
    }
}
