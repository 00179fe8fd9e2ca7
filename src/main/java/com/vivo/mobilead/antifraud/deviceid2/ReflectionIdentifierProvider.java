/*
 * Loads a class by a decrypted name through reflection and creates an instance with its
 * no-argument constructor. It then calls a method with a decrypted name that takes a Context and
 * returns that method's String result. Any failure along the way, such as the class being absent,
 * yields an empty string.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import android.content.Context;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.Method;

public final class ReflectionIdentifierProvider extends IdentifierProvider {

    private Context context;

    public ReflectionIdentifierProvider(Context context) {
        this.context = context;
    }

    @Override
    public final String getIdentifier() {
        try {
            Class<?> identifierClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{
            }, 0xbf));
            Object instance = identifierClass.newInstance();
            Method getIdentifier = identifierClass.getMethod(HexDecryptUtils.decrypt(new byte[]{
            }, 0x64), Context.class);
            // The result is cast to String, so a null return from the invoked method is passed
            // through as null.
            return (String) getIdentifier.invoke(instance, this.context);
        } catch (Exception ignored) {
        }
        return "";
    }

}
