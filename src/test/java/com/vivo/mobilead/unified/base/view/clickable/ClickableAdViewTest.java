package com.vivo.mobilead.unified.base.view.clickable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.NativeBridge;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A click on an ad's clickable view reaches the ad's click listener with the click report's data:
 * where the finger was, the view's click area, and whether the click may jump (only once an ad
 * has been shown).
 */
@RunWith(RobolectricTestRunner.class)
public class ClickableAdViewTest {
    // NativeManager is a process-wide singleton: an ad shown by an earlier test must not count here
    @Before
    public void noAdShownYet() throws Exception {
        // The private field is reached by reflection. Renaming "adShown" makes this setup throw
        // NoSuchFieldException.
        java.lang.reflect.Field shown = NativeManager.class.getDeclaredField("adShown");
        shown.setAccessible(true);
        shown.set(NativeManager.getInstance(), false);
    }

    @Test
    public void clickCarriesTouchPointAreaAndJumpOnceTheAdWasShown() {
        ClickableAdView view = new ClickableAdView(RuntimeEnvironment.getApplication(), 0);
        // Gives the view a 200×100 size, so the tap points fall inside it.
        view.layout(0, 0, 200, 100);
        final AtomicReference<ClickInfo> clicked = new AtomicReference<>();
        view.setOnADWidgetClickListener(new AdWidgetClickListener() {
            @Override
            public void onWidgetClick(View v, ClickInfo clickInfo) {
                clicked.set(clickInfo);
            }
        });

        tap(view, 30, 40);
        ClickInfo beforeShow = clicked.get();
        assertNotNull(beforeShow);
        assertEquals(30, beforeShow.x);
        assertEquals(40, beforeShow.y);
        // Area 1 is the click area this view reports.
        assertEquals(1, beforeShow.getArea());
        assertEquals(ApiUrls.AdListener.VALUE, beforeShow.adListener);
        // The before-show check runs first. Running it after NativeBridge.init() would see jump
        // already true.
        assertFalse("a click before the ad was shown must not jump", beforeShow.jump);

        // After this call, clicks on the same view carry jump = true, as the next asserts expect.
        NativeBridge.init();
        tap(view, 50, 60);
        assertTrue(clicked.get().jump);
        assertEquals(50, clicked.get().x);
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down and up events share one point and are 10 ms apart. The click info takes its x/y
        // from these touches, not from performClick.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        view.performClick();
        // Events from MotionEvent.obtain go back to the pool once they have been dispatched.
        down.recycle();
        up.recycle();
    }
}
