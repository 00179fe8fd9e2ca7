/*
 * A SQLiteOpenHelper whose onCreate runs one SQL statement from Base64DecryptUtils.decrypt, and
 * only when the database file is first created.
 */
package app.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class SchemaDbHelper extends SQLiteOpenHelper {

    public SchemaDbHelper(@Nullable Context context, @Nullable String name, @Nullable SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(Base64DecryptUtils.decrypt(new byte[]{}, 196));
    }

    /**
     * Empty, so bumping the version changes nothing in an existing database.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
