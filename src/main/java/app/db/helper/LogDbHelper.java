/*
 * A SQLiteOpenHelper that creates its schema with one SQL statement from HexDecryptUtils.decrypt
 * in onCreate, which runs only when the database file does not yet exist.
 */
package app.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class LogDbHelper extends SQLiteOpenHelper {

    public LogDbHelper(@Nullable Context context, @Nullable String name, @Nullable SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(HexDecryptUtils.decrypt(new byte[]{}, 202));
    }

    /**
     * Empty, so a higher version number leaves the stored tables exactly as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
