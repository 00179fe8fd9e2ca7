/*
 * Reads an identifier by querying a content URI through the app's ContentResolver and taking one
 * named column from the first row of the result. When there is no resolver, no cursor or no row,
 * it returns an empty string.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public final class ContentResolverIdentifierProvider extends IdentifierProvider {

    private Context context;

    public ContentResolverIdentifierProvider(Context context) {
        this.context = context;
    }

    @Override
    public final String getIdentifier() {
        // 构建Cursor Uri
        final Uri queryUri = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{
        }, 0xda));

        // 获取ContentResolver
        final ContentResolver contentResolver = context.getContentResolver();
        // A missing resolver ends the lookup early with the same empty result used when no row is
        // found.
        if (contentResolver == null) {
            return "";
        }
        String returnId = "";

        // 通过Cursor Uri进行查询，获取标识
        Cursor cursor = contentResolver.query(queryUri, null, null, null, null);
        if (cursor != null) {
            // Only the first row is read; any further rows are ignored.
            if (cursor.moveToNext()) {
                returnId = cursor.getString(cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{
                }, 0xb6)));
            }
            // The cursor is closed after reading and before the value is returned.
            cursor.close();
        }
        return returnId;
    }
}
