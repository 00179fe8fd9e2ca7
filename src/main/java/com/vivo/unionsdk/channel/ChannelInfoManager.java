/*
 * Keeps one channel value for the whole process and passes it to waiting callbacks once a status
 * check finishes. initialize must run first: it stores the application context and then either
 * restores a cached channel and status from SwitchManager or starts ChannelLoader. When a read
 * reports back through onReadResult, the value is cached, forwarded to the server process and, if
 * callbacks are waiting, checked with DataRequester. The status from that check decides what
 * notifyCallbacks hands out on the main thread.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.SwitchManager;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.SendChannelInfoCommand;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientEnv;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.utils.LOG;
import com.vivounion.ic.channelreader.NetChannelReader;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 渠道信息管理类
 */
public class ChannelInfoManager implements ChannelInfoCallback {
    private Context context;
    // 标记渠道信息是否有结果
    private AtomicBoolean resultReceived = new AtomicBoolean(false);
    /**
     * Set while a NetChannelReader request is running, so readChannelInfo does not start a second
     * one; onReadResult clears it.
     */
    private AtomicBoolean requesting = new AtomicBoolean(false);
    /**
     * 0 when unknown or when the check failed; 2 or 1 after DataRequester returns code 0 or 1, and
     * only 1 is persisted.
     */
    private int channelStatus = 0;
    private String pendingChannelInfo = null;
    /**
     * Bound to the main looper, so every callback notification runs on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private String channelInfo;
    /**
     * A Vector, so adds from other threads are synchronized; the list is cleared after each
     * notification.
     */
    private List<ChannelInfoCallback> callbacks = new Vector<ChannelInfoCallback>();

    private ChannelInfoManager() {
    }

    public static ChannelInfoManager getInstance() {
        return Holder.getInstance();
    }

    public String getChannelMode() {
        return String.valueOf(channelStatus);
    }

    public String getChannelInfo() {
        return channelInfo;
    }

    /**
     * 读取渠道信息
     */
    public void readChannelInfo() {
        // 已经获取到最终的渠道
        if (!TextUtils.isEmpty(this.channelInfo)) {
            return;
        }
        if (this.context == null) {
            return;
        }
        // 已经在查询
        if (requesting.get()) {
            return;
        }

        // Clearing the flag lets the next onReadResult be accepted instead of dropped as a
        // duplicate.
        resultReceived.set(false);
        requesting.set(true);
        NetChannelReader.getChannelInfo(this.context, this.context.getPackageName(), this);
    }

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
        // A channel cached by an earlier onReadResult skips loading entirely and brings back the
        // saved status.
        this.channelInfo = SwitchManager.getInstance(this.context).getChannelInfo();
        if (TextUtils.isEmpty(this.channelInfo)) {
            // Without a cached channel, resultReceived stays false, so callbacks added meanwhile
            // wait in the list.
            ChannelLoader.loadChannel(this.context, this);
        } else {
            LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 55), HexDecryptUtils.decrypt(new byte[]{}, 132));
            resultReceived.set(true);
            this.channelStatus = SwitchManager.getInstance(this.context).getChannelStatus();
        }
    }

    /**
     * 添加渠道回调
     */
    public void addCallback(ChannelInfoCallback callback) {
        this.callbacks.add(callback);
        // Once a result exists, status 1 skips the server check and notifies at once; any other
        // status starts a new DataRequester request on every addCallback call.
        if (resultReceived.get()) {
            if (channelStatus == 1) {
                // The argument has no effect here, because notifyCallbacks replaces it with the
                // stored channel whenever the status is 1.
                notifyCallbacks(pendingChannelInfo);
            } else {
                requestChannelInfo();
            }
        } else {
            LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 195), Base64DecryptUtils.decrypt(new byte[]{}, 213));
        }
    }

    @Override
    public void onReadResult(String channelInfo) {
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 85), HexDecryptUtils.decrypt(new byte[]{}, 226) + callbacks.size());
        requesting.set(false);
        // A second result after one was accepted is dropped; readChannelInfo resets the flag
        // before it starts a new read.
        if (resultReceived.get()) {
            LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 148), HexDecryptUtils.decrypt(new byte[]{}, 196));
            return;
        }
        resultReceived.set(true);
        this.channelInfo = channelInfo;
        // 缓存渠道号
        SwitchManager.getInstance(this.context).saveChannelInfo(channelInfo);
        // 发送渠道号到网络服务使用
        sendChannelInfoToServer();

        // With no callbacks waiting, no status check is made; later addCallback calls start it
        // instead.
        if (this.callbacks.size() <= 0) {
            return;
        }
        requestChannelInfo();
    }

    private void sendChannelInfoToServer() {
        // Empty channels are not sent, and nothing is sent when this code already runs in the
        // server process.
        if (!TextUtils.isEmpty(channelInfo) && !DynamicClientEnv.getInstance().isServerProcess()) {
            SendChannelInfoCommand command = new SendChannelInfoCommand();
            command.setParams(channelInfo);
            CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
            String msgInfo = HexDecryptUtils.decrypt(new byte[]{}, 38) + channelInfo;
            LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 2), msgInfo);
        }
    }

    private void notifyCallbacks(final String channelInfo) {
        // The size is checked when posting, but the runnable reads the list when it runs, so
        // callbacks added in between are notified too.
        if (this.callbacks.size() == 0) {
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String realChannel = "";
                // A null channel is passed on as an empty string, and status 1 replaces the
                // argument with the stored channel.
                if (channelInfo != null) {
                    realChannel = channelInfo;
                }
                if (channelStatus == 1) {
                    realChannel = ChannelInfoManager.this.channelInfo;
                }
                for (int i = 0; i < callbacks.size(); i++) {
                    callbacks.get(i).onReadResult(realChannel);
                }
                // Because the list is cleared after the loop, each callback hears this result once
                // and must be added again to hear a later one.
                callbacks.clear();
                String msgInfo = HexDecryptUtils.decrypt(new byte[]{}, 79) + realChannel;
                LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 132), msgInfo);
            }
        });
    }

    private void requestChannelInfo() {
        // Without a channel there is nothing to check, so waiting callbacks are notified at once
        // with no server request.
        if (TextUtils.isEmpty(this.channelInfo)) {
            notifyCallbacks(null);
            return;
        }
        DataRequester.requestData(context.getPackageName(), channelInfo, new StatusCallback() {
            @Override
            public void onResult(int code, String info) {
                // For example, code 1 sets status 1 and saves it, so this and later notifications
                // pass the stored channel instead of info; codes other than 0 and 1 reset the
                // status to 0 and report the code.
                switch (code) {
                    case 0:
                        channelStatus = 2;
                        break;
                    case 1:
                        channelStatus = 1;
                        SwitchManager.getInstance(context).setChannelStatus(1);
                        break;
                    default:
                        channelStatus = 0;
                        ReportUtils.reportWithParams(context, Base64DecryptUtils.decrypt(new byte[]{}, 113),
                                new String[]{String.valueOf(code)});
                        break;
                }
                notifyCallbacks(info);
            }
        });
    }

    public interface StatusCallback {
        void onResult(int code, String channelInfo);
    }

    /**
     * The holder creates INSTANCE when Holder is first used, and class initialization makes that
     * creation thread-safe.
     */
    public static class Holder {
        private static final ChannelInfoManager INSTANCE = new ChannelInfoManager();

        public static ChannelInfoManager getInstance() {
            return INSTANCE;
        }
    }
}
