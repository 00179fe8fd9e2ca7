/*
 * Holds the outcome of one material load: a bitmap, a file or raw bytes, or else an error.
 */
package com.vivo.mobilead.model;

import android.graphics.Bitmap;

import java.io.File;

/**
 * 一次素材加载的结果：图片、文件或字节，失败时为错误
 */
public class LoadResult {
    public Bitmap bitmap;
    public File file;
    public byte[] bytes;
    public VivoAdError error;
}
