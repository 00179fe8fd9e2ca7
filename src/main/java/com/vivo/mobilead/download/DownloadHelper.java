/*
 * Wraps a download manager keyed by URL. It looks up the task id for a URL, resolves where the APK
 * lives, checks that the file is complete and not older than a given time, and deletes records.
 * Resolved paths are remembered per URL in a static concurrent map until clearDownloadRecord or
 * clearCache removes them.
 */
package com.vivo.mobilead.download;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 应用广告下载的辅助：查找已有下载、安装包路径与是否为最新
 */
public class DownloadHelper {
    private static final String APK_DIR = "vivo_dm";
    private static final Map<String, String> pathCache = new ConcurrentHashMap<>();

    /**
     * 该地址已有的下载任务
     *
     * @return 任务 id，没有时为 -1
     */
    public static long startDownload(String packageName, String downloadUrl) {
        // A null or empty URL yields -1 without asking the manager.
        if (TextUtils.isEmpty(downloadUrl)) {
            return -1;
        }
        return DownloadManager.getInstance().findByUrl(downloadUrl);
    }

    /** 下载文件名：地址编码后的文本 */
    public static String encodeUrl(String url) {
        // Uri.encode escapes characters such as / and :, so a whole URL becomes a single file
        // name; null gives an empty name.
        return url == null ? "" : Uri.encode(url);
    }

    /** 下载好的安装包路径 */
    public static String resolveApkPath(Context context, String downloadUrl) {
        if (downloadUrl == null) {
            return null;
        }
        // A cached path is returned without checking that the file still exists.
        String cached = pathCache.get(downloadUrl);
        if (cached != null) {
            return cached;
        }
        long id = DownloadManager.getInstance().findByUrl(downloadUrl);
        File file = id == -1 ? null : DownloadManager.getInstance().getFile(id);
        // When the manager has no task or no file, falls back to filesDir/vivo_dm/<encoded url>.
        // That file may not exist yet, and the path is cached anyway.
        if (file == null && context != null) {
            file = new File(new File(context.getFilesDir(), APK_DIR), encodeUrl(downloadUrl));
        }
        if (file == null) {
            return null;
        }
        pathCache.put(downloadUrl, file.getAbsolutePath());
        return file.getAbsolutePath();
    }

    /** 已下载完成且不早于广告创建时间 */
    public static boolean isUpToDate(Context context, String downloadUrl, long createTime) {
        long id = DownloadManager.getInstance().findByUrl(downloadUrl);
        // A known task that has not succeeded fails at once. With no task (-1), only the file
        // itself decides.
        if (id != -1 && !Downloads.Impl.isStatusSuccess(DownloadManager.getInstance().getStatus(id))) {
            return false;
        }
        String path = resolveApkPath(context, downloadUrl);
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // createTime is compared directly with File.lastModified, which is in milliseconds since
        // the epoch, so it must use the same unit; for example, createTime 1000 with a file
        // modified at 999 fails.
        return file.isFile() && file.length() > 0 && file.lastModified() >= createTime;
    }

    /** 安装包已下载好，可直接安装 */
    public static boolean checkDownloadable(Context context, String downloadUrl, long createTime) {
        // Gives the same answer as isUpToDate.
        return isUpToDate(context, downloadUrl, createTime);
    }

    /** 删除下载记录与文件 */
    public static void clearDownloadRecord(String downloadUrl) {
        if (downloadUrl == null) {
            return;
        }
        long id = DownloadManager.getInstance().findByUrl(downloadUrl);
        if (id != -1) {
            DownloadManager.getInstance().cancel(id);
        }
        // Only a path already cached by resolveApkPath is deleted. If no path was resolved for
        // this URL, no file is removed here.
        String path = pathCache.remove(downloadUrl);
        if (path != null) {
            new File(path).delete();
        }
    }

    /** 清除路径缓存，下次重新查找 */
    public static void clearCache() {
        pathCache.clear();
    }
}
