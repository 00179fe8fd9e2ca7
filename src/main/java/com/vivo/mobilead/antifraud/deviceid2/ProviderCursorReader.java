/*
 * Queries a content provider and returns the string in one named column of the first row. It
 * returns an empty string if the cursor is null, the column is absent, or anything throws.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public final class ProviderCursorReader extends IdentifierProvider {
    private Context context;

    public ProviderCursorReader(Context context) {
        this.context = context;
    }

    @Override
    public final String getIdentifier() {
        String str = "";
        try {
            Uri parse = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 160));
            Cursor cursor = this.context.getContentResolver().query(parse, null, null, new String[]{}, null);
            if (cursor != null) {
                // The moveToFirst result is not checked. On an empty cursor getString throws, and
                // the Throwable catch returns "".
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 8));
                if (columnIndex >= 0) {
                    str = cursor.getString(columnIndex);
                }
                cursor.close();
            }
            return str;
        } catch (Throwable unused) {
            return "";
        }
    }
}
