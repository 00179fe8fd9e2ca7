/*
 * Static helpers that pass each scheduling call, with its delay values and TimeUnit, unchanged to
 * the given ListeningScheduledExecutorService and return its ScheduledFuture.
 */
package concurrent.defaults;

import com.google.common.util.concurrent.ListeningScheduledExecutorService;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class ListeningScheduledExecutorDefaults {
	public static ScheduledFuture schedule(ListeningScheduledExecutorService L, Callable c, long i, TimeUnit t){
		return L.schedule(c,i,t);
	}
	public static ScheduledFuture schedule(ListeningScheduledExecutorService L, Runnable r, long i, TimeUnit t){
		return L.schedule(r,i,t);
	}
	/**
	 * The first run starts i units after scheduling, and later runs start every j units, counted
	 * from one start time to the next.
	 */
	public static ScheduledFuture scheduleAtFixedRate(ListeningScheduledExecutorService L, Runnable r, long i, long j, TimeUnit t){
		return L.scheduleAtFixedRate(r,i,j,t);
	}
	/**
	 * Here j is the gap from the end of one run to the start of the next.
	 */
	public static ScheduledFuture scheduleWithFixedDelay(ListeningScheduledExecutorService L, Runnable r, long i, long j, TimeUnit t){
		return L.scheduleWithFixedDelay(r,i,j,t);
	}
}
