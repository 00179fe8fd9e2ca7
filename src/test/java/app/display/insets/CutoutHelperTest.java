package app.display.insets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import device.name.BrandNameProvider;
import device.name.DeviceNameProvider;

@RunWith(RobolectricTestRunner.class)
public class CutoutHelperTest {

    /** A screen without a cutout has no notch and its safe rect is the whole visible frame; the device name falls back to the brand. */
    @Test
    public void screenWithoutCutoutIsWhollySafeAndTheNameIsTheBrand() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Rect visible = new Rect();
        // The expected rect is read from the same decor view, so the equality compares like with
        // like.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visible);

        assertFalse(CutoutHelper.hasNotch(activity));
        assertEquals(visible, CutoutHelper.getSafeArea(activity));

        DeviceNameProvider names = DeviceNameProvider.forCurrentDevice();
        // Robolectric's default Build values select the brand fallback.
        assertTrue(names instanceof BrandNameProvider);
        assertEquals(Build.BRAND, names.getBrandName());
    }
}
