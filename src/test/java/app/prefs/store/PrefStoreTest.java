package app.prefs.store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.launcher.core.LaunchManager;

@RunWith(RobolectricTestRunner.class)
public class PrefStoreTest {

    @Before
    public void setUp() {
        LaunchManager.obtainInstance().init(RuntimeEnvironment.getApplication());
    }

    /** Bytes go to MMKV as base64 text and come back whole; a key PrefStore does not know keeps nothing. */
    @Test
    public void bytesRoundTripThroughMmkvAndUnknownKeysKeepNothing() {
        // Holds a zero byte and 0xFF (-1 as a Java byte), values that a lossy text round trip
        // would change.
        byte[] value = {0, 1, (byte) 0xFF, 42};
        PrefStore.saveBytes(19, value);
        assertArrayEquals(value, PrefStore.loadBytes(19));

        // PrefStore has no slot for key 99, so the save is dropped and the load gives the default
        // 0.
        PrefStore.saveInt(99, 7);
        assertEquals(0, PrefStore.loadInt(99));
    }
}
