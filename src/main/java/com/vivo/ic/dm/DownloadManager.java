/*
 * Runs HTTP downloads on a two-thread pool, keeping each Task and its optional listener in
 * concurrent maps keyed by an id that start hands out. init must be called first, because start
 * returns -1 until a Context is held; files land in the vivo_dm folder under the app's files
 * directory. A task's volatile status is the only signal between callers and the worker: pause and
 * cancel change it, and the worker loop stops before its next write. resume resubmits the same
 * Task, which continues from the existing file length with a Range request.
 */
package com.vivo.ic.dm;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.ic.VLog;
import com.vivo.ic.dm.network.HttpConnector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 下载管理：按 id 启动、暂停、继续、取消下载任务，断点续传写入应用的下载目录
 */
public class DownloadManager {
    private static final String TAG = "DownloadManager";
    private static final int TIMEOUT_MS = 15000;

    /**
     * Lazily created with double-checked locking; volatile makes the published instance visible to
     * other threads.
     */
    private static volatile DownloadManager sInstance;

    private final Map<Long, Task> tasks = new ConcurrentHashMap<>();
    private final Map<Long, DownloadListener> listeners = new ConcurrentHashMap<>();
    /**
     * Ids start at 1, so -1 can mean failure or not found in start, findByUrl and getStatus.
     */
    private final AtomicLong nextId = new AtomicLong(1);
    /**
     * With two workers, at most two downloads transfer at once; further tasks wait in the executor
     * queue with status PENDING.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private Context context;

    public static DownloadManager getInstance() {
        if (sInstance == null) {
            synchronized (DownloadManager.class) {
                if (sInstance == null) {
                    sInstance = new DownloadManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Only the first non-null context is kept, and its application context is preferred when there
     * is one.
     */
    public synchronized void init(Context context) {
        if (context != null && this.context == null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public boolean isInit() {
        return context != null;
    }

    /**
     * 新建下载任务
     *
     * @return 任务 id，参数不全或未初始化时为 -1
     */
    public long start(ContentValues values) {
        if (!isInit() || values == null) {
            return -1;
        }
        String uri = values.getAsString(Downloads.Impl.COLUMN_URI);
        if (TextUtils.isEmpty(uri)) {
            return -1;
        }
        String name = values.getAsString(Downloads.Impl.COLUMN_FILE_NAME_HINT);
        if (TextUtils.isEmpty(name)) {
            // Without a name hint, the file name is the URL's hash code in hex; for example, a
            // hash of 255 gives ff.apk.
            name = Integer.toHexString(uri.hashCode()) + ".apk";
        }
        Task task = new Task(nextId.getAndIncrement(), uri, new File(getDownloadDir(), name));
        tasks.put(task.id, task);
        submit(task);
        return task.id;
    }

    /** 任务的进度与状态交给 listener（如广告的下载控制器） */
    public void setListener(long id, DownloadListener listener) {
        if (listener != null) {
            // A null listener is ignored, so this cannot clear one; only cancel removes a
            // listener.
            listeners.put(id, listener);
        }
    }

    public void pause(long id) {
        Task task = tasks.get(id);
        // Only pending or running tasks can pause; a running worker sees the new status before its
        // next write and returns without marking success.
        if (task != null && (task.status == Downloads.Impl.STATUS_PENDING || Downloads.Impl.isDownloading(task.status))) {
            setStatus(task, Downloads.Impl.STATUS_PAUSED_BY_APP);
        }
    }

    public void resume(long id) {
        Task task = tasks.get(id);
        // Paused and failed tasks restart. submit sets PENDING again, and an earlier worker still
        // in its loop exits because the status is no longer RUNNING.
        if (task != null && (Downloads.Impl.isStatusPause(task.status) || Downloads.Impl.isStatusError(task.status))) {
            submit(task);
        }
    }

    public void cancel(long id) {
        Task task = tasks.remove(id);
        listeners.remove(id);
        if (task != null) {
            // 下载完成的安装包留给安装
            if (!Downloads.Impl.isStatusSuccess(task.status)) {
                task.file.delete();
            }
            // The status is still set, because a worker holding this Task reads it to leave its
            // loop.
            task.status = Downloads.Impl.STATUS_CANCELED;
        }
    }

    public int getStatus(long id) {
        Task task = tasks.get(id);
        return task == null ? -1 : task.status;
    }

    public File getFile(long id) {
        Task task = tasks.get(id);
        return task == null ? null : task.file;
    }

    /**
     * 查找某地址已有的下载任务
     *
     * @return 任务 id，没有时为 -1
     */
    public long findByUrl(String url) {
        // A linear scan where the first exact match wins; stored urls are never empty, so a null
        // url matches nothing and gives -1.
        for (Task task : tasks.values()) {
            if (task.url.equals(url)) {
                return task.id;
            }
        }
        return -1;
    }

    private File getDownloadDir() {
        // Only reached from start after the isInit check, so context is set.
        File dir = new File(context.getFilesDir(), "vivo_dm");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private void submit(final Task task) {
        // Setting PENDING before queuing lets download's check pass, and a pause before the worker
        // starts makes that run skip.
        task.status = Downloads.Impl.STATUS_PENDING;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(task);
            }
        });
    }

    private void download(Task task) {
        // A task paused or cancelled while it waited in the queue is skipped here.
        if (task.status != Downloads.Impl.STATUS_PENDING) {
            return;
        }
        // Recording the thread lets a stale worker from an earlier submit see that a newer one now
        // owns the task.
        task.worker = Thread.currentThread();
        setStatus(task, Downloads.Impl.STATUS_RUNNING);
        HttpURLConnection connection = null;
        try {
            // The bytes already on disk decide the resume point; for example, a 1000-byte partial
            // file sends Range: bytes=1000-.
            long done = task.file.exists() ? task.file.length() : 0;
            connection = (HttpURLConnection) HttpConnector.getInstance().createConnection(new URL(task.url), null, 0);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = connection.getResponseCode();
            // A 206 means the server honoured the range, so output is appended; a 200 rewrites the
            // file from the start.
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (code != HttpURLConnection.HTTP_OK && !append) {
                // 4xx and 5xx codes are stored as the status itself, which isStatusError accepts;
                // any other code, such as 304, becomes STATUS_HTTP_DATA_ERROR.
                setStatus(task, code >= 400 && code < 600 ? code : Downloads.Impl.STATUS_HTTP_DATA_ERROR);
                return;
            }
            try (InputStream in = connection.getInputStream();
                 FileOutputStream out = new FileOutputStream(task.file, append)) {
                // total is -1 when the length is unknown. After a 206 the content length covers
                // only the rest, so done is added; for example, 1000 on disk plus 4000 remaining
                // gives 5000.
                long total = connection.getContentLength() < 0 ? -1 : (append ? done : 0) + connection.getContentLength();
                long current = append ? done : 0;
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // Checked before each write, so a pause, a cancel or a newer worker stops this
                    // one at once; returning here also skips the success status.
                    if (task.status != Downloads.Impl.STATUS_RUNNING || task.worker != Thread.currentThread()) {
                        return;
                    }
                    out.write(buffer, 0, read);
                    current += read;
                    DownloadListener listener = listeners.get(task.id);
                    if (listener != null) {
                        listener.onProgress(current, total);
                    }
                }
            }
            // Reached only when the stream ends normally.
            setStatus(task, Downloads.Impl.STATUS_SUCCESS);
        } catch (Exception e) {
            VLog.i(TAG, "download failed: " + e);
            // Errors in a worker that was paused, cancelled or replaced do not overwrite the newer
            // status.
            if (task.status == Downloads.Impl.STATUS_RUNNING && task.worker == Thread.currentThread()) {
                setStatus(task, Downloads.Impl.STATUS_HTTP_DATA_ERROR);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Listener callbacks run on whichever thread changes the status: the worker for running,
     * success and errors, the caller for pause.
     */
    private void setStatus(Task task, int status) {
        task.status = status;
        DownloadListener listener = listeners.get(task.id);
        if (listener != null) {
            listener.onStatusChanged(status);
        }
    }

    /** 下载任务的进度与状态变化 */
    public interface DownloadListener {
        void onProgress(long current, long total);

        void onStatusChanged(int status);
    }

    /**
     * status and worker are volatile because callers write status while workers read both from
     * other threads.
     */
    private static final class Task {
        final long id;
        final String url;
        final File file;
        volatile int status = Downloads.Impl.STATUS_PENDING;
        volatile Thread worker;

        Task(long id, String url, File file) {
            this.id = id;
            this.url = url;
            this.file = file;
        }
    }
}
