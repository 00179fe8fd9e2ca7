package ui.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.renvatec.ProtocolDialogActivity;

import java.lang.ref.WeakReference;

/**
 * Класс для управления доступом на основе согласия пользователя с положениями (декларациями, соглашениями и тп)
 * Использует паттерн Singleton.
 */
public class ConsentGate {

    public WeakReference<Context> contextRef;  // Используем WeakReference для контекста
    public static ConsentGate instance;
    public ResultCallback callback;

    public ConsentGate(Context context) {
        this.contextRef = new WeakReference<>(context.getApplicationContext());
    }

    public static int dpToPx(Context Z, float f) {
        float f2 = Z.getResources().getDisplayMetrics().density;
        return (int) ((f * f2) + 0.5f);
    }

    public static void requestConsent(@NonNull android.app.Activity activity
    		, int requestCode
    		, @NonNull ResultCallback callback) {
        
        if (!getInstance(activity).isConsentGranted()) {
        	getInstance(activity).callback = callback;
            
            Intent z = new Intent(activity, ProtocolDialogActivity.class);
            z.putExtra(HexDecryptUtils.decrypt(new byte[]{},0xd2), requestCode); 
            activity.startActivity(z);
        } else {
            callback.onAgreed();
        }
    }
    
    // Метод для получения экземпляра Singleton
    public static ConsentGate getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentGate(context);
        }
        return instance;
    }

    // Метод для проверки согласия пользователя
    public boolean isConsentGranted() {
        // Проверяем, если контекст не был уничтожен
        if (contextRef.get() != null) {
            SharedPreferences prefs = contextRef.get().getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{},0x30), Context.MODE_PRIVATE);
            return prefs.getBoolean(Base64DecryptUtils.decrypt(new byte[]{},0x5d), false);
        }
        return false;  // Возвращаем false, если контекст был уничтожен
    }

    // Метод для сброса согласия пользователя
    public void revokeConsent() {
        // Проверяем, если контекст не был уничтожен
        if (contextRef.get() != null) {
            SharedPreferences prefs = contextRef.get().getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{},0xc4), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(Base64DecryptUtils.decrypt(new byte[]{},0x8b), false);
            editor.commit();
        }
    }

    // Метод для установки согласия пользователя
    public void grantConsent() {
        // Проверяем, если контекст не был уничтожен
        if (contextRef.get() != null) {
            SharedPreferences prefs = contextRef.get().getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{},0x87), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(Base64DecryptUtils.decrypt(new byte[]{},0x5a), true);
            editor.commit();
        }
    }
}
