/*
 * Extracts a zip stream into a folder and deletes file trees, directly or on a thread pool. unzip
 * takes the entries in order: it stops with false when a name contains a string from
 * HexDecryptUtils or resolves outside the target folder, creates directory entries with mkdirs,
 * and writes file entries through createFile and a FileOutputStream. Any exception is logged and
 * also gives false, and the finally block closes both streams. deleteAsync runs the child-first
 * deleteRecursively under a class lock.
 */
package com.vivo.mobilead.cache;

import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.threading.SafeRunnable;
import com.vivo.mobilead.util.threading.ThreadUtils2;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor {
    /**
     * 对指定的zip文件进行解压
     * @param targetPath 解压后的存放路径
     * @param stream zip文件
     * @return true，解压成功。false，解压失败。
     */
    public static boolean unzip(String targetPath, InputStream stream) {
        File targetFolder = new File(targetPath);
        ZipInputStream zipInputStream = null;
        FileOutputStream out = null;
        try {
            if (!targetFolder.exists()) {
                mkdirs(targetFolder);
            }
            // Entry names are concatenated to this string to form each target path.
            String pathTemp = targetFolder.getAbsolutePath() + HexDecryptUtils.decrypt(new byte[]{}, 139);
            // From API level N, ZipInputStream accepts a charset for decoding entry names; older
            // releases use the single-argument constructor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                zipInputStream = new ZipInputStream(stream, Charset.forName(Base64DecryptUtils.decrypt(new byte[]{}, 31)));
            } else {
                zipInputStream = new ZipInputStream(stream);
            }
            ZipEntry entry;
            // Each read asks for at most 4096 bytes, so only the start of this buffer is filled.
            byte[] buf = new byte[20480];
            while ((entry = zipInputStream.getNextEntry()) != null) {
                File targetFile = new File(pathTemp + entry.getName());
                // Returning here still runs the finally block, but files written for earlier
                // entries stay on disk.
                if (entry.getName().contains(HexDecryptUtils.decrypt(new byte[]{}, 205))) {
                    return false;
                }
                // Uses canonical paths, so a name with parent references, or a symlink, that lands
                // outside targetFolder stops extraction.
                if (!isInsideFolder(targetFolder, targetFile)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    mkdirs(targetFile);
                } else {
                    try {
                        if (targetFile.exists()) {
                            targetFile.delete();
                        }
                    } catch (Exception e) {
                    }
                    createFile(targetFile);
                    out = new FileOutputStream(targetFile);
                    int read;
                    do {
                        // a zero-length read is retried once before it counts as an error
                        if ((read = zipInputStream.read(buf, 0, 1024 * 4)) == 0) {
                            read = zipInputStream.read(buf, 0, 1024 * 4);
                        }
                        if (read < 0) {
                            break;
                        }
                        // A second zero read throws; the catch below logs it and unzip returns
                        // false.
                        if (read == 0) {
                            closeQuietly(out);
                            throw new IOException(Base64DecryptUtils.decrypt(new byte[]{}, 135));
                        }
                        out.write(buf, 0, read);
                    } while (true);
                    // out still refers to this closed stream, so the finally block may flush and
                    // close it again, ignoring any exception.
                    closeQuietly(out);
                }
            }
            return true;
        } catch (Exception e) {
            // Logs only the message, then falls through to return false.
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 16), e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.flush();
                } catch (Exception ignored) {
                }
                closeQuietly(out);
            }
            if (zipInputStream != null) {
                closeQuietly(zipInputStream);
            }
        }
        return false;
    }

    public static void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory == null) {
            return;
        }
        if (!fileOrDirectory.exists()) {
            return;
        }
        if (fileOrDirectory.isDirectory()) {
            // listFiles returns null on an I/O error; such a directory then only gets the plain
            // delete below, whose result is ignored.
            File[] childFiles = fileOrDirectory.listFiles();
            if (childFiles != null && childFiles.length > 0) {
                for (File child : childFiles) {
                    deleteRecursively(child);
                }
            }
        }
        fileOrDirectory.delete();
    }

    private static boolean mkdirs(File dirFile) {
        try {
            Stack<File> stack = new Stack<>();
            // Pushes each missing ancestor up to an existing one; for /a/b/c with only /a present
            // the stack holds c then b, so b is made before c.
            while (dirFile != null && !dirFile.exists()) {
                stack.push(dirFile);
                dirFile = dirFile.getParentFile();
            }
            boolean success = true;
            while (stack.size() > 0) {
                // After one mkdir fails, the remaining entries are popped untried and false is
                // returned.
                if (success) {
                    success = stack.pop().mkdir();
                } else {
                    stack.pop();
                }
            }
            return success;
        } catch (Exception e) {
        }
        return false;
    }

    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable e) {
        }
    }

    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String folderPath = folder.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        if (filePath.equals(folderPath)) {
            return true;
        }
        // The separator stops a sibling such as /data/x2 from matching folder /data/x; the folder
        // itself matches through the equality above.
        String prefix = folderPath.endsWith(File.separator) ? folderPath : folderPath + File.separator;
        return filePath.startsWith(prefix);
    }

    public static void deleteAsync(final String path) {
        ThreadUtils2.executeOnPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    if (!TextUtils.isEmpty(path)) {
                        // The class lock serializes concurrent deleteAsync runs.
                        synchronized (ZipExtractor.class) {
                            deleteRecursively(new File(path));
                        }
                    }
                } catch (Throwable e) {
                    // Throwables, Errors included, are logged rather than passed to the pool.
                    LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 128), e.getMessage());
                }
            }
        });
    }

    private static boolean createFile(File f) throws IOException {
        File p = f.getParentFile();
        if (p != null && !p.exists()) {
            mkdirs(p);
        }
        try {
            // Returns false without error if the file already exists; an IOException reaches
            // unzip's catch.
            return f.createNewFile();
        } catch (IOException e) {
            throw e;
        }
    }
}
