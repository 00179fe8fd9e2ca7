/*
 * Keeps a local SQLite log of ad request records. Callers pass RequestInfo objects to insertAsync,
 * updateAsync and deleteAsync, which queue the work on one background HandlerThread, while loadAll
 * reads matching rows back on the caller's own thread. Every database access is bracketed by
 * acquireDatabase and releaseDatabase, which share a reference count so the writable database
 * opens on first use and closes when the last user finishes. init must run first: until then the
 * async methods do nothing and loadAll returns an empty list. The value returned by insert is
 * stored on the RequestInfo and later chooses the row for update and delete.
 */
package com.vivo.mobilead.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * half-built instance.
     */
    private static volatile DatabaseManager instance;
    private SQLiteDatabase database;
    // 计数器
    private AtomicInteger refCount = new AtomicInteger();
    /**
     * Set only by init; while null, acquireDatabase and releaseDatabase log and return without
     * touching the count.
     */
    private DatabaseHelper openHelper;
    private HandlerThread handlerThread;
    /**
     * Bound to handlerThread's looper, so posted tasks run one at a time in the order they were
     * posted.
     */
    private Handler handler;

    public static DatabaseManager getInstance() {
        // The first check skips the lock once the instance exists; the second, under the lock,
        // stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    public synchronized void init(Context context) {
        openHelper = new DatabaseHelper(context.getApplicationContext());
        handlerThread = new HandlerThread(HexDecryptUtils.decrypt(new byte[]{}, 144));
        handlerThread.start();
        // HandlerThread.getLooper waits until the started thread has created its looper, so the
        // thread must be started before this line.
        handler = new Handler(handlerThread.getLooper());
    }

    // 如果一个线程获取了对象，此时另外一个线程也会获取这个对象，接着关闭了数据库，其他线程可以继续判断并使用数据库
    // 通过计数器的方式，计数器为1时打开数据库，计数器归零时才关闭数据库
    private synchronized SQLiteDatabase acquireDatabase() {
        // Returns without incrementing, which matches releaseDatabase's early return on the same
        // condition and keeps the count balanced.
        if (openHelper == null) {
            LogUtils.logError(HexDecryptUtils.decrypt(new byte[]{}, 217),
                    HexDecryptUtils.decrypt(new byte[]{}, 169));
            return null;
        }
        // Example: the first caller moves the count 0 to 1 and opens the database, and a second
        // concurrent caller moves it 1 to 2 and reuses the same object. If getWritableDatabase
        // throws, the count is left at 1 while database stays null.
        if (refCount.incrementAndGet() == 1) {
            // Opening new database
            database = openHelper.getWritableDatabase();
        }
        return database;
    }

    private synchronized void releaseDatabase() {
        if (openHelper == null) {
            LogUtils.logError(HexDecryptUtils.decrypt(new byte[]{}, 102),
                    HexDecryptUtils.decrypt(new byte[]{}, 135));
            return;
        }
        // This is the state left when opening failed; decrementing here undoes that failed
        // acquire's increment so the next acquire sees 1 again and retries the open.
        if (database == null) {
            LogUtils.logError(HexDecryptUtils.decrypt(new byte[]{}, 138), HexDecryptUtils.decrypt(new byte[]{}, 76));
            refCount.decrementAndGet();
            return;
        }
        try {
            // Only the last release closes: 2 to 1 keeps the database open, and 1 to 0 closes it
            // and clears the field so the next acquire reopens.
            if (refCount.decrementAndGet() == 0) {
                database.close();
                database = null;
            }
        } catch (Exception e) { }
    }

    public void insertAsync(final RequestInfo info) {

        // Before init there is no handler, so the call is dropped silently.
        if (handler == null) return;
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                String key = HexDecryptUtils.decrypt(new byte[]{}, 141) + System.currentTimeMillis();
                LogUtils.logError(Base64DecryptUtils.decrypt(new byte[]{}, 85), key);
                // This return is outside the try, so no release runs without a matching acquire.
                if (info == null) return;
                try {
                    LogUtils.logError(Base64DecryptUtils.decrypt(new byte[]{}, 135), HexDecryptUtils.decrypt(new byte[]{}, 105) + info.getUrl() +
                            Base64DecryptUtils.decrypt(new byte[]{}, 0) + info.getSource() +
                            HexDecryptUtils.decrypt(new byte[]{}, 87) + info.getRequestId());
                    // If this returns null, insert throws a NullPointerException that the catch
                    // logs, and the finally release still runs.
                    SQLiteDatabase database = acquireDatabase();
                    long count = database.insert(HexDecryptUtils.decrypt(new byte[]{}, 158), null, toContentValues(info));
                    // SQLiteDatabase.insert returns the new row id, or -1 on failure. That value
                    // is stored through setCostTime, and updateAsync and deleteAsync later append
                    // getCostTime to their where clause, so they must be posted after this insert
                    // on the same handler.
                    info.setCostTime(count);
                    LogUtils.logError(HexDecryptUtils.decrypt(new byte[]{}, 135), HexDecryptUtils.decrypt(new byte[]{}, 213) + System.currentTimeMillis());
                } catch (Exception e) {
                    LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 172), HexDecryptUtils.decrypt(new byte[]{}, 226) + e);
                } finally {
                    releaseDatabase();
                }
            }
        });
    }

    public void updateAsync(final RequestInfo info) {
        if (handler == null) return;
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // As in insertAsync, a null info returns before acquiring, so nothing is released.
                if (info == null) return;
                try {
                    LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 248), Base64DecryptUtils.decrypt(new byte[]{}, 220) + info.getUrl() +
                            HexDecryptUtils.decrypt(new byte[]{}, 101) + info.getSource() +
                            Base64DecryptUtils.decrypt(new byte[]{}, 66) + info.getCostTime() +
                            Base64DecryptUtils.decrypt(new byte[]{}, 110) + info.getErrorCode());
                    SQLiteDatabase database = acquireDatabase();
                    ContentValues values = new ContentValues();
                    // Only the error code column is written; every other column keeps its stored
                    // value.
                    values.put(Base64DecryptUtils.decrypt(new byte[]{}, 34), Integer.valueOf(info.getErrorCode()));
                    // The where clause is a string concatenation ending in the value set by
                    // insertAsync. A count above zero means at least one row matched.
                    int count = database.update(HexDecryptUtils.decrypt(new byte[]{}, 19), values, HexDecryptUtils.decrypt(new byte[]{}, 239) + info.getCostTime(), null);
                    LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 160), HexDecryptUtils.decrypt(new byte[]{}, 42) + info.getCostTime() + HexDecryptUtils.decrypt(new byte[]{}, 73) + (count > 0));
                } catch (Exception e) {
                    LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 93), HexDecryptUtils.decrypt(new byte[]{}, 44) + e);
                } finally {
                    releaseDatabase();
                }
            }
        });
    }

    /**
     * Boxed getters that return null are stored as SQL NULL. The request id is left out entirely
     * when it is null or empty, so that column gets whatever the table defines for an omitted
     * value.
     */
    private ContentValues toContentValues(RequestInfo info) {
        ContentValues values = new ContentValues();
        String url = info.getUrl();
        values.put(Base64DecryptUtils.decrypt(new byte[]{}, 56), url);
        Integer status = info.getStatus();
        values.put(HexDecryptUtils.decrypt(new byte[]{}, 42), status);
        Long timestamp = info.getTimestamp();
        values.put(Base64DecryptUtils.decrypt(new byte[]{}, 18), timestamp);
        Integer errorCode = info.getErrorCode();
        values.put(Base64DecryptUtils.decrypt(new byte[]{}, 212), errorCode);
        String source = info.getSource();
        values.put(Base64DecryptUtils.decrypt(new byte[]{}, 190), source);
        String channel = info.getChannel();
        values.put(HexDecryptUtils.decrypt(new byte[]{}, 167), channel);
        String sessionId = info.getSessionId();
        values.put(HexDecryptUtils.decrypt(new byte[]{}, 70), sessionId);
        Integer adCount = info.getAdCount();
        values.put(HexDecryptUtils.decrypt(new byte[]{}, 146), adCount);
        Integer retryTimes = info.getRetryTimes();
        values.put(HexDecryptUtils.decrypt(new byte[]{}, 86), retryTimes);
        if (!TextUtils.isEmpty(info.getRequestId())) {
            String requestId = info.getRequestId();
            values.put(Base64DecryptUtils.decrypt(new byte[]{}, 215), requestId);
        }
        return values;
    }

    /**
     * 查询符合条件的请求记录
     *
     * @return 请求记录列表
     */
    public List<RequestInfo> loadAll() {
        // Runs synchronously on the calling thread, not on the handler. Because acquireDatabase is
        // synchronized, it can safely share the reference count with queued tasks.
        List<RequestInfo> requestInfoList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = queryRecords(acquireDatabase());
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    int errorCode = cursor.getInt(cursor.getColumnIndexOrThrow(HexDecryptUtils.decrypt(new byte[]{}, 27)));
                    // Negative stored codes are replaced with 5 before the increment below. Stored
                    // -1 becomes 5 and then 6, while stored 2 becomes 3.
                    if (errorCode < 0) {
                        errorCode = 5;
                    }
                    int nextErrorCode = errorCode + 1;
                    long costTime = cursor.getLong(cursor.getColumnIndexOrThrow(Base64DecryptUtils.decrypt(new byte[]{}, 71)));
                    String source = cursor.getString(cursor.getColumnIndexOrThrow(Base64DecryptUtils.decrypt(new byte[]{}, 202)));
                    String url = cursor.getString(cursor.getColumnIndexOrThrow(HexDecryptUtils.decrypt(new byte[]{}, 50)));
                    long timestamp = cursor.getLong(cursor.getColumnIndexOrThrow(Base64DecryptUtils.decrypt(new byte[]{}, 26)));
                    int status = cursor.getInt(cursor.getColumnIndexOrThrow(Base64DecryptUtils.decrypt(new byte[]{}, 146)));
                    String channel = cursor.getString(cursor.getColumnIndexOrThrow(Base64DecryptUtils.decrypt(new byte[]{}, 91)));
                    String sessionId = cursor.getString(cursor.getColumnIndexOrThrow(Base64DecryptUtils.decrypt(new byte[]{}, 238)));
                    String requestId = cursor.getString(cursor.getColumnIndexOrThrow(HexDecryptUtils.decrypt(new byte[]{}, 239)));
                    int adCount = cursor.getInt(cursor.getColumnIndexOrThrow(Base64DecryptUtils.decrypt(new byte[]{}, 41)));
                    int retryTimes = cursor.getInt(cursor.getColumnIndexOrThrow(Base64DecryptUtils.decrypt(new byte[]{}, 115)));
                    // The incremented code and the stored cost time go into the constructor, and
                    // the remaining columns are applied through setters.
                    RequestInfo info = new RequestInfo(source, url, timestamp, status, nextErrorCode, costTime);
                    info.setChannel(channel);
                    info.setSessionId(sessionId);
                    info.setRequestId(requestId);
                    info.setAdCount(adCount);
                    info.setRetryTimes(retryTimes);
                    requestInfoList.add(info);
                }
            } else {
                LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 171), Base64DecryptUtils.decrypt(new byte[]{}, 247));
            }
        } catch (Exception e) {
            // Any failure, such as getColumnIndexOrThrow not finding a column or a null database,
            // ends the loop. Rows already added are kept and returned.
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 115), Base64DecryptUtils.decrypt(new byte[]{}, 239), e);
        } finally {
            // The cursor is closed before releaseDatabase so the final release never closes the
            // database under an open cursor.
            if (null != cursor) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 252), Base64DecryptUtils.decrypt(new byte[]{}, 228), e);
                }
            }
            releaseDatabase();
        }
        LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 220), Base64DecryptUtils.decrypt(new byte[]{}, 14) + requestInfoList.size());
        return requestInfoList;
    }

    public void deleteAsync(final RequestInfo info) {
        // As with the other async methods, nothing happens before init.
        if (handler == null) return;
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // A null info returns outside the try, keeping acquire and release paired.
                if (info == null) return;
                try {
                    LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 121), Base64DecryptUtils.decrypt(new byte[]{}, 166) + info.getUrl() +
                            Base64DecryptUtils.decrypt(new byte[]{}, 76) + info.getSource() +
                            HexDecryptUtils.decrypt(new byte[]{}, 9) + info.getCostTime() +
                            HexDecryptUtils.decrypt(new byte[]{}, 182) + info.getErrorCode());
                    SQLiteDatabase database = acquireDatabase();
                    ContentValues values = new ContentValues();
                    values.put(HexDecryptUtils.decrypt(new byte[]{}, 188), Integer.valueOf(2));
                    // Deletes rows whose where clause matches the value insertAsync stored through
                    // setCostTime. A count above zero means at least one row was removed.
                    int count = database.delete(Base64DecryptUtils.decrypt(new byte[]{}, 163), HexDecryptUtils.decrypt(new byte[]{}, 202) + info.getCostTime(), null);
                    LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 66), HexDecryptUtils.decrypt(new byte[]{}, 196) + info.getCostTime() + Base64DecryptUtils.decrypt(new byte[]{}, 126) + (count > 0));
                } catch (Exception e) {
                    LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 88), HexDecryptUtils.decrypt(new byte[]{}, 209) + e);
                } finally {
                    releaseDatabase();
                }
            }
        });
    }

    /**
     * Builds the selection from three string pieces and queries all columns with no arguments or
     * ordering. A null database throws here, and loadAll catches it.
     */
    private Cursor queryRecords(SQLiteDatabase database) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(HexDecryptUtils.decrypt(new byte[]{}, 193)).append(Base64DecryptUtils.decrypt(new byte[]{}, 65)).append(Base64DecryptUtils.decrypt(new byte[]{}, 119));
        return database.query(Base64DecryptUtils.decrypt(new byte[]{}, 5), null, buffer.toString(), null, null, null, null);
    }
}
