// Stand-in for org.greenrobot.eventbus.HandlerPoster of the Android archive org.greenrobot:eventbus (served
// only as an .aar): delivers the events of ThreadMode.MAIN subscribers on the given looper.
package org.greenrobot.eventbus;

import android.os.Handler;
import android.os.Looper;

public class HandlerPoster implements Poster {

    private final EventBus eventBus;
    private final Handler handler;

    public HandlerPoster(EventBus eventBus, Looper looper) {
        this.eventBus = eventBus;
        this.handler = new Handler(looper);
    }

    @Override
    public void enqueue(Subscription subscription, Object event) {
        final PendingPost pendingPost = PendingPost.obtainPendingPost(subscription, event);
        // EventBus batches queued events; this posts each.
        handler.post(() -> eventBus.invokeSubscriber(pendingPost));
    }
}
