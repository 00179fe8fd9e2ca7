/*
 * Opens an SQLite database through SQLiteOpenHelper and keeps one table whose name and column
 * definitions come from strings returned by the decrypt helpers. On first open, onCreate builds
 * the table; when the stored version differs from the requested one in either direction, the table
 * is dropped and then created again, so its existing rows are discarded. Errors from the create
 * and drop statements are caught and logged instead of thrown, so opening the database does not
 * fail on them.
 */
package com.vivo.mobilead.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.util.LogUtils;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Version used by the constructors that take none; raising it makes existing databases go
     * through onUpgrade, which rebuilds the table.
     */
    private static final int DATABASE_VERSION = 4;

    /**
     * A null factory selects the default cursor factory.
     */
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public DatabaseHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    public DatabaseHelper(Context context, String name) {
        this(context, name, DATABASE_VERSION);

    }

    public DatabaseHelper(Context context) {
        // Uses the application context so the helper does not keep a shorter-lived context alive;
        // the database name comes from HexDecryptUtils.decrypt.
        this(context.getApplicationContext(), HexDecryptUtils.decrypt(new byte[]{}, 91));
    }


    /**
     * Runs the CREATE statement from buildCreateSql; any exception is logged with its message and
     * swallowed.
     */
    private void createTables(SQLiteDatabase db) {
        try {
            String createRequestInfoTableSql = buildCreateSql(Base64DecryptUtils.decrypt(new byte[]{}, 235));
            db.execSQL(createRequestInfoTableSql);
        } catch (Exception e) {
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 23), Base64DecryptUtils.decrypt(new byte[]{}, 193) + e.getMessage());
        }
    }

    /**
     * Runs the statement from buildDropSql; any exception is logged with its message and
     * swallowed, so onCreate still runs afterwards.
     */
    private void dropTables(SQLiteDatabase db) {
        try {
            String dropRequestInfoTableSql = buildDropSql(HexDecryptUtils.decrypt(new byte[]{}, 88));
            db.execSQL(dropRequestInfoTableSql);
        } catch (Exception e) {
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 23), HexDecryptUtils.decrypt(new byte[]{}, 236) + e.getMessage());
        }
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建表
        try {
            // createTables already catches its own exceptions; this outer catch only logs anything
            // else that escapes.
            createTables(db);
        } catch (Exception e) {
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 29), Base64DecryptUtils.decrypt(new byte[]{}, 104) + e);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Overriding onDowngrade replaces the framework default, which throws, so opening with a
        // lower version rebuilds the table instead of failing.
        if (newVersion < oldVersion) {
            // The drop runs before onCreate so the CREATE statement does not meet the old table.
            dropTables(db);
            onCreate(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // E.g. stored version 3 and requested 4: the table is dropped and recreated empty.
        if (newVersion > oldVersion) {
            dropTables(db);
            onCreate(db);
        }

    }

    /**
     * Joins a prefix, the table name and then the column definition fragments in a fixed order;
     * changing the order changes the SQL text.
     */
    private String buildCreateSql(String table) {
        return HexDecryptUtils.decrypt(new byte[]{}, 208)
                + table
                + Base64DecryptUtils.decrypt(new byte[]{}, 101)
                + HexDecryptUtils.decrypt(new byte[]{}, 204)
                + HexDecryptUtils.decrypt(new byte[]{}, 191)
                + Base64DecryptUtils.decrypt(new byte[]{}, 64)
                + Base64DecryptUtils.decrypt(new byte[]{}, 210)
                + Base64DecryptUtils.decrypt(new byte[]{}, 38)
                + HexDecryptUtils.decrypt(new byte[]{}, 166)
                + HexDecryptUtils.decrypt(new byte[]{}, 234)
                + HexDecryptUtils.decrypt(new byte[]{}, 87)
                + Base64DecryptUtils.decrypt(new byte[]{}, 174)
                + Base64DecryptUtils.decrypt(new byte[]{}, 213)
                + HexDecryptUtils.decrypt(new byte[]{}, 84)
                + HexDecryptUtils.decrypt(new byte[]{}, 232)
                + HexDecryptUtils.decrypt(new byte[]{}, 248)
                + Base64DecryptUtils.decrypt(new byte[]{}, 222)
                + Base64DecryptUtils.decrypt(new byte[]{}, 75)
                + HexDecryptUtils.decrypt(new byte[]{}, 222)
                + Base64DecryptUtils.decrypt(new byte[]{}, 38)
                + Base64DecryptUtils.decrypt(new byte[]{}, 232)
                + HexDecryptUtils.decrypt(new byte[]{}, 209)
                + HexDecryptUtils.decrypt(new byte[]{}, 26)
                + HexDecryptUtils.decrypt(new byte[]{}, 159)
                + Base64DecryptUtils.decrypt(new byte[]{}, 52);
    }

    private String buildDropSql(String str) {
        // The prefix is followed directly by the table name, with nothing between them.
        return HexDecryptUtils.decrypt(new byte[]{}, 89) + str;
    }
}
