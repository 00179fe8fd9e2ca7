/*
 * Ends its Looper after ten seconds with nothing to do. Each ordinary send records the latest due
 * time and cancels a pending quit. After each dispatch, if no later message is due, a quit is
 * queued ten seconds out. Handling that quit removes the lane from HandlerManager, which quits the
 * Looper.
 */
package com.vivo.ic.dm.worker;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.VLog;

/**
 * 用来监视handle是否存活，如果没有消息，则自动结束Looper
 */
public class LooperWatchdogHandler extends Handler {
	private static final String TAG = null;
	private static final boolean DEBUG_ENABLED = true;

	//空闲超时
	private static final int IDLE_TIMEOUT_MS = 10000;
	//退出的what
	private static final int QUIT_WHAT = -27;

	private boolean quitting = false;
	private long scheduledTime = -1L;
	private final String threadName;

	public LooperWatchdogHandler(String threadName, Looper looper) {
		super(looper);
		this.threadName = threadName;
		if (DEBUG_ENABLED) {
			log(HexDecryptUtils.decrypt(new byte[]{}, 221));
		}
	}

	private void scheduleQuit() {
		if (quitting) {
			return;
		}
		// Example: a task due at 5000 and dispatched at 5002 gives 2, so a quit is scheduled; if
		// another task is due at 8000, the result is negative and that later dispatch schedules
		// the quit instead.
		long timeout = SystemClock.uptimeMillis() - scheduledTime;

		if (DEBUG_ENABLED) {
			log(HexDecryptUtils.decrypt(new byte[]{}, 2) + timeout + Base64DecryptUtils.decrypt(new byte[]{}, 10));
		}

		if (timeout >= 0) {
			removeMessages(QUIT_WHAT);
			sendEmptyMessageDelayed(QUIT_WHAT, IDLE_TIMEOUT_MS);
		}
	}

	@Override
	public void dispatchMessage(Message msg) {
		if (DEBUG_ENABLED) {
			log(HexDecryptUtils.decrypt(new byte[]{}, 144) + msg.what);
		}
		// Posted Runnables go to their callback here, not to handleMessage, so the quit branch is
		// reached only by the quit message.
		super.dispatchMessage(msg);
		scheduleQuit();
	}

	@Override
	public void handleMessage(Message msg) {
		if (DEBUG_ENABLED) {
			log(Base64DecryptUtils.decrypt(new byte[]{}, 252) + msg.what);
		}
		if (msg.what == QUIT_WHAT) {
			HandlerManager.getInstance().removeHandler(threadName);
			removeMessages(QUIT_WHAT);
			// Once this is set, scheduleQuit returns early, so no further quit is queued.
			quitting = true;
		} else {
			super.handleMessage(msg);
		}
	}

	@Override
	public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
		if (DEBUG_ENABLED) {
			log(HexDecryptUtils.decrypt(new byte[]{}, 152) + msg.what);
		}

		if (msg.what != QUIT_WHAT) {
			if (scheduledTime < uptimeMillis) {
				scheduledTime = uptimeMillis;
				removeMessages(QUIT_WHAT);
			}
		}
		return super.sendMessageAtTime(msg, uptimeMillis);
	}

	private void log(String msg) {
		msg = threadName + HexDecryptUtils.decrypt(new byte[]{}, 74) + msg;
		VLog.d(Base64DecryptUtils.decrypt(new byte[]{}, 155), msg);
	}
}
