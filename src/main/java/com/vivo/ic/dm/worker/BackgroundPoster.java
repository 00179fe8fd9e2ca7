/*
 * Runs tasks on one process-wide background HandlerThread, started when the class loads, through a
 * single shared Handler, so queued work runs one item at a time in queue order.
 */
package com.vivo.ic.dm.worker;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.android.lib.string.decrypt.HexDecryptUtils;

/**
 * 在默认后台线程按顺序执行Runnable；若调用方已在该线程上且无延时，则直接执行
 */
public class BackgroundPoster {

	private static HandlerThread thread = new NamedHandlerThread(HexDecryptUtils.decrypt(new byte[]{}, 36));
	private static Handler handler;

	static {
		thread.start();
		handler = new Handler(thread.getLooper());
	}

	public static void post(Runnable r) {
		postDelayedWithPriority(r, 0L, Thread.NORM_PRIORITY);
	}

	public static void postWithPriority(Runnable runnable, int priority) {
		postDelayedWithPriority(runnable, 0L, priority);
	}

	public static void postDelayedWithPriority(Runnable r, long delayMillis, int priority) {
		// This changes the shared thread's Java priority, so it also applies to tasks queued
		// earlier that have not yet run.
		thread.setPriority(priority);
		// A caller already on this thread with no delay runs the task inline, ahead of anything
		// still queued.
		if (delayMillis <= 0 && thread.getThreadId() == android.os.Process.myTid()) {
			r.run();
		} else {
			handler.postDelayed(r, delayMillis);
		}
	}

	public static void cancel(Runnable r) {
		handler.removeCallbacks(r);
	}

	public static void postReplacing(int what, Runnable r) {
		// Tasks queued through post carry what 0, so a what of 0 also removes those.
		handler.removeMessages(what);
		Message msg = Message.obtain(handler, r);
		msg.what = what;
		msg.sendToTarget();
	}

	public interface Callback {
		void onResult(Object result);
	}
}
