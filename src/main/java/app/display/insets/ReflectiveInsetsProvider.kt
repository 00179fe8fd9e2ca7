/*
 * Detects support and size through reflection on classes loaded, by decrypted names, with the
 * context's class loader. isSupported invokes a no-argument Boolean method. getInsets invokes a
 * Boolean method and an IntArray method on another class; only when the Boolean is true does it
 * take the array's second element as the inset size. Each method is invoked with the Class object
 * as receiver, so only static methods can succeed.
 */
package app.display.insets

import android.content.Context
import android.graphics.Rect
import com.android.lib.string.decrypt.Base64DecryptUtils
import com.android.lib.string.decrypt.HexDecryptUtils
import java.lang.reflect.InvocationTargetException

class ReflectiveInsetsProvider : InsetsProvider() {

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    override fun isSupported(context: Context): Boolean {
        return checkReflectedBoolean(context)
    }

    override fun getInsets(context: Context): Rect {
        // Stays 0 on any failure, including a missing class or method, a null result or an array
        // shorter than two, so buildInsets then gets an empty inset.
        var insetsValue = 0
        try {
            val apiInstance = context.classLoader.loadClass(Base64DecryptUtils.decrypt(byteArrayOf(), 156))
            val bVal = apiInstance.getMethod(Base64DecryptUtils.decrypt(byteArrayOf(), 183))
                    .invoke(apiInstance) as Boolean
            val values = apiInstance.getMethod(Base64DecryptUtils.decrypt(byteArrayOf(), 174))
                    .invoke(apiInstance) as IntArray
            if (bVal) {
                insetsValue = values[1].toString().toInt()
            }
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return buildInsets(context, insetsValue)
    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun checkReflectedBoolean(context: Context): Boolean {
        var result = false
        try {
            // Errors thrown inside the invoked method are not caught here and propagate as
            // InvocationTargetException.
            val apiInstance = context.classLoader.loadClass(Base64DecryptUtils.decrypt(byteArrayOf(), 245))
            return result or (apiInstance.getMethod(HexDecryptUtils.decrypt(byteArrayOf(), 40))
                    .invoke(apiInstance) as Boolean)
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }
        return result
    }
}
