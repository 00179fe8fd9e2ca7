package app.registry;

import android.util.SparseArray;

import java.util.HashMap;

// A registry of components: for each interface, its implementations by index.
public interface ComponentStore {
    /**
     * ServiceLocator registers every value and ignores the keys and indexes.
     */
    HashMap<Class, SparseArray<Object>> getInstances();
}
