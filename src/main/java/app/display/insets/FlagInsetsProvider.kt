/*
 * Reports support when a static method returns true for either of two bit flags. The method is
 * found by reflection on a class whose name is decrypted at runtime.
 */
package app.display.insets

import android.annotation.SuppressLint
import android.content.Context
import com.android.lib.string.decrypt.Base64DecryptUtils
import com.android.lib.string.decrypt.HexDecryptUtils
import java.lang.reflect.InvocationTargetException

class FlagInsetsProvider : InsetsProvider() {

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    override fun isSupported(context: Context): Boolean {
        // Checks bit 5 (value 32) and bit 3 (value 8); the Boolean or is not short-circuit, so
        // both lookups run.
        return (isFlagSet(1 shl 5) or isFlagSet(1 shl 3))
    }

    @SuppressLint("PrivateApi")
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun isFlagSet(flag: Int): Boolean {
        var set = false
        try {
            val clazz = Class.forName(Base64DecryptUtils.decrypt(byteArrayOf(), 234))
            set = set or (clazz.getMethod(HexDecryptUtils.decrypt(byteArrayOf(), 133), Int::class.java)
                .invoke(clazz, flag) as Boolean)
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }
        return set
    }
}
