/*
 * Reads the channel id stored in the running app's own APK and hands it to a callback on a worker
 * thread. loadChannel wraps the app's package name and the callback in a ChannelReadTask and
 * passes it to ThreadUtils.runOnWorkerThread. doTask finds the installed APK through
 * PackageManager, asks ChannelReaderUtil for the signing mode and a first reading, and replaces
 * that reading with the V1 or V2 reader's result when the mode matches. The callback receives
 * either the channel id or an empty string.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.core.SdkInitializer;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivounion.ic.channelreader.ChannelReaderUtil;
import com.vivounion.ic.channelreader.V1ChannelReader;
import com.vivounion.ic.channelreader.V2ChannelReader;
import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

public class ChannelLoader {
    public static class ChannelReadTask extends SafetyTask {
        private final Context context;
        private final ChannelInfoCallback callback;
        private final String packageName;

        public ChannelReadTask(Context context, String packageName, ChannelInfoCallback callback) {
            this.context = context;
            this.packageName = packageName;
            this.callback = callback;
        }

        @Override
        public void doTask() {
            // Without a callback there is nobody to report to, so the APK is not read at all.
            if (null == callback) {
                return;
            }
            try {
                PackageManager pkgMgr = context.getPackageManager();
                ApplicationInfo appInfo = pkgMgr.getApplicationInfo(packageName, 0);
                File file = new File(appInfo.sourceDir);
                int apkMode = ChannelReaderUtil.getMode(file, packageName);
                // This reading stays the result for any mode other than 1 or 2.
                ChannalInfo channelInfo = ChannelReaderUtil.readChannel(file, packageName);
                // 1: V1 signature scheme, 2: V2 signature scheme
                if (apkMode == 1) {
                    channelInfo = V1ChannelReader.readChannel(file, packageName);
                } else if (apkMode == 2) {
                    channelInfo = V2ChannelReader.readChannl(file, packageName);
                }
                // When the SDK is not enabled, the channel id is passed on even if the reading is
                // not marked right.
                if (channelInfo.isRight() || !SdkInitializer.getInstance().isEnabled()) {
                    String channelId = channelInfo.getChannel();
                    LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 96), Base64DecryptUtils.decrypt(new byte[]{}, 70) + channelId);
                    callback.onReadResult(channelId);
                } else {
                    if (null != channelInfo.mException) {
                        LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 138), Base64DecryptUtils.decrypt(new byte[]{}, 13), channelInfo.mException);
                    } else {
                        LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 182), HexDecryptUtils.decrypt(new byte[]{}, 100));
                    }
                    // An empty string, not null, signals that no valid channel was found.
                    callback.onReadResult("");
                }
            } catch (Exception e) {
                // Any failure also yields an empty string, such as a package that PackageManager
                // cannot find or a null reading. The callback still gets an answer.
                LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 108), Base64DecryptUtils.decrypt(new byte[]{}, 104), e);
                callback.onReadResult("");
            }
        }
    }

    /**
     * 读取渠道号
     */
    public static void loadChannel(final Context context, final ChannelInfoCallback callback) {
        // The calling app's own package is used, so the APK that is read is the one this app was
        // installed from.
        ChannelReadTask task = new ChannelReadTask(context, context.getPackageName(), callback);
        ThreadUtils.runOnWorkerThread(task);
    }
}
