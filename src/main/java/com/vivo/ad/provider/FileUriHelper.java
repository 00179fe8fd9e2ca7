package com.vivo.ad.provider;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * 为本应用的文件生成 content:// 地址（供安装器等外部应用读取），路径按段编码
 */
public class FileUriHelper {

    public static Uri getUriForFile(Context context, String authority, File file) {
        Uri.Builder builder = new Uri.Builder().scheme("content").authority(authority);
        String root = context.getFilesDir().getParentFile() != null
                ? context.getFilesDir().getParentFile().getAbsolutePath() : "";
        String path = file.getAbsolutePath();
        if (!root.isEmpty() && path.startsWith(root)) {
            path = path.substring(root.length());
        }
        // Empty segments from leading or doubled slashes are dropped; appendPath encodes each
        // segment.
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                builder.appendPath(segment);
            }
        }
        return builder.build();
    }
}
