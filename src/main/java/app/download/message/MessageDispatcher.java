/*
 * A singleton Handler bound to the main looper that passes each message it receives to every
 * registered MessageListener, and logs instead when none are registered. Dispatch iterates over a
 * snapshot of the listener Vector, so listeners added or removed during a pass do not change that
 * pass.
 */
package app.download.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Vector;

public class MessageDispatcher extends Handler {
    public static final String TAG = MessageDispatcher.class.getSimpleName();

    
    public Vector<MessageListener> listeners = new Vector<>();

    public interface MessageListener {
        void onMessage(Message msg);
    }

    
    /**
     * The instance is built when this holder class is first initialized, so the Handler is created
     * lazily and only once.
     */
    public static class InstanceHolder {
        public static final MessageDispatcher INSTANCE = new MessageDispatcher();

        public static MessageDispatcher getInstance() {
            return INSTANCE;
        }
    }

    public static MessageDispatcher getInstance() {

        // 主线程的消息分发器
        return InstanceHolder.getInstance();
    }

    /**
     * Binding to the main looper makes handleMessage run on the UI thread, whatever thread sends
     * the message.
     */
    public MessageDispatcher() {
        super(Looper.getMainLooper());
        Log.e(TAG, HexDecryptUtils.decrypt(new byte[]{}, 230));
    }

    public synchronized int listenerCount() {
        return listeners.size();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (listenerCount() > 0) {
            dispatchToListeners(msg);
        } else {
            Log.e(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 89));
        }
    }

    public final void dispatchToListeners(Message msg) {
        Object[] _listeners = listeners.toArray();
        // Listeners are called from the last registered to the first; one that throws stops the
        // rest from getting this message.
        for (int i = _listeners.length - 1; i >= 0; --i) {
            ((MessageListener) _listeners[i]).onMessage(msg);
        }
    }
}
