/*
 * Persists cached DNS records in a local SQLite database and reads them back. Each public
 * operation opens the database through the helper, catches and logs any exception instead of
 * throwing it, and closes the database in a finally block, so callers never see an exception and
 * no open handle outlives a call. A record's ttl value doubles as its row key: -1 marks a record
 * not yet stored, an insert replaces it with the new row ID, and updates and deletes find the row
 * by binding it as the where argument. Batch writes run in one transaction, so a failure rolls the
 * whole batch back.
 */
package com.vivo.httpdns.cache2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.device.HostUtils;
import com.vivo.httpdns.log.DnsLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Because it extends SQLiteOpenHelper, the framework calls onCreate on first open and onUpgrade or
 * onDowngrade when the stored version differs from DATABASE_VERSION; raising that constant makes
 * existing databases go through onUpgrade.
 */
public class DnsCacheHelper extends SQLiteOpenHelper {
    // Database Version
    private static final int DATABASE_VERSION = 2;

    /**
     * Suffix added to error log messages so that lines from helpers built with different first
     * arguments can be told apart.
     */
    private final String logTag;

    public static class LogTags {
        public static final java.lang.String TAG_OPEN = null;

        public static final java.lang.String TAG_CLOSE = null;

        public static final java.lang.String TAG_CREATE = null;

        public static final java.lang.String TAG_UPGRADE = null;

        public static final java.lang.String TAG_UPSERT = null;

        public static final java.lang.String TAG_QUERY = null;

        public static final java.lang.String TAG_EXPIRE = null;

        public static final java.lang.String TAG_CURSOR = null;

        public static final java.lang.String TAG_TRANSACTION = null;

        public static final java.lang.String TAG_DELETE = null;

        public static final java.lang.String TAG_MISC = null;
    }

    public DnsCacheHelper(Context context, String s, String s2) {
        // The database name is a fixed prefix and suffix around two optional segments: s and s2
        // are each added, with their own separator, only when non-empty, so different arguments
        // give separate database files while null or empty ones fall back to the shorter name. The
        // null factory means default cursors.
        super(context, Base64DecryptUtils.decrypt(new byte[]{}, 84)
                + (TextUtils.isEmpty(s) ? "" : Base64DecryptUtils.decrypt(new byte[]{}, 233) + s)
                + (!TextUtils.isEmpty(s2) ? HexDecryptUtils.decrypt(new byte[]{}, 165) + s2 : "")
                + Base64DecryptUtils.decrypt(new byte[]{}, 21), null, DATABASE_VERSION);
        logTag = Base64DecryptUtils.decrypt(new byte[]{}, 170) + s;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A failure here is only logged, so opening the database does not fail because of it.
        try {
            db.execSQL(HexDecryptUtils.decrypt(new byte[]{}, 215));
        } catch (Exception e) {
            if (DnsLogger.internalLogEnabled) {
                DnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 105), Base64DecryptUtils.decrypt(new byte[]{}, 226) + logTag, e);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs only when the versions differ; the single statement is committed in its own
        // transaction before onCreate runs its creation statement again on the same database.
        if (oldVersion != newVersion) {
            try {
                db.beginTransaction();
                db.execSQL(Base64DecryptUtils.decrypt(new byte[]{}, 102));
                db.setTransactionSuccessful();
                db.endTransaction();
                onCreate(db);
            } catch (Exception e) {
                if (DnsLogger.internalLogEnabled) {
                    DnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 180), HexDecryptUtils.decrypt(new byte[]{}, 219) + logTag, e);
                }
            }
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void upsertAll(List<DnsRecord> list) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();

            // One transaction covers the whole list; if any insert or update throws,
            // setTransactionSuccessful is never reached and the endTransaction in finally rolls
            // every row of this call back.
            db.beginTransaction();

            for (DnsRecord rec : list) {

                ContentValues values = new ContentValues();
                values.put(Base64DecryptUtils.decrypt(new byte[]{}, 181), rec.getHost());
                values.put(Base64DecryptUtils.decrypt(new byte[]{}, 233), HostUtils.join(rec.getIps()));
                values.put(HexDecryptUtils.decrypt(new byte[]{}, 111), rec.getKey());
                values.put(HexDecryptUtils.decrypt(new byte[]{}, 97), rec.getTimestamp());
                values.put(HexDecryptUtils.decrypt(new byte[]{}, 177), rec.getIpType());
                values.put(Base64DecryptUtils.decrypt(new byte[]{}, 131), rec.getMaxAge());
                values.put(HexDecryptUtils.decrypt(new byte[]{}, 197), rec.getState());

                //如果数据库中存在该条记录，则为更新，否则为插入.
                if (rec.getTtl() == -1) {
                    // insert returns the new row ID, or -1 on failure; writing it back means the
                    // next save of this record updates instead of inserting, or retries the insert
                    // if it stayed -1.
                    long ttl = db.insert(HexDecryptUtils.decrypt(new byte[]{}, 236), null, values);
                    rec.setTtl(ttl);
                } else {
                    // The stored ttl is bound as the only where argument, e.g. ttl 42 becomes
                    // "42", to pick the row to update.
                    db.update(HexDecryptUtils.decrypt(new byte[]{}, 165), values, Base64DecryptUtils.decrypt(new byte[]{}, 13), new String[]{String.valueOf(rec.getTtl())});
                }
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            if (DnsLogger.internalLogEnabled) {
                DnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 123), Base64DecryptUtils.decrypt(new byte[]{}, 99) + logTag, e);
            }
        } finally {
            if (db != null) {
                // The transaction must end before the database is closed; with no successful mark
                // it is rolled back here.
                endTransactionSafely(db);
                closeDatabase(db);
            }
        }
    }

    /**
     * Catches any Throwable so that cleanup in a finally block cannot replace the outcome of the
     * calling method.
     */
    public static void endTransactionSafely(SQLiteDatabase db) {
        if (db != null) {
            try {
                db.endTransaction();
            } catch (Throwable e) {
                if (DnsLogger.internalLogEnabled) {
                    DnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 108), Base64DecryptUtils.decrypt(new byte[]{}, 236), e);
                }
            }
        }
    }

    /**
     * Returns a new list that is empty when there are no rows or opening fails; if reading a row
     * throws, the rows read before it stay in the list.
     */
    public List<DnsRecord> queryAll() {
        List<DnsRecord> ls = new ArrayList<DnsRecord>();

        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = this.getReadableDatabase();

            cursor = db.query(HexDecryptUtils.decrypt(new byte[]{}, 23), null, null, null, null, null, null);

            // The getCount check is needed because the do-while reads the current row before
            // calling moveToNext, and moveToFirst on an empty cursor leaves no row to read.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    DnsRecord rec = new DnsRecord();

                    rec.setTtl(cursor.getLong(cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 250))));
                    rec.setHost(cursor.getString(cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 217))));
                    rec.setIps(HostUtils.splitHosts(cursor.getString(cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 238)))));
                    rec.setIpType(cursor.getInt(cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 155))));
                    rec.setMaxAge(cursor.getInt(cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 71))));
                    rec.setTimestamp(cursor.getLong(cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 249))));
                    rec.setState(cursor.getInt(cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 149))));
                    rec.setKey(cursor.getString(cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 33))));
                    // No column is read for this flag, so every loaded record gets true regardless
                    // of how it was first obtained.
                    rec.setFromNetwork(true);

                    ls.add(rec);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            if (DnsLogger.internalLogEnabled) {
                DnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 163), Base64DecryptUtils.decrypt(new byte[]{}, 128) + logTag, e);
            }
        } finally {
            if (cursor != null) {
                closeCursor(cursor);
            }

            if (db != null) {
                closeDatabase(db);
            }
        }

        return ls;
    }

    /**
     * Same insert-or-update rule as upsertAll for one record, but with no explicit transaction, so
     * the single statement commits on its own.
     */
    public void save(DnsRecord rec) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(Base64DecryptUtils.decrypt(new byte[]{}, 237), rec.getHost());
            values.put(Base64DecryptUtils.decrypt(new byte[]{}, 122), HostUtils.join(rec.getIps()));
            values.put(Base64DecryptUtils.decrypt(new byte[]{}, 50), rec.getKey());
            values.put(Base64DecryptUtils.decrypt(new byte[]{}, 27), rec.getTimestamp());
            values.put(HexDecryptUtils.decrypt(new byte[]{}, 252), rec.getIpType());
            values.put(HexDecryptUtils.decrypt(new byte[]{}, 59), rec.getMaxAge());
            values.put(HexDecryptUtils.decrypt(new byte[]{}, 105), rec.getState());

            //如果数据库中存在该条记录，则为更新，否则为插入.
            if (rec.getTtl() == -1) {
                long ttl = db.insert(Base64DecryptUtils.decrypt(new byte[]{}, 224), null, values);
                rec.setTtl(ttl);
            } else {
                db.update(HexDecryptUtils.decrypt(new byte[]{}, 230), values, HexDecryptUtils.decrypt(new byte[]{}, 22), new String[]{String.valueOf(rec.getTtl())});
            }

        } catch (Exception e) {
            if (DnsLogger.internalLogEnabled) {
                DnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 119), Base64DecryptUtils.decrypt(new byte[]{}, 201) + logTag, e);
            }
        } finally {
            if (db != null) {
                closeDatabase(db);
            }
        }
    }

    public void deleteAll(List<DnsRecord> list) {

        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();

            // One transaction for all deletes: either every listed row is removed or, on any
            // exception, none are.
            db.beginTransaction();
            for (DnsRecord rec : list) {
                // Each record's ttl is bound as the where argument to select its row.
                db.delete(Base64DecryptUtils.decrypt(new byte[]{}, 114), HexDecryptUtils.decrypt(new byte[]{}, 158), new String[]{String.valueOf(rec.getTtl())});
            }
            db.setTransactionSuccessful();

        } catch (Exception e) {
            if (DnsLogger.internalLogEnabled) {
                DnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 199), Base64DecryptUtils.decrypt(new byte[]{}, 139) + logTag, e);
            }
        } finally {
            if (db != null) {
                endTransactionSafely(db);
                closeDatabase(db);
            }
        }
    }

    /**
     * Returns the count reported by SQLiteDatabase.delete, or -1 when anything throws.
     */
    public int deleteExpired(Config config) {
        // time is 1, so expireTime equals the cache time in seconds, and the cutoff is the current
        // Unix time in seconds minus it; e.g. a cache time of 600 at 1,000,600 s gives 1,000,000,
        // bound as the only where argument.
        long time = TimeUnit.SECONDS.toSeconds(1);
        long expireTime = config.getCacheTime() * time;
        long now = System.currentTimeMillis() / 1000L - expireTime;

        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();

            return db.delete(HexDecryptUtils.decrypt(new byte[]{}, 144), Base64DecryptUtils.decrypt(new byte[]{}, 185), new String[]{String.valueOf(now)});
        } catch (Exception e) {
            if (DnsLogger.internalLogEnabled) {
                DnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 102), HexDecryptUtils.decrypt(new byte[]{}, 59) + logTag, e);
            }
            return -1;
        } finally {
            if (db != null) {
                closeDatabase(db);
            }
        }
    }

    /**
     * Every public operation calls this at its end, so the next call reopens the database through
     * the helper; a Throwable from close is logged, not rethrown.
     */
    public static void closeDatabase(SQLiteDatabase db) {
        if (db != null) {
            try {
                db.close();
            } catch (Throwable e) {
                if (DnsLogger.internalLogEnabled) {
                    DnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 101), HexDecryptUtils.decrypt(new byte[]{}, 127), e);
                }
            }
        }
    }

    /**
     * Closes the cursor before the database is closed in queryAll, logging rather than throwing
     * any failure.
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Throwable e) {
                if (DnsLogger.internalLogEnabled) {
                    DnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 131), Base64DecryptUtils.decrypt(new byte[]{}, 67), e);
                }
            }
        }
    }
}
