/*
 * Runs one resumable HTTP file download as a WorkManager ListenableWorker and reports it through
 * notifications, a stored preference and EventBus ProgressEvents. startWork wraps runDownload in a
 * future. runDownload reads the task parameters from the input Data and gives startDownload a
 * Callback that completes that future. startDownload measures any existing partial file and
 * enqueues an OkHttp request that carries that byte offset. On a 200 or 206 response it writes the
 * body into the file, posting status 0, 1, 2 or 3 events along the way. The fields carry the file
 * handle, offset, last percent and active call between these steps and onStopped, which cancels
 * the call.
 */
package app.download.task;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.notification.NotificationHelper;
import app.config.loader.PrefsHelper;
import app.sdk.core.download.util.AppLog;
import app.config.loader.FileOpener;

import org.greenrobot.eventbus.EventBus;

public class DownloadWorker extends ListenableWorker {

    public RandomAccessFile outputFile;
    /**
     * Resume offset: the length of an existing file before the request, reset to 0 when the server
     * answers 200 with the whole resource.
     */
    public long downloadedBytes;
    /**
     * Highest percent reported so far; progress notifications and events fire only when the
     * computed percent rises above it.
     */
    public int progressPercent;
    public OkHttpClient httpClient;
    /**
     * Kept in a field so onStopped can cancel the request in flight.
     */
    public Call call;


    public DownloadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        HexDecryptUtils.decrypt(new byte[]{}, 30);
    }

    // 发送通知
    public final void recordDownload(boolean isRecord, String fileName, String file, int notifyId, int icon, String url) {
        // Notification work is skipped when isRecord is false; the same flag gates the progress
        // update and the finish step in completeDownload.
        if (isRecord) {
            NotificationHelper.getInstance(getApplicationContext()).show(fileName, file, url, notifyId, icon);
        }
    }

    // 更新通知
    public final void updateRecordProgress(int progress, String url, boolean isRecord) {
        // 1.下载进度 notification
        if (isRecord) {
            NotificationHelper.getInstance(getApplicationContext()).updateProgress(progress, url);
        }
    }

    // 通知 + 用第三方方式打开
    public final void completeDownload(String path, String url, boolean isRecord, boolean isNotify) {
        File _file = new File(path);

        if (isRecord) {
            NotificationHelper.getInstance(getApplicationContext()).markFinished(_file, url);
        }

        // 记录 url 对应的文件路径
        PrefsHelper.putString2(HexDecryptUtils.decrypt(new byte[]{}, 149), url, path);

        // The file is handed to an external app only when isNotify is set, which runDownload
        // defaults to true when the input lacks it.
        if (isNotify) {
            FileOpener.openFile(getApplicationContext(), _file);
        }
    }


    /**
     * Called by CallbackToFutureAdapter with the completer of the future returned by startWork. An
     * IOException makes that future fail, and a finished response completes it with
     * Result.success().
     */
    private Object runDownload(CallbackToFutureAdapter.Completer completer) {

        Callback callback = new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                completer.setException(e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                completer.set(Result.success());
            }
        };

        Data inputData = getInputData();
        String url = inputData.getString(Base64DecryptUtils.decrypt(new byte[]{}, 94));
        String path = inputData.getString(HexDecryptUtils.decrypt(new byte[]{}, 248));
        boolean isRecord = inputData.getBoolean(HexDecryptUtils.decrypt(new byte[]{}, 59), false);
        // Missing keys fall back to defaults: notifyId and icon 1, taskId -1, isRecord false,
        // isNotify true; the string values are null when absent.
        int notifyId = inputData.getInt(HexDecryptUtils.decrypt(new byte[]{}, 69), 1);
        int icon = inputData.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 157), 1);
        long taskId = inputData.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 168), -1L);
        boolean isNotify = inputData.getBoolean(HexDecryptUtils.decrypt(new byte[]{}, 137), true);
        String fileName = inputData.getString(HexDecryptUtils.decrypt(new byte[]{}, 84));
        String file = inputData.getString(Base64DecryptUtils.decrypt(new byte[]{}, 53));
        startDownload(url, path, taskId, fileName, file, isRecord, isNotify, notifyId, icon, callback);
        // CallbackToFutureAdapter uses the returned object only as a debug label for the future.
        return callback;
    }


    /**
     * Only the setup up to enqueue runs on the calling thread. The response is read on an OkHttp
     * thread, so the future is completed from there.
     */
    public void startDownload(String url, String fileDir, long taskId, String fileName, String file, boolean isRecord, boolean isNotify, int notifyId, int icon, Callback callback) {

//1.1根据url，文件路径和名称，下载文件
        File _file = new File(fileDir + Base64DecryptUtils.decrypt(new byte[]{}, 13));
        String string = HexDecryptUtils.decrypt(new byte[]{}, 126) + _file.getPath();
        AppLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 89), string);
        // An existing regular file is treated as an earlier partial download, and its length
        // becomes the resume offset. For example, a 3000-byte file gives downloadedBytes 3000. An
        // open error is passed to the callback with a null call.
        if (_file.exists() && !_file.isDirectory()) {
            try {
                outputFile = new RandomAccessFile(_file, HexDecryptUtils.decrypt(new byte[]{}, 171));
                downloadedBytes = outputFile.length();
            } catch (IOException e) {
                callback.onFailure(null, e);
            }
        } else {
            downloadedBytes = 0;
        }
        String string_bytes = HexDecryptUtils.decrypt(new byte[]{}, 15) + downloadedBytes;
        AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 224), string_bytes);

//1.2执行断点请求
        httpClient = new OkHttpClient();
        Request.Builder builder = new Request.Builder().url(url);
        // The header value embeds downloadedBytes between two decrypted pieces, so the request
        // carries the resume offset.
        String range = HexDecryptUtils.decrypt(new byte[]{}, 241) + downloadedBytes + Base64DecryptUtils.decrypt(new byte[]{}, 144);
        Request request = builder.header(HexDecryptUtils.decrypt(new byte[]{}, 250), range)
                .build();
        call = httpClient.newCall(request);

        /**
         * 服务端按 Range 续传时返回 206 Partial Content，
         * 此时的 Content-Length 只是本次响应的字节长度，不是整个资源的大小
         */
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // A transport failure, including cancellation from onStopped before a response
                // arrives, posts status 3 with the task id as progress and the exception message.
                postEvent(new ProgressEvent(taskId, 3, (int) taskId, e.getMessage()));
                callback.onFailure(call, (IOException) e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len;

                int code = response.code();
                String string_code = HexDecryptUtils.decrypt(new byte[]{}, 205) + code;
                AppLog.info(HexDecryptUtils.decrypt(new byte[]{}, 107), string_code);

                // A 200 means the whole resource is being sent, so the offset is reset and writing
                // starts at byte 0. A 206 continues after the bytes already on disk.
                if (code == 206 || code == 200) {
                    if (code == 200) {
                        downloadedBytes = 0;
                    }
                    ResponseBody body = response.body();
                    // 续传时 contentLength 只是剩余部分的长度

                    long total = 0;
                    try {
                        total = body.contentLength();
                        AppLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 87), Base64DecryptUtils.decrypt(new byte[]{}, 187) + total);
                        recordDownload(isRecord, fileName, file, notifyId, icon, url);

                        // Status 0 marks the start and is posted before any body bytes are read.
                        postEvent(new ProgressEvent(taskId, 0, 0, (int) (1F * total / total * 100F)));
                        is = response.body().byteStream();
                        // A file opened earlier for resume is reused; otherwise it is opened only
                        // now, once the response is known to be usable.
                        if (outputFile == null) {
                            outputFile = new RandomAccessFile(_file, Base64DecryptUtils.decrypt(new byte[]{}, 199));
                        }

                        // sum is the expected final size. With 1000 bytes on disk and a 206 body
                        // of 4000, sum is 5000 and writing starts at position 1000.
                        long sum = downloadedBytes + total;
                        long totalCurrent = downloadedBytes;
                        outputFile.seek(totalCurrent);

                        while ((len = is.read(buf)) != -1) {
                            totalCurrent += len;
                            outputFile.write(buf, 0, len);
                            // is.read(buf) 是阻塞方法

                            // 计算百分比
                            int progress = (int) (1F * totalCurrent / sum * 100);
                            // For example, after 2500 of 5000 bytes progress is 50. It is reported
                            // only when it exceeds the last reported value, so each percent step
                            // produces at most one notification and event.
                            if (progress > progressPercent) {
                                progressPercent = progress;

                                String string_progress = Base64DecryptUtils.decrypt(new byte[]{}, 148) + progress;
                                AppLog.info(HexDecryptUtils.decrypt(new byte[]{}, 230), string_progress);

                                // 获得进度-百分比
                                // 这里可以回调ui
                                long outputFile_FP = outputFile.getFilePointer();
                                String string_outputFile_FP = Base64DecryptUtils.decrypt(new byte[]{}, 23) + outputFile_FP;
                                AppLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 29), string_outputFile_FP);
                                updateRecordProgress(progress, url, isRecord);
                                // The status 1 event passes the file pointer, which equals
                                // totalCurrent after the write.
                                postEvent(new ProgressEvent(taskId, 1, progress, outputFile_FP));
                            }
                        }

                        // 文件下载完成，通知进行打开
                        completeDownload(_file.getPath(), url, isRecord, isNotify);

                        // The path is stored and the file opened before status 2 is posted; the
                        // event's message holds the path.
                        postEvent(new ProgressEvent(taskId, 2, _file.getPath()));

                        // The future succeeds only after the whole body has been written.
                        callback.onResponse(call, response);
                    } catch (IOException e) {
                        postEvent(new ProgressEvent(taskId, 3, (int) taskId, e.getMessage()));
                        callback.onFailure(call, (IOException) e);
                    } finally {
                        // Both streams are closed after success and failure alike, and close
                        // errors are ignored so the result already reported stands.
                        try {
                            if (is != null) is.close();
                            if (outputFile != null) outputFile.close();
                        } catch (IOException ignored) {
                        }
                    }
                } else {
                    // Any other status code becomes an IOException carrying the HTTP reason phrase
                    // and is reported as status 3.
                    ResponseBody body = response.body();
                    if (body != null) {
                        String string_body = HexDecryptUtils.decrypt(new byte[]{}, 19) + body.toString();
                        AppLog.info(HexDecryptUtils.decrypt(new byte[]{}, 160), string_body);
                    }

                    IOException e = new IOException(response.message());
                    postEvent(new ProgressEvent(taskId, 3, (int) taskId, e.getMessage()));
                    callback.onFailure(call, (IOException) e);
                }
            }
        });
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onStopped() {
        super.onStopped();
        AppLog.info(HexDecryptUtils.decrypt(new byte[]{}, 14), Base64DecryptUtils.decrypt(new byte[]{}, 111));
        // Cancelling makes OkHttp fail the call. The failure lands in onFailure or, during the
        // read loop, in its IOException handler, and either one posts status 3.
        if (call != null) {
            call.cancel();
        }
    }

    public void postEvent(ProgressEvent progressEvent) {
        EventBus.getDefault().post(progressEvent);
    }


    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        // The download runs asynchronously through OkHttp, and the returned future completes when
        // the callback from runDownload fires.
        return CallbackToFutureAdapter.getFuture(this::runDownload);
    }
}
