/*
 * Checks ThreadPoolManager's two entry points from a test thread. executeDelayed must run a
 * runnable on another thread no sooner than its delay. enqueue must run a Task with its
 * TaskListener called before and after doWork. Each test waits on a CountDownLatch with a
 * five-second limit, so a task that never runs fails the assert instead of hanging the run.
 */
package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ThreadPoolManagerTest {

    /** As remote config and the image loader use it: the runnable runs on a pool thread after the delay. */
    @Test
    public void delayedRunnableRunsOnAPoolThreadAfterTheDelay() throws Exception {
        CountDownLatch ran = new CountDownLatch(1);
        // Atomic holders let the lambda, which may only capture effectively final locals, record
        // the thread and time it ran with.
        AtomicReference<Thread> thread = new AtomicReference<>();
        AtomicLong ranAt = new AtomicLong();
        // start is read before scheduling, so the measured gap also covers the scheduling call.
        // For example, a run at start+302 gives 302 >= 300 and passes.
        long start = System.currentTimeMillis();

        ThreadPoolManager.getInstance().executeDelayed(() -> {
            thread.set(Thread.currentThread());
            ranAt.set(System.currentTimeMillis());
            ran.countDown();
        }, 300);

        assertTrue(ran.await(5, TimeUnit.SECONDS));
        // assertNotSame proves the runnable was not run inline on the calling thread.
        assertNotSame(Thread.currentThread(), thread.get());
        assertTrue(ranAt.get() - start >= 300);
    }

    /** A task's listener hears its start before and its end after the work. */
    @Test
    public void taskListenerSurroundsTheWork() throws Exception {
        // The StringBuilder is unsynchronized. The latch counted down after the last append makes
        // every append visible to the read below.
        StringBuilder order = new StringBuilder();
        CountDownLatch done = new CountDownLatch(1);
        Task task = new Task() {
            @Override
            public void doWork() {
                order.append("work ");
            }
        };
        // Only onTaskEnd counts down, so await returns after the final append. A wrong order such
        // as "work start end" would still release the latch but fail the equals check.
        task.listener = new TaskListener() {
            @Override
            public void onTaskStart(Task t) {
                order.append("start ");
            }

            @Override
            public void onTaskEnd(Task t) {
                order.append("end");
                done.countDown();
            }
        };

        ThreadPoolManager.getInstance().enqueue(task);

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("start work end", order.toString());
    }
}
