package app.download.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageDispatcherTest {

    /** As the pay channel's login retry posts it: the runnable runs on the main thread after the delay. */
    @Test
    public void delayedRunnableRunsOnTheMainLooper() {
        List<Thread> ran = new ArrayList<>();

        MessageDispatcher.getInstance().postDelayed(() -> ran.add(Thread.currentThread()), 15000);
        // idleFor advances the paused main looper by exactly the 15 s delay, so the runnable runs
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(15));

        assertEquals(1, ran.size());
        assertEquals(Looper.getMainLooper().getThread(), ran.get(0));
    }

    /** A message goes to every listener; with none registered it is only logged (the list always exists). */
    @Test
    public void messagesFanOutToTheListeners() {
        MessageDispatcher dispatcher = MessageDispatcher.getInstance();
        // With no listeners the message is still handled without throwing.
        dispatcher.sendMessage(Message.obtain(dispatcher, 1));
        shadowOf(Looper.getMainLooper()).idle();

        List<Integer> received = new ArrayList<>();
        // The listeners list is the singleton's own, so it is cleared after use to keep them out
        // of other tests.
        dispatcher.listeners.add(msg -> received.add(msg.what));
        dispatcher.listeners.add(msg -> received.add(msg.what * 10));
        dispatcher.sendMessage(Message.obtain(dispatcher, 2));
        shadowOf(Looper.getMainLooper()).idle();
        dispatcher.listeners.clear();

        assertEquals(2, received.size());
        // received[0] is 20, from the second listener: the last-added listener runs first.
        assertEquals(Integer.valueOf(20), received.get(0));
    }
}
