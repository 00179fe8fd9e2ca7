/*
 * Holds method calls for the SDK client until init() has supplied one, then replays them one at a
 * time on the UI thread. init() stores the client, posts initSdk to the UI thread and starts a
 * drain, and enqueue() adds a call and also starts a drain. Each drain step polls one invoker,
 * runs it against the client and posts itself again, so queued calls run in FIFO order. The chain
 * stops once the queue is empty.
 */
package com.vivo.unionsdk.init2;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.init.SdkClientManager;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

public class SdkInitQueue {

    /**
     * Bounded at 100 entries; offer() returns false and the invoker is not stored when the queue
     * is full.
     */
    private ArrayBlockingQueue<MethodInvoker> queue = new ArrayBlockingQueue<MethodInvoker>(100);

    /**
     * Stays null until init(); drainQueue treats null as not ready, so calls enqueued earlier wait
     * in the queue.
     */
    private ISdkClient client;

    public SdkInitQueue() {

    }

    public void init(final ISdkClient client, final Context context, final String appId, final Map<String, String> config, final SdkInitCallback sdkCallback, InitCallback callback) {
        this.client = client;
        initOnUiThread(context, appId, config, sdkCallback, callback);
        drainQueue();
    }

    private void initOnUiThread(final Context context, final String appId, final Map<String, String> config, final SdkInitCallback sdkCallback, final InitCallback callback) {
        ThreadUtils.runOnUiThread(new SafetyTask() {

            @Override
            public void doTask() {
                try {
                    LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 33), Base64DecryptUtils.decrypt(new byte[]{}, 39));
                    client.initSdk(context, appId, config, sdkCallback, callback);
                } catch (Throwable e) {
                    LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 51), Base64DecryptUtils.decrypt(new byte[]{}, 32));
                    SdkClientManager.getInstance().getProxyClient().onCrash(e);
                }
            }
        });
    }

    public void enqueue(final MethodInvoker methodInvoker) {
        queue.offer(methodInvoker);
        drainQueue();
    }

    private void drainQueue() {
        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 254), HexDecryptUtils.decrypt(new byte[]{}, 44));
        // Both the empty case and the no-client case return before posting, which is what ends the
        // self-reposting chain.
        if (queue.isEmpty() || client == null) {
            return;
        }
        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 91), HexDecryptUtils.decrypt(new byte[]{}, 160));
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                // Checked again on the UI thread because each enqueue can start its own chain, and
                // another task may already have emptied the queue; poll() would then return null.
                if (!queue.isEmpty()) {
                    MethodInvoker methodInvoker = queue.poll();
                    methodInvoker.invoke(client);
                }
                drainQueue();
            }
        });
    }
}
