/*
 * Manages URL-keyed files under the app's cache directory. getCacheFilePath maps a URL and file
 * type to a fixed path, and isCached and readCachedFile look at that path. download fetches the
 * URL through HttpTask on a background thread, and only when nothing is cached yet. readCachedFile
 * falls back to the first entry of a separate default directory when the URL's own file is absent,
 * and createCacheDir makes a single directory directly under the cache directory.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.request.HttpTask;
import com.vivo.mobilead.request.Request;
import com.vivo.mobilead.request.RequestConfig;
import com.vivo.mobilead.request.RequestException;
import com.vivo.mobilead.util.threading.ThreadUtils2;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

public class CacheFileUtils {

    /**
     * 缓存文件路径
     */
    public static String getCacheFilePath(Context context, String url, String fileType) {
        // An empty string is the failure value here, and callers in this class check for it with
        // TextUtils.isEmpty before touching the file system.
        if (context == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(fileType)){
            return "";
        }
        StringBuffer sb;
        sb = new StringBuffer();
        // The file name joins the file type, a hex digest of the URL from HashUtils.digestHexOf
        // and fixed pieces, so the same URL and type always give the same path.
        return sb.append(context.getCacheDir().getAbsolutePath()).append(File.separator).append(HexDecryptUtils.decrypt(new byte[]{22, 101}, 124)).append(File.separator)
                .append(fileType).append(Base64DecryptUtils.decrypt(new byte[]{}, 176)).append(HashUtils.digestHexOf(url)).append(Base64DecryptUtils.decrypt(new byte[]{}, 20)).toString();
    }

    /**
     * 默认目录下第一个文件的路径，没有时返回空串
     */
    public static String getDefaultFilePath(Context context) {

        StringBuffer sb;
        sb = new StringBuffer();
        sb.append(context.getCacheDir().getAbsolutePath()).append(File.separator).append(Base64DecryptUtils.decrypt(new byte[]{}, 181)).append(File.separator);
        File file = new File(sb.toString());

        // File.listFiles makes no ordering promise, so which file counts as first depends on the
        // file system.
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length != 0) {
                return files[0].getAbsolutePath();
            }

        }
        return "";
    }

    /**
     * 读取本地缓存文件路径
     */
    private static String getCachedFilePath(Context context, String url, String fileType) {
        String path = getCacheFilePath(context, url, fileType);
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                return path;
            }
            // When the URL's own file is missing, the first entry of the default directory is used
            // instead, but only if it is a regular file.
            String style_path = getDefaultFilePath(context);
            if (!TextUtils.isEmpty(style_path)) {
                File style_file = new File(style_path);
                if (style_file.exists() && style_file.isFile()) {
                    return style_path;
                }
            }
        }
        return "";
    }

    /**
     * 是否已经存在本地缓存文件了
     */
    public static boolean isCached(Context context, String url, String fileType) {
        String filePath = getCacheFilePath(context, url, fileType);
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            // This uses exists() rather than isFile(), so a directory at that path also counts as
            // cached.
            return file.exists();
        }
        return false;
    }

    /**
     * 读取本地缓存文件内容
     */
    public static String readCachedFile(Context context, String url, String fileType) {
        String filePath = getCachedFilePath(context, url, fileType);
        if (!TextUtils.isEmpty(filePath)) {
            try {
                return StreamUtil.readFileToString(new File(filePath));
            } catch (IOException e) {
                // A read error is reported the same way as a missing file, as an empty string.
                return "";
            }
        }
        return "";
    }

    /**
     * 下载并缓存文件，已缓存时不再下载
     *
     * @param context       上下文
     * @param url           文件地址
     * @param fileType      文件类型
     * @param requestConfig 网络请求配置
     */
    public static void download(final Context context, final String url, final String fileType, final RequestConfig requestConfig) {
        // The cache check happens before submitting, so a URL already on disk triggers no request
        // at all.
        if (context == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(fileType) || isCached(context, url, fileType)) {
            return;
        }
        ThreadUtils2.submit2(new Callable<Object>() {
            @Override
            public Object call() {
                try {
                    Request request = new Request(context, url, fileType, requestConfig);
                    // RequestException is swallowed and nothing is returned to the caller, so a
                    // failed download leaves no trace except the still-missing file.
                    new HttpTask(request).execute();
                } catch (RequestException e) {
                    ///ignore
                }
                return null;
            }
        });
    }


    public static boolean createCacheDir(Context context) {

        StringBuffer sb;
        sb = new StringBuffer();
        sb.append(context.getCacheDir().getAbsolutePath()).append(File.separator).append(HexDecryptUtils.decrypt(new byte[]{}, 171)).append(File.separator);
        File file = new File(sb.toString());
        // Returns true only when this call created the directory; an existing directory and a
        // failed mkdir both give false. mkdir creates one level only, so the cache directory
        // itself must already exist.
        if (!file.exists()) {
            return file.mkdir();
        }
        return false;
    }

}
