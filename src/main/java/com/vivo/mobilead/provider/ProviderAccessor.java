/*
 * Wraps a Context's ContentResolver to write rows to, and read a single value from, content
 * provider URIs chosen by an integer index. Each method builds its URI from an encoded prefix,
 * appending the authority argument only for some indices, and returns false or null when the index
 * is unknown, the provider gives nothing back or the call throws.
 */
package com.vivo.mobilead.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class ProviderAccessor {

    private Context context;

    public ProviderAccessor(Context context) {
        this.context = context;
    }

    /**
     * Only indices 6 and 7 build a URI, each as an encoded prefix plus the authority; any other
     * index returns false without touching the resolver.
     */
    public boolean bulkInsert3(int authorityIndex, String authority, ContentValues[] values) {
        Uri authorityUri = null;
        switch (authorityIndex) {
            case 6:
                authorityUri = Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 15) + authority); break;
            case 7:
                authorityUri = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 66) + authority); break;
        }

        if (authorityUri == null) {
            return false;
        }
        try {
            int count = context.getContentResolver().bulkInsert(authorityUri, values);
            LogUtil.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 112),
                    HexDecryptUtils.decrypt(new byte[]{}, 33) + count);
            // Success means at least one row was inserted; a resolver exception is logged and also
            // reported as false.
            return count != 0;
        } catch (Exception e) {
            LogUtil.logError(Base64DecryptUtils.decrypt(new byte[]{}, 74),
                    Base64DecryptUtils.decrypt(new byte[]{}, 52));
        }
        return false;
    }

    public String queryValue(int authorityIndex, String authority) {
        // 构建URI
        Uri authorityUri = null;
        // Indices 0, 3 and 5 use a fixed URI and ignore authority, while 1, 2 and 4 append it; for
        // example, index 3 with any authority queries the same URI, and index 9 returns null.
        switch (authorityIndex) {
            case 0:
                authorityUri = Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 8)); break;
            case 1:
                authorityUri = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 95) + authority); break;
            case 2:
                authorityUri = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 96) + authority); break;
            case 3:
                authorityUri = Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 149)); break;
            case 4:
                authorityUri = Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 98) + authority); break;
            case 5:
                authorityUri = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 36)); break;
        }
        if (authorityUri == null) {
            return null;
        }
        String value;
        Cursor cursor = null;
        try {
            // 查询属性值
            cursor = context.getContentResolver().query(authorityUri, null, null, null, null);
            if (cursor != null) {
                // Only the first row is read; further rows are ignored and an empty cursor gives
                // null.
                if (cursor.moveToNext()) {
                    // The column is looked up by an encoded name; a failure while reading it falls
                    // into the catch and yields null.
                    value = cursor.getString(cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 31)));
                } else {
                    value = null;
                }
            } else {
                value = null;
                LogUtil.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 27),
                        HexDecryptUtils.decrypt(new byte[]{}, 168));
            }
        } catch (Exception e) {
            value = null;
            LogUtil.logError(HexDecryptUtils.decrypt(new byte[]{}, 216),
                    Base64DecryptUtils.decrypt(new byte[]{}, 53));
        } finally {
            // Closing in finally releases the cursor on every path, including when reading the
            // column throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return value;
    }
}
