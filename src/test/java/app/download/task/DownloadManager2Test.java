package app.download.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.config.loader.PrefsHelper;
import app.notification.NotificationHelper;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadManager2Test {

    /** As the web page's download link starts it: the task is queued under its id, progress reaches its listener,
     *  and removing the url forgets the task. */
    @Test
    public void addedTaskGetsProgressUntilRemoved() {
        PrefsHelper.init(RuntimeEnvironment.getApplication());
        DownloadManager2 manager = DownloadManager2.getInstance(RuntimeEnvironment.getApplication());
        String url = "http://127.0.0.1:9/files/game.apk";

        long taskId = manager.add(new DownloadManager2.TaskInfo(url).setSilent(true));
        List<ProgressEvent> events = new ArrayList<>();
        manager.setListener(taskId, events::add);
        EventBus.getDefault().post(new ProgressEvent(taskId, 1, 40, 100L));
        EventBus.getDefault().post(new ProgressEvent(taskId + 1, 1, 40, 100L));

        assertTrue(manager.tasks.containsKey(taskId));
        assertEquals(1, events.size());
        assertEquals(40, events.get(0).getProgress());

        manager.removeTask(url);

        assertFalse(manager.tasks.containsKey(taskId));
        assertFalse(manager.listeners.containsKey(taskId));
    }

    /** A download notification of style 3 is not shown, and its url gets no notification id. */
    @Test
    public void notificationOfStyle3IsNotShown() {
        NotificationHelper helper = NotificationHelper.getInstance(RuntimeEnvironment.getApplication());
        helper.show("game.apk", "game", "http://127.0.0.1:9/files/style3.apk", 1, 3);
        assertFalse(helper.notificationIds.containsKey("http://127.0.0.1:9/files/style3.apk"));
    }
}
