/*
 * Lowers its own priority to Android's background level as it starts when the static usePriority
 * switch is on, then runs its normal body. All of the constructors only pass through to Thread.
 * HandlerManager's pool creates its workers as this class, and NamedHandlerThread reads the same
 * switch.
 */
package com.vivo.ic.dm.worker;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.VLog;

public class PriorityThread extends Thread {
	private static final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 130);
	/**
	 * Read when each thread starts, so changing it affects only threads started afterwards.
	 */
	public static boolean usePriority = false;

	@Override
	public void run() {
		if (usePriority) {
			try {
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			} catch (Exception e) {
				String msg = HexDecryptUtils.decrypt(new byte[]{}, 62) + e.getMessage();
				VLog.i(HexDecryptUtils.decrypt(new byte[]{}, 162), msg);
			}
		}
		super.run();
	}

	public PriorityThread() {
		 super();
	}

	public PriorityThread(Runnable runnable) {
		 super(runnable);
	}

	public PriorityThread(ThreadGroup group, Runnable runnable) {
		super(group, runnable);
	}

	public PriorityThread(String threadName) {
		 super(threadName);
	}

	public PriorityThread(ThreadGroup group, String threadName) {
		super(group, threadName);
	}

	public PriorityThread(Runnable runnable, String threadName) {
		super(runnable, threadName);
	}

	public PriorityThread(ThreadGroup group, Runnable runnable, String threadName) {
		super(group, runnable, threadName);
	}

	public PriorityThread(ThreadGroup group, Runnable runnable,
								String threadName, long stackSize) {
		super(group, runnable, threadName, stackSize);
	}
}
