/*
 * Downloads a file into the cache path that CacheFileUtils gives for its url and type, and returns
 * that path. The body is first written to a sibling .tmp file and renamed into place only after a
 * complete copy. As a result, a failed download leaves no partial file under the final name. Every
 * failure throws RequestException with code 402121.
 */
package com.vivo.mobilead.request;

import android.content.Context;

import com.vivo.mobilead.util.CacheFileUtils;
import com.vivo.mobilead.util.StreamUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * 下载一个文件到本地缓存（CacheFileUtils 的缓存路径），结果为文件路径
 */
public class Request extends BaseRequest<String> {
    private final Context context;
    private final String fileUrl;
    private final String fileType;

    public Request(Context context, String url, String fileType, RequestConfig config) {
        super(1, url, config);
        this.context = context;
        this.fileUrl = url;
        this.fileType = fileType;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String parseResponse(NetResponse response) throws RequestException {
        String path = CacheFileUtils.getCacheFilePath(context, fileUrl, fileType);
        // An empty cache path also counts as a failure, since there is nowhere to write.
        if (response == null || response.inputStream == null || path.isEmpty()) {
            throw new RequestException(402121, "empty file response");
        }
        File file = new File(path);
        File dir = file.getParentFile();
        // Creates any missing parent directories. If that fails, the error surfaces when the temp
        // file is opened.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        File tmp = new File(path + ".tmp");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(tmp);
            InputStream in = response.inputStream;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } catch (IOException e) {
            // Removes the partial temp file before rethrowing the error as a RequestException.
            tmp.delete();
            throw new RequestException(402121, "file write failed: " + e.getMessage());
        } finally {
            StreamUtil.closeQuietly(out);
        }
        // renameTo returns false instead of throwing, so the temp file is removed here and the
        // failure is reported explicitly.
        if (!tmp.renameTo(file)) {
            tmp.delete();
            throw new RequestException(402121, "file rename failed");
        }
        return path;
    }
}
