package app.download.task;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;
import java.util.HashMap;

import app.notification.NotificationHelper;
import app.config.loader.AppLog2;
import app.config.loader.PrefsHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadManager2 {

    public static DownloadManager2 instance;
    public Context context;
    public HashMap<Long, TaskInfo> tasks;
    public HashMap<Long, TaskListener> listeners;
    public HashMap<String, Boolean> silentFlags;
    public HashMap<String, Boolean> resumableFlags;

    public DownloadManager2(Context context) {
        this.context = context;
        tasks = new HashMap<>();
        silentFlags = new HashMap<>();
        resumableFlags = new HashMap<>();
        listeners = new HashMap<>();
        EventBus.getDefault().register(this);
    }

    public static DownloadManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager2(context);
        }
        return instance;
    }

    public void setListener(long taskId, TaskListener listener) {
        listeners.put(taskId, listener);
    }

    public void removeTask(String url) {
        try {
            // 0 when no queued task has this url
            Long taskId = Long.valueOf(0);
            if (tasks != null) {
                for (long key : tasks.keySet()) {
                    String taskUrl = TaskInfo.getUrl(tasks.get(key));
                    if (!TextUtils.isEmpty(taskUrl) && url.equals(taskUrl)) {
                        taskId = key;
                        break;
                    }
                }
            }
            if (resumableFlags != null && resumableFlags.containsKey(url) && resumableFlags.get(url)) {
                NotificationHelper.getInstance(context).cancel(url);
            }
            WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(taskId));
            if (listeners != null && listeners.containsKey(taskId)) {
                listeners.remove(taskId);
            }
            if (tasks != null && tasks.containsKey(taskId)) {
                tasks.remove(taskId);
            }
            if (silentFlags != null && silentFlags.containsKey(url)) {
                silentFlags.remove(url);
            }
            if (resumableFlags != null && resumableFlags.containsKey(url)) {
                resumableFlags.remove(url);
            }
        } catch (IllegalArgumentException iae) {

        }

    }

    public final long enqueue(TaskInfo taskInfo) {
        String name = TaskInfo.getName(taskInfo);

        String directory = TaskInfo.getDirectory(taskInfo);
        String url = TaskInfo.getUrl(taskInfo);
        String cutname = "";
        if (url.indexOf(Base64DecryptUtils.decrypt(new byte[]{}, 51)) != -1) {
            cutname = url.substring(Math.min(url.lastIndexOf(HexDecryptUtils.decrypt(new byte[]{}, 76)) + 1, url.length()));
        }
        if (cutname.contains(Base64DecryptUtils.decrypt(new byte[]{}, 20))) {
            cutname = cutname.replaceAll(Base64DecryptUtils.decrypt(new byte[]{}, 138), "");
        }
        AppLog2.info(Base64DecryptUtils.decrypt(new byte[]{}, 146),
                Base64DecryptUtils.decrypt(new byte[]{}, 121) + cutname);

        File outputFile;
        if (!TextUtils.isEmpty(directory)) {
            outputFile = new File(directory, cutname);
        } else {
            outputFile = new File(getDownloadDir(this.context), cutname);
        }
        if (!outputFile.exists()) {
            outputFile.getParentFile().mkdirs();
        }
        // task id is the url hash truncated to an int
        long taskId = (int) (NotificationHelper.getInstance(context).hashBytes(url.getBytes()) & 0xffffffff);

        if (tasks.containsKey(taskId)) {
            cancelTask(taskId);
        }

        tasks.put(taskId, taskInfo);

        Data inputData = new Data.Builder()
                .putString(HexDecryptUtils.decrypt(new byte[]{}, 225), url)
                .putString(HexDecryptUtils.decrypt(new byte[]{}, 81), outputFile.getPath())
                .putLong(HexDecryptUtils.decrypt(new byte[]{}, 162), taskId)
                .putBoolean(HexDecryptUtils.decrypt(new byte[]{}, 51), TaskInfo.isResumable(taskInfo))
                .putInt(HexDecryptUtils.decrypt(new byte[]{}, 174), TaskInfo.getPriority(taskInfo))
                .putInt(Base64DecryptUtils.decrypt(new byte[]{}, 61), TaskInfo.getThreads(taskInfo))
                .putBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 183), TaskInfo.isSilent(taskInfo))
                .putString(Base64DecryptUtils.decrypt(new byte[]{}, 73), name)
                .putString(Base64DecryptUtils.decrypt(new byte[]{}, 152), TaskInfo.getExtra(taskInfo))
                .build();

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(DownloadWorker.class)
                .addTag(String.valueOf(taskId))
                .setInputData(inputData)
                .build();

        WorkManager.getInstance(this.context).enqueueUniqueWork(String.valueOf(taskId), ExistingWorkPolicy.KEEP, request);
        PrefsHelper.putString2(HexDecryptUtils.decrypt(new byte[]{}, 221),
                HexDecryptUtils.decrypt(new byte[]{}, 166), String.valueOf(taskId));
        return taskId;
    }

    public final String getDownloadDir(@NonNull Context context) {
        StringBuilder path = new StringBuilder();
        File dir = context.getExternalCacheDir();
        if (dir != null) {
            path.append(dir.getPath());
        } else {
            path.append(context.getCacheDir().getPath());
        }
        path.append(HexDecryptUtils.decrypt(new byte[]{}, 158));
        return path.toString();
    }

    public long add(TaskInfo taskInfo) {
        long taskId = 0L;
        if (taskInfo != null) {
            String url = TaskInfo.getUrl(taskInfo);
            silentFlags.put(url, TaskInfo.isSilent(taskInfo));
            resumableFlags.put(url, TaskInfo.isResumable(taskInfo));
            if (TextUtils.isEmpty(TaskInfo.getName(taskInfo))) {
                taskInfo.setName(String.valueOf(System.currentTimeMillis()));
            }
            taskId = enqueue(taskInfo);
        }

        return taskId;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ProgressEvent event) {
        if (event != null) {
            TaskListener listener = listeners.get(event.getTaskId());

            if (listener != null) {
                listener.onEvent(event);
            }
        }
    }

    public final void cancelTask(long taskId) {
        WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(taskId));
        if (listeners != null && listeners.containsKey(taskId)) {
            listeners.remove(taskId);
        }
    }

    public interface TaskListener {
        void onEvent(ProgressEvent event);
    }

    public static class TaskInfo {
        public String url;
        public String name;
        public boolean resumable;
        public String extra = "";
        public boolean silent;
        public String directory = "";
        public int priority = 1;
        public int threads = 1;

        public TaskInfo(String url) {
            this.url = url;
        }

        public static String getUrl(TaskInfo taskInfo) {
            return taskInfo.url;
        }

        public static boolean isResumable(TaskInfo taskInfo) {
            return taskInfo.resumable;
        }

        public static int getThreads(TaskInfo taskInfo) {
            return taskInfo.threads;
        }

        public static int getPriority(TaskInfo taskInfo) {
            return taskInfo.priority;
        }

        public static String getExtra(TaskInfo taskInfo) {
            return taskInfo.extra;
        }

        public static String getName(TaskInfo taskInfo) {
            return taskInfo.name;
        }

        public static String getDirectory(TaskInfo taskInfo) {
            return taskInfo.directory;
        }

        public static boolean isSilent(TaskInfo taskInfo) {
            return taskInfo.silent;
        }

        public TaskInfo setName(String name) {
            this.name = name;
            return this;
        }

        public TaskInfo setSilent(boolean silent) {
            this.silent = silent;
            return this;
        }

        public TaskInfo setThreads(int threads) {
            this.threads = threads;
            return this;
        }

        public TaskInfo setResumable(boolean resumable) {
            this.resumable = resumable;
            return this;
        }

        public TaskInfo setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public TaskInfo setPriority(int priority) {
            this.priority = priority;
            return this;
        }

    }
}
