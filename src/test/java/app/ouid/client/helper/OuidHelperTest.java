package app.ouid.client.helper;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OuidHelperTest {

    /** On a device without the OUID service the client says it is not supported. */
    @Test
    public void deviceWithoutTheServiceIsNotSupported() {
        // Robolectric's default application has no OUID service, which is the case checked here.
        OuidHelper.init(RuntimeEnvironment.getApplication());
        assertFalse(OuidHelper.isSupported());
    }
}
