// Stand-in for Unity's engine view com.unity3d.player.UnityPlayer (the Unity runtime is not served on Maven).
// The view the activity shows in place of the game's renderer; messages to the game's scripts go to whoever
// plays the game's part (the start or a test sets the listener).
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    /** Receives what the Java side sends to the game's scripts. */
    public interface MessageListener {
        void onMessage(String gameObject, String methodName, String message);
    }

    private static volatile MessageListener messageListener;

    private boolean destroyed;

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void setMessageListener(MessageListener listener) {
        messageListener = listener;
    }

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        MessageListener listener = messageListener;
        if (listener != null) {
            listener.onMessage(gameObject, methodName, message);
        } else {
            Log.i("UnityPlayer", "UnitySendMessage " + gameObject + "." + methodName + "(" + message + ")");
        }
    }

    /** Shuts the game down: the view goes and the activity that shows it finishes. */
    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        removeAllViews();
        Context context = getContext();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            ((Activity) context).finish();
        }
    }
}
