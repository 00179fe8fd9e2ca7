/*
 * Checks that a touch and then a click on the reward video's side card reach its download listener
 * as a ClickInfo. The view is bound with no ad and laid out, and a lone ACTION_UP goes straight to
 * onTouchEvent so the view records where the finger left. performClick then fires the listener,
 * and the test compares the recorded point, listener kind and clicked view.
 */
package com.vivo.mobilead.unified.base.view.sideinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The side card of a reward video (one of the SDK's own ad screens): a click on it is handed to the
 * download listener with the click report's data.
 */
@RunWith(RobolectricTestRunner.class)
public class SideInfoViewTest {
    @Test
    public void clickReachesTheDownloadListenerWithItsClickInfo() {
        SideInfoView view = new SideInfoView(RuntimeEnvironment.getApplication());
        // A null ad is enough for the click path tested here.
        view.bindAd(null, RuntimeEnvironment.getApplication());
        final AtomicReference<ClickInfo> clicked = new AtomicReference<>();
        view.setDownloadListener(new AdWidgetClickListener() {
            @Override
            public void onWidgetClick(View v, ClickInfo clickInfo) {
                clicked.set(clickInfo);
            }
        });
        // Layout gives the view a size of 300 by 120 pixels, so the touch at 12, 34 falls inside
        // it.
        view.layout(0, 0, 300, 120);
        long now = SystemClock.uptimeMillis();
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 12, 34, 0);
        // Only the up event is sent; its point (12, 34) is what the later ClickInfo carries.
        view.onTouchEvent(up);
        up.recycle();
        // The click comes after the touch, so the listener sees the point that was just recorded.
        view.performClick();

        ClickInfo info = clicked.get();
        assertNotNull(info);
        assertEquals(12, info.x);
        assertEquals(34, info.y);
        assertEquals(ApiUrls.AdListener.VIEW_CLICK, info.adListener);
        // The ClickInfo names the side card itself as the clicked view.
        assertSame(view, info.clickView);
    }
}
