/*
 * Buffers log entries in memory and writes them to one file from a single background thread. Each
 * log call wraps its strings and a time stamp in a LogEntry and hands a LogWriteTask to the
 * executor. That task checks the file, queues the entry, and then either schedules a delayed flush
 * through a main-looper handler or flushes at once when the batch is full. The handler's flush
 * only posts a LogFlusher back to the same executor, so the queue is read and cleared on that one
 * thread. Any failure to find or create the file turns logging off for good.
 */
package com.vivo.httpdns.log;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 内部调试日志类
 * 用于将SDK运行过程中的日志写入到手机存储
 */
public final class FileLogger {

    /**
     * The message code the handler acts on; hasMessages and removeMessages key on it.
     */
    private static final int MSG_FLUSH = 1;
    /**
     * This is 5 × 1024 × 1024 = 5,242,880 bytes; once the file reaches this length, the next flush
     * overwrites it instead of appending.
     */
    private static final long DEFAULT_MAX_FILE_SIZE = 5 * 1024 * 1024;

    /**
     * Created on the executor thread at the first write, but bound to the main looper, so delayed
     * flushes fire there.
     */
    private Handler handler;
    /**
     * Holds pending entries; only tasks running on the executor touch it, and it is cleared only
     * after a complete flush.
     */
    private LinkedList<LogEntry> logQueue = new LinkedList<LogEntry>();

    // 单线程
    private ExecutorService executor;
    private File logFile;
    private long maxFileSize = DEFAULT_MAX_FILE_SIZE;
    private String tag;
    /**
     * Starts true and becomes false when the path is null, is not a regular file, or cannot be
     * created; nothing in this class sets it back, so enqueueLog then drops every call.
     */
    private boolean enabled = true;

    /**
     * This is the batch size: when the queue reaches this count after an add, it is written at
     * once; below it, a flush is only scheduled.
     */
    private int maxEntries = 32;
    /**
     * This is the delay of a scheduled flush; it counts from the first entry of a batch, because a
     * pending message is never rescheduled.
     */
    private long flushIntervalMillis = 60 * 1000;

    public FileLogger(File logFile, String tag) {
        this.logFile = logFile;
        this.tag = tag;
        // One core and one maximum thread with an unbounded queue: tasks run one at a time in
        // submission order, which keeps all queue and file access on a single thread.
        executor = new ThreadPoolExecutor(1, 1, 60,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    /**
     * 删除日志文件
     */
    public void deleteLogFile() {
        // Going through the executor orders the deletion after every write task submitted before
        // it.
        LogFileDeleter fileDeleter = new LogFileDeleter();
        executor.execute(fileDeleter);
    }

    /**
     * The fixed string becomes the entry's first field, and the caller's module and tag become the
     * second and third, in enqueueLog's parameter order; the variants below differ only in that
     * string and the optional throwable.
     */
    public void logDebug(String module, String tag) {
        enqueueLog(Base64DecryptUtils.decrypt(new byte[]{}, 224), module, tag, null);
    }

    public void logWarn(String module, String tag) {
        enqueueLog(HexDecryptUtils.decrypt(new byte[]{}, 63), module, tag, null);
    }

    public void logError(String module, String tag) {
        enqueueLog(Base64DecryptUtils.decrypt(new byte[]{}, 182), module, tag, null);
    }

    public void logInfo(String module, String tag) {
        enqueueLog(Base64DecryptUtils.decrypt(new byte[]{}, 233), module, tag, null);
    }

    public void logVerbose(String module, String tag) {
        enqueueLog(Base64DecryptUtils.decrypt(new byte[]{}, 157), module, tag, null);
    }

    public void logDebug(String module, String tag, Throwable tr) {
        enqueueLog(Base64DecryptUtils.decrypt(new byte[]{}, 118), module, tag, tr);
    }

    public void logWarn(String module, String tag, Throwable tr) {
        enqueueLog(Base64DecryptUtils.decrypt(new byte[]{}, 25), module, tag, tr);
    }

    public void logError(String module, String tag, Throwable tr) {
        enqueueLog(Base64DecryptUtils.decrypt(new byte[]{}, 15), module, tag, tr);
    }

    public void logInfo(String module, String tag, Throwable tr) {
        enqueueLog(HexDecryptUtils.decrypt(new byte[]{}, 205), module, tag, tr);
    }

    public void logVerbose(String module, String tag, Throwable tr) {
        enqueueLog(HexDecryptUtils.decrypt(new byte[]{}, 240), module, tag, tr);
    }

    /**
     * 通知log写入
     */
    private void enqueueLog(String module, String tag, String message, Throwable throwable) {
        // Checked on the caller's thread; a task queued before logging was turned off still runs
        // its own file check.
        if (!enabled) {
            return;
        }
        LogWriteTask task = new LogWriteTask(module, tag, message, throwable);
        executor.execute(task);
    }

    /**
     * 进行log数据写入
     */
    public class LogWriteTask implements Runnable {

        private LogEntry entry;

        public LogWriteTask(String module, String tag, String message, Throwable throwable) {
            entry = new LogEntry(module, tag, message, throwable);
        }

        @Override
        public void run() {
            // The file checks run for each entry, so a file deleted between writes is recreated by
            // createNewFile.
            if (logFile == null) {
                enabled = false;
            } else if (logFile.exists() && !logFile.isFile()) {
                enabled = false;
            } else {
                try {
                    if (!logFile.exists() && !logFile.createNewFile()) {
                        enabled = false;
                    }
                } catch (Exception ignored) {
                    enabled = false;
                }
            }
            if (!enabled) {
                return;
            }
            // 将日志信息加入待写入队列
            logQueue.add(entry);
            // Example with the defaults: the 31st entry leaves the size at 31, below 32, and only
            // makes sure a flush is pending; the 32nd brings it to 32 and is written inline.
            if (logQueue.size() < maxEntries) {
                if (handler == null) {
                    handler = new FlushHandler(FileLogger.this);
                }
                // Only one delayed flush is kept at a time; later entries join the batch already
                // waiting.
                if (!handler.hasMessages(MSG_FLUSH)) {
                    Message msg = handler.obtainMessage(MSG_FLUSH);
                    handler.sendMessageDelayed(msg, flushIntervalMillis);
                }
            } else {
                // The pending flush is dropped because the inline flush below empties the queue;
                // handler is still null only if no flush was ever scheduled.
                if (handler != null) {
                    // 将原flush取代掉
                    handler.removeMessages(MSG_FLUSH);
                }
                LogFlusher flusher = new LogFlusher();
                // Called directly rather than submitted, because this code already runs on the
                // executor thread.
                flusher.run();
            }
        }
    }

    /**
     * 写日志到文件
     */
    public class LogFlusher implements Runnable {
        @Override
        public void run() {
            int size = logQueue.size();
            if (size <= 0) {
                return;
            }
            PrintWriter writer = null;
            // If opening or writing throws, the catch skips clear(), so the whole queue, including
            // entries already written, stays and is written again at the next flush.
            try {
                // With the default limit, a 5,242,879-byte file is appended to, while a
                // 5,242,880-byte file is truncated and this batch starts it anew.
                boolean append = logFile.length() < maxFileSize;
                writer = new PrintWriter(new FileOutputStream(logFile, append));
                LogEntry entry;
                SimpleDateFormat format = new SimpleDateFormat(
                        HexDecryptUtils.decrypt(new byte[]{}, 7), Locale.CHINA);
                // Size is read once before the loop; no entry can be added meanwhile, since adds
                // run on this same thread.
                for (int i = 0; i < size; i++) {
                    entry = logQueue.get(i);
                    long now = entry.timeMillis;
                    writer.write(format.format(new Date(now))
                            + Base64DecryptUtils.decrypt(new byte[]{}, 96) + android.os.Process.myPid() + Base64DecryptUtils.decrypt(new byte[]{}, 50)
                            + tag + HexDecryptUtils.decrypt(new byte[]{}, 222) + entry.module
                            + Base64DecryptUtils.decrypt(new byte[]{}, 178) + entry.tag + Base64DecryptUtils.decrypt(new byte[]{}, 251) + entry.message);
                    writer.write(Base64DecryptUtils.decrypt(new byte[]{}, 138));
                    Throwable throwable = entry.throwable;
                    if (throwable != null) {
                        // The stack trace follows the entry's line, and the flush after each entry
                        // pushes it to the stream.
                        throwable.printStackTrace(writer);
                    }
                    writer.flush();
                }
                // 清空已写日志
                logQueue.clear();
            } catch (Exception ignored) {
            } finally {
                if (writer != null) {
                    writer.close();
                }
            }
        }
    }

    /**
     * 删除日志文件
     */
    public class LogFileDeleter implements Runnable {
        @Override
        public void run() {
            // A null path, or a path that is not a regular file, leaves nothing to delete.
            if (logFile == null) {
                return;
            }
            if (!logFile.exists() || !logFile.isFile()) {
                return;
            }
            try {
                if (!logFile.delete()) {
                    // A failed delete is only reported on standard output; no exception reaches
                    // the caller.
                    System.out.println(Base64DecryptUtils.decrypt(new byte[]{}, 220));
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The time is taken when the entry is built on the caller's thread, so the written time stamp
     * reflects the log call, not the flush.
     */
    public static class LogEntry {
        private String module;
        private String tag;
        private String message;
        private Throwable throwable;
        private long timeMillis;

        public LogEntry(String module, String tag, String message, Throwable throwable) {
            this.module = module;
            this.tag = tag;
            this.message = message;
            this.throwable = throwable;
            timeMillis = System.currentTimeMillis();
        }
    }

    public static class FlushHandler extends Handler {

        /**
         * A weak reference means a pending message does not keep the logger alive; if the logger
         * has been collected, the flush is skipped.
         */
        private WeakReference<FileLogger> logger;

        public FlushHandler(FileLogger logger) {
            // Because this is the main looper, handleMessage runs on the main thread and only
            // hands the flush back to the executor.
            super(Looper.getMainLooper());
            this.logger = new WeakReference<FileLogger>(logger);

        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_FLUSH) {
                FileLogger logger = this.logger.get();
                if (logger != null) {
                    logger.flush();
                }
            } else {
                super.handleMessage(msg);
            }
        }
    }

    /**
     * Compared with the current file length at each flush; a value of 0 makes every flush
     * overwrite the file.
     */
    public void setMaxFileSize(long maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    /**
     * A value of 1 or less makes every entry flush at once, since the size after an add is never
     * below it.
     */
    public void setMaxEntries(int maxEntries) {
        this.maxEntries = maxEntries;
    }

    /**
     * Affects only flushes scheduled after the change; one already pending keeps its old delay.
     */
    public void setFlushIntervalMillis(long flushIntervalMillis) {
        this.flushIntervalMillis = flushIntervalMillis;
    }

    /**
     * Posts to the executor, so it runs after any write tasks already submitted and never touches
     * the queue from the calling thread.
     */
    public void flush() {
        LogFlusher flusher = new LogFlusher();
        executor.execute(flusher);
    }

}
