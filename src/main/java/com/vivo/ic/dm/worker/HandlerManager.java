/*
 * Offers, through a lazily created singleton, two ways to run work: named serial lanes and a
 * shared pool for unordered tasks. Each distinct thread name gets its own HandlerThread and
 * LooperWatchdogHandler, created on first post under the instance lock. removeHandler drops a lane
 * and quits its Looper, and the watchdog calls it after the lane goes idle. A later post to the
 * same name then starts a fresh thread.
 */
package com.vivo.ic.dm.worker;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.VLog;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class HandlerManager {
	public static final int MODE_SINGLE = 1;
	public static final int MODE_MULTI = 2;

	//核心线程数
	private static final int CORE_POOL_SIZE = 4;
	//最大线程数
	private static final int MAX_POOL_SIZE = Integer.MAX_VALUE;
	//空闲线程存活秒数
	private static final int KEEP_ALIVE_SECONDS = 10;

	//单例
	private static HandlerManager INSTANCE;

	private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
		private final AtomicInteger mCount = new AtomicInteger(1);
		@Override
		public Thread newThread(Runnable r) {
			return new PriorityThread(r, HexDecryptUtils.decrypt(new byte[]{}, 192) + mCount.getAndIncrement());
		}
	};
	private static final String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 96);

	/**
	 * 获取单例
	 */
	public static synchronized HandlerManager getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new HandlerManager();
		}
		return INSTANCE;
	}

	//每个线程名对应一个Handler
	private final ConcurrentHashMap<String, LooperWatchdogHandler> handlers =
			new ConcurrentHashMap<String, LooperWatchdogHandler>();
	private final ExecutorService EXECUTOR;

	private HandlerManager() {
		// A SynchronousQueue buffers nothing, so each execute hands the task to an idle worker or,
		// with no upper bound, starts a new one. Core threads also time out after 10 idle seconds,
		// so an idle pool shrinks to zero.
		ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
				KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
				new SynchronousQueue<Runnable>(), THREAD_FACTORY);
		executor.allowCoreThreadTimeOut(true);
		EXECUTOR = executor;
	}

	public ExecutorService getExecutor() {
		return EXECUTOR;
	}

	/**
	 * Synchronized so that two first posts with the same name cannot each start a thread; the
	 * concurrent map alone would not prevent that.
	 */
	private synchronized Handler getHandler(String threadName) {
		Handler handler = handlers.get(threadName);
		if (handler == null) {
			VLog.d(Base64DecryptUtils.decrypt(new byte[]{}, 235), Base64DecryptUtils.decrypt(new byte[]{}, 51) + threadName);
			HandlerThread handlerThread = new NamedHandlerThread(threadName);
			handlerThread.start();
			handler = new LooperWatchdogHandler(threadName, handlerThread.getLooper());
			handlers.put(threadName, (LooperWatchdogHandler) handler);
		}
		return handler;
	}

	public synchronized void removeHandler(String threadName) {
		VLog.d(Base64DecryptUtils.decrypt(new byte[]{}, 57), HexDecryptUtils.decrypt(new byte[]{}, 162) + threadName);
		Handler removed = handlers.remove(threadName);
		if (removed != null) {
			Looper looper = removed.getLooper();
			if (looper != null) {
				// Quitting ends the lane's thread and drops any messages still queued on it.
				looper.quit();
			}
		}
	}

	/**
	 * run a runnable in a singleton thread
	 *
	 * @param r          the runnable to run
	 * @param threadName threadName, whose handler will run the runnable
	 */
	public void post(Runnable r, String threadName) {
		// A name with no lane yet, or whose lane was removed after going idle, gets a new thread
		// here.
		Handler handler = getHandler(threadName);
		handler.post(r);
	}

	public void postDelayed(Runnable r, String threadName, long delayMillis) {
		Handler handler = getHandler(threadName);
		handler.postDelayed(r, delayMillis);
	}

	public void postReplacing(Runnable r, String threadName, int what) {
		Handler handler = getHandler(threadName);
		// Clearing pending messages with this what first leaves at most one such task queued on
		// the lane; plain posts carry what 0, so a what of 0 clears them too.
		handler.removeMessages(what);
		Message msg = Message.obtain(handler, r);
		msg.what = what;
		msg.sendToTarget();
	}

	public void postReplacingDelayed(Runnable r, String threadName, int what, long delay) {
		Handler handler = getHandler(threadName);
		handler.removeMessages(what);
		Message msg = Message.obtain(handler, r);
		msg.what = what;
		handler.sendMessageDelayed(msg, delay);
	}

	public void execute(Runnable r) {
		EXECUTOR.execute(r);
	}
}
