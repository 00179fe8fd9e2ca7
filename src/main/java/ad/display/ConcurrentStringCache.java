/*
 * Holds one process-wide, thread-safe String-to-String map, shared through a public static field.
 */
package ad.display;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 支持高并发的String Map缓存
 */
public class ConcurrentStringCache {

    public static ConcurrentHashMap<String, String> entries = new ConcurrentHashMap<String, String>();

}
