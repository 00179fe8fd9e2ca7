/*
 * Delegates the click-time check to DownloadHelper.isUpToDate with the same arguments and result.
 */
package com.vivo.mobilead.download;

import android.content.Context;

/**
 * 点击时检查应用广告的安装包是否已下载好且为最新
 */
public class DownloadValidator {

    public static boolean isValid(Context context, String downloadUrl, long createTime) {
        return DownloadHelper.isUpToDate(context, downloadUrl, createTime);
    }
}
