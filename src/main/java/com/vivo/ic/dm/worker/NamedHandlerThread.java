package com.vivo.ic.dm.worker;

import android.os.HandlerThread;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.ic.VLog;

/**
 * A handler thread that runs at background priority when {@link PriorityThread#usePriority} is set.
 */
public class NamedHandlerThread extends HandlerThread {
	private static final String TAG = null;

	/**
	 * Constructor
	 *
	 * @param name the name of thread
	 */
	public NamedHandlerThread(String name) {
		super(name, shouldRaisePriority(name) ? android.os.Process.THREAD_PRIORITY_BACKGROUND : android.os.Process.THREAD_PRIORITY_DEFAULT);
	}

	private static boolean shouldRaisePriority(String name) {
		boolean usePriority = PriorityThread.usePriority;
		VLog.d(Base64DecryptUtils.decrypt(new byte[]{}, 45), Base64DecryptUtils.decrypt(new byte[]{}, 2) + usePriority + Base64DecryptUtils.decrypt(new byte[]{}, 60) + name);
		return usePriority;
	}

	/**
	 * Constructor
	 *
	 * @param name     the name of thread
	 * @param priority thread priority
	 */
	public NamedHandlerThread(String name, int priority) {
		super(name, priority);
	}
}
