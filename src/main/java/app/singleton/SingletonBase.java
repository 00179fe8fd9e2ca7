/*
 * Keeps at most one instance per SingletonBase subclass in a static map shared by all subclasses.
 * getInstance returns the stored instance for a class, or creates one with its no-argument
 * constructor and stores it. Because getInstance is synchronized, concurrent first calls to it
 * create a single instance.
 */
package app.singleton;

import java.util.HashMap;
import java.util.Map;

public abstract class SingletonBase {

    public static synchronized <E extends SingletonBase> SingletonBase getInstance(Class<E> type) {
        SingletonBase instance = null;
        if (InstanceMap.getInstances().containsKey(type)) {
            instance = (SingletonBase) InstanceMap.getInstances().get(type);
        } else {
            try {
                // Needs an accessible no-argument constructor. On either caught exception, the
                // stack trace is printed, nothing is stored and null is returned.
                instance = type.newInstance();
                InstanceMap.getInstances().put(type, instance);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    public static final class InstanceMap {

        /**
         * getInstances returns this as a raw Map, which is why reads above need a cast.
         */
        public static Map<Class<? extends SingletonBase>, SingletonBase> instances = new HashMap<>();

        public static Map getInstances() {
            return instances;
        }
    }

}
