/*
 * Static helpers that pass each submit overload on to the given Guava ListeningExecutorService and
 * return its future, typed as a plain Future.
 */
package concurrent.defaults;

import com.google.common.util.concurrent.ListeningExecutorService;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public final class ListeningExecutorDefaults {
	public static Future submit(ListeningExecutorService L, Callable c){
		return L.submit(c);
	}
	public static Future submit(ListeningExecutorService L, Runnable r){
		return L.submit(r);
	}
	public static Future submit(ListeningExecutorService L, Runnable r, Object o){
		return L.submit(r,o);
	}
}
