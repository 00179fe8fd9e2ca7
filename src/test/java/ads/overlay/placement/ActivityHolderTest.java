package ads.overlay.placement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ActivityHolderTest {

    // The game asks for the banner slot; the helper scans the view tree for the marker view, and the slot
    // itself shrinks the game's view by the bottom margin and puts a placeholder below it
    @Test
    public void bannerSlotShrinksTheGameViewAndAddsThePlaceholder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        FrameLayout game = new FrameLayout(activity);
        // FrameLayout.LayoutParams is a MarginLayoutParams, which the bottomMargin cast in the
        // last assertion relies on.
        content.addView(game, new FrameLayout.LayoutParams(100, 100));
        ActivityHolder.getInstance().setActivity(activity);
        assertSame(activity, ActivityHolder.getInstance().getActivity());

        // The helper keeps its state in static fields, so they are reset here; values left by
        // another test would decide the assertions below.
        AdOverlayHelper.initialized = false;
        AdOverlayHelper.adPlaced = false;
        AdOverlayHelper.bottomMarginDp = 50;
        ActivityHolder.getInstance().launchTarget();
        // launchTarget posts its work to the main looper, which has to run before initialized can
        // be checked.
        ShadowLooper.idleMainLooper();

        assertTrue(AdOverlayHelper.initialized);
        // the marker class names are hidden strings, so no marker is found and nothing is placed
        assertFalse(AdOverlayHelper.adPlaced);
        assertTrue(AdOverlayHelper.attachPlaceholder(game, activity));
        // Two children: the game's view and the placeholder that attachPlaceholder added.
        assertEquals(2, content.getChildCount());
        // The expected margin goes through the same dpToPx, so the check holds at any screen
        // density.
        assertEquals(AdOverlayHelper.dpToPx(activity, 50), ((ViewGroup.MarginLayoutParams) game.getLayoutParams()).bottomMargin);
    }
}
