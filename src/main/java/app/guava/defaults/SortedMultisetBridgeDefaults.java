package app.guava.defaults;

import com.google.common.collect.SortedMultisetBridge;

import java.util.Set;

// Static bodies of the interface's default methods.
public final class SortedMultisetBridgeDefaults {
    /**
     * Delegates to the bridge's elementSet; each distinct element appears once.
     */
    public static Set $default$elementSet(SortedMultisetBridge sortedMultisetBridge) {
        return sortedMultisetBridge.elementSet();
    }
}
