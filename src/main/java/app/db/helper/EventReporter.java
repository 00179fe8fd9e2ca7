/*
 * Queues tracker events in two SQLite databases with the same table layout and uploads them to the
 * backend as JSON arrays. initDatabases must run first; until then both helpers are null, so
 * inserts, counts and flushes do nothing. Flush tasks share one background thread and run one
 * after another. Each flush reads up to 100 of the oldest rows, posts them and deletes exactly
 * those ids only after a 200 answer, so a failed upload leaves the queue as it was. reportEvent
 * skips the queue, posts a single event at once, and falls back to the cache database when that
 * post fails.
 */
package app.db.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sztz.agh.xxy.wqe.xxx.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.config.loader.AppLog2;
import app.net.stats.StatsHolder;
import app.net.task.HttpClientHelper;
import app.net.task.TaskExecutor;
import okhttp3.Response;

/**
 * The own event tracker's SQLite queue and its upload to the publisher backend. The event log
 * (LogDbHelper) holds the tracker's events, the cache (CacheDbHelper) the events to send as soon as
 * possible; a flush posts a queue's events as one JSON array and deletes them once the backend took them.
 */
public final class EventReporter {
    public static final String UPLOAD_PATH = "/event/upload";
    public static final String TABLE = "events";
    /**
     * The AUTOINCREMENT id gives insertion order, which flush sorts by; body holds the text of a
     * JSON object that event() parses back.
     */
    private static final String CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE
            + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, body TEXT)";
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static EventReporter instance;

    /**
     * Both helpers stay null until initDatabases, and every use checks for null first.
     */
    private SQLiteOpenHelper logDb;
    private SQLiteOpenHelper cacheDb;
    /**
     * A single thread, so flush tasks run one at a time in the order they were submitted.
     */
    private final ExecutorService uploader = Executors.newSingleThreadExecutor();

    public static synchronized EventReporter getInstance() {
        if (instance == null) {
            instance = new EventReporter();
        }
        return instance;
    }

    /**
     * The synchronized check on logDb makes repeat calls keep the first helpers; both helpers are
     * always set together.
     */
    public synchronized void initDatabases(Context context) {
        if (logDb != null) {
            return;
        }
        // prepare runs before each helper is built, so the table already exists and the file is
        // already at version 1, matching the version given to the helper.
        logDb = new LogDbHelper(context, prepare(context, "event_log.db"), null, 1);
        cacheDb = new CacheDbHelper(context, prepare(context, "event_cache.db"), null, 1);
    }

    // the helpers' own create statements are hidden (empty): the queue's table is laid out here, as version 1
    private static String prepare(Context context, String name) {
        SQLiteDatabase db = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
        try {
            db.execSQL(CREATE);
            // Only a fresh file (version 0) is stamped, so an existing file keeps whatever version
            // it already has.
            if (db.getVersion() == 0) {
                db.setVersion(1);
            }
        } finally {
            db.close();
        }
        return name;
    }

    public void insertLogEvent(String name, String body) {
        insert(logDb, name, body);
    }

    public void insertCachedEvent(String name, String body) {
        insert(cacheDb, name, body);
    }

    // sent at once; kept in the cache when the upload fails
    public void reportEvent(final String name, final Map<String, Object> params) {
        // The body is built on the caller's thread, before the task is queued.
        final String body = new JSONObject(params).toString();
        TaskExecutor.getInstance().execute2(new Runnable() {
            @Override
            public void run() {
                JSONArray events = new JSONArray();
                events.put(event(name, body));
                // No response or a non-200 answer sends the event to the cache queue, which
                // flushCachedEvents retries; if initDatabases has not run, the event is dropped.
                if (!upload(events)) {
                    insertCachedEvent(name, body);
                }
            }
        });
    }

    /**
     * Counts only the log queue, not the cache, and returns 0 before initDatabases.
     */
    public int countEvents() {
        SQLiteOpenHelper db = logDb;
        return db == null ? 0 : (int) DatabaseUtils.queryNumEntries(db.getReadableDatabase(), TABLE);
    }

    public void flushEvents() {
        flush(logDb);
    }

    public void flushCachedEvents() {
        flush(cacheDb);
    }

    /**
     * Queues two tasks, and the single uploader runs the log flush before the cache flush.
     */
    public void flushEventLog() {
        flushEvents();
        flushCachedEvents();
    }

    private void flush(final SQLiteOpenHelper db) {
        if (db == null) {
            return;
        }
        uploader.execute(new Runnable() {
            @Override
            public void run() {
                List<Long> ids = new ArrayList<>();
                JSONArray events = new JSONArray();
                // Ordered by id and limited to "100": with 250 rows queued, it takes three flushes
                // to send them all, as each flush sends one batch.
                try (Cursor cursor = db.getReadableDatabase().query(TABLE, new String[]{"id", "name", "body"},
                        null, null, null, null, "id", "100")) {
                    while (cursor.moveToNext()) {
                        ids.add(cursor.getLong(0));
                        events.put(event(cursor.getString(1), cursor.getString(2)));
                    }
                }
                // An empty queue posts nothing.
                if (ids.isEmpty() || !upload(events)) {
                    return;
                }
                SQLiteDatabase writable = db.getWritableDatabase();
                // Deletes by the collected ids rather than clearing the table, so rows inserted
                // during the upload stay for the next flush.
                for (Long id : ids) {
                    writable.delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
                }
            }
        });
    }

    private void insert(SQLiteOpenHelper db, String name, String body) {
        if (db == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("body", body);
        db.getWritableDatabase().insert(TABLE, null, values);
    }

    private static JSONObject event(String name, String body) {
        JSONObject event = new JSONObject();
        try {
            event.put("name", name);
            // If body is not a JSON object, the exception comes after "name" was put, so the event
            // goes out without params and is still deleted after a successful upload.
            event.put("params", new JSONObject(body));
        } catch (Exception e) {
            AppLog2.debug("EventReporter", "bad event " + name + ": " + e);
        }
        return event;
    }

    // true when the backend answered 200; the time of the last upload is kept in StatsHolder
    private static boolean upload(JSONArray events) {
        Response response = HttpClientHelper.getInstance().postRequest(Utils.buildUrl(UPLOAD_PATH, ""),
                events.toString().getBytes(StandardCharsets.UTF_8));
        // -1 means no response at all, which counts as a failure below.
        int code = response == null ? -1 : response.code();
        if (response != null) {
            // Only the status code is needed, so the response is closed at once.
            response.close();
        }
        AppLog2.debug("EventReporter", "upload " + events.length() + " events: " + code);
        if (code != 200) {
            return false;
        }
        StatsHolder.getInstance().timestamp = System.currentTimeMillis();
        return true;
    }
}
