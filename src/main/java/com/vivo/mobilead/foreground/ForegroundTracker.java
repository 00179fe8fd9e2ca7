/*
 * Tracks whether the app is in the foreground and keeps a stack of live activity class names,
 * driven by activity lifecycle callbacks, and mirrors each foreground change to AdStateManager and
 * an optional Listener. Callers add package names to a pending cache, and PackageChangeReceiver,
 * registered on the current activity's application context, reports package names back through
 * onPackageAdded. Cache reads and writes run on a private HandlerThread, while popups are built on
 * the main thread. When a cached package turns ready, the app is in the foreground and the timeout
 * has passed, a LaunchHintPopup with that app's label is shown over the current activity.
 */
package com.vivo.mobilead.foreground;

import android.app.Activity;
import android.app.Application;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.manager.AdStateManager;
import com.vivo.mobilead.util.LaunchHintPopup;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ForegroundTracker {
    private static final String logTag = HexDecryptUtils.decrypt(new byte[]{}, 146);
    /**
     * All foreground state comes from these callbacks: creation pushes a name, resume clears
     * backgrounded and records the activity, a pause of the top activity sets backgrounded, and
     * destruction hides any popup and drops the name.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityCreated(Activity activity, Bundle bundle) {
            ForegroundTracker.this.pushActivity(activity);
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityStarted(Activity activity) {
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityResumed(Activity activity) {
            // The listener and AdStateManager are notified on every resume, even when already in
            // the foreground, so onForeground can fire many times in a row.
            ForegroundTracker.this.backgrounded = false;
            if (ForegroundTracker.this.listener != null) {
                ForegroundTracker.this.listener.onForeground();
            }
            AdStateManager.getInstance().onForeground();
            AdStateManager.getInstance().setForeground(!ForegroundTracker.this.backgrounded);
            ForegroundTracker.this.currentActivity = activity;
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityPaused(Activity activity) {
            // A pause of an activity that is not last on the stack leaves state unchanged; an
            // empty stack counts as top, so that pause still marks the app as backgrounded.
            if (ForegroundTracker.this.isTopActivity(activity)) {
                ForegroundTracker.this.backgrounded = true;
                if (ForegroundTracker.this.listener != null) {
                    ForegroundTracker.this.listener.onBackground();
                }
                AdStateManager.getInstance().onBackground();
                AdStateManager.getInstance().setForeground(!ForegroundTracker.this.backgrounded);
            }
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityStopped(Activity activity) {
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityDestroyed(Activity activity) {
            // The popup is dismissed when any activity is destroyed, not only the one it was shown
            // on.
            if (ForegroundTracker.this.loader != null) {
                ForegroundTracker.this.loader.hide();
                ForegroundTracker.this.loader = null;
            }
            ForegroundTracker.this.removeActivity(activity);
        }
    };
    /**
     * registerReceiver2 registers only while this is 0 and unregisterReceiver2 decrements only
     * above 0, so at most one registration is counted at a time.
     */
    private AtomicInteger receiverCount = new AtomicInteger(0);
    private Handler workerHandler;
    private HandlerThread workerThread;

    private ForegroundTracker() {
        // start() must run before getLooper(), which waits until the thread's looper exists.
        HandlerThread handlerThread = new HandlerThread(Base64DecryptUtils.decrypt(new byte[]{}, 224));
        this.workerThread = handlerThread;
        handlerThread.start();
        this.workerHandler = new Handler(this.workerThread.getLooper());
    }

    public static class InstanceHolder {
        /**
         * Class initialization creates the single instance on the first access to InstanceHolder.
         */
        private static final ForegroundTracker instance = new ForegroundTracker();

        public static ForegroundTracker getInstance() {
            return instance;
        }
    }

    public static ForegroundTracker getInstance() {
        return InstanceHolder.getInstance();
    }

    public void setTimeoutMs(long j) {
        // Negative values are ignored and keep the previous timeout.
        if (j >= 0) {
            this.timeoutMs = j;
        }
    }

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Starts at 0, so with the default timeout the first ready package passes the timeout check.
     */
    private long lastCheckTime;
    /**
     * Minimum gap between hints, default 300000 ms, which is five minutes.
     */
    private long timeoutMs = 300000L;
    /**
     * Gates only registerReceiver2 and addCacheEntry; onPackageAdded and loadAppInfo do not check
     * it.
     */
    private boolean enabled = true;
    public void setEnabled(boolean z) {
        this.enabled = z;
    }

    private PackageChangeReceiver receiver;

    /**
     * Oldest first, with the last element treated as the top; each class name appears once, so two
     * instances of one class share a single entry.
     */
    private final LinkedList<String> activityStack = new LinkedList<>();

    private boolean backgrounded = false;
    public boolean isInBackground() {
        return this.backgrounded;
    }

    public boolean isForeground() {
        return !this.backgrounded;
    }

    private Listener listener;

    public interface Listener {
        void onBackground();
        void onForeground();
    }

    /**
     * Keyed by package name in insertion order, so the scan in onPackageAdded visits the oldest
     * entries first.
     */
    private LinkedHashMap<String, CacheEntry> cacheMap = new LinkedHashMap<>();
    /**
     * Last resumed activity, never cleared here; it supplies the context for the receiver, the
     * package manager and popups.
     */
    private Activity currentActivity;

    public void registerLifecycle(Application application) {
        if (application == null) {
            return;
        }
        application.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private void pushActivity(Activity activity) {
        if (activity == null || activity.getClass() == null) {
            return;
        }
        if (TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            return;
        }
        String simpleName = activity.getClass().getSimpleName();
        // Removing before adding moves a repeat to the top: with [A, B], creating A again gives
        // [B, A].
        if (this.activityStack.contains(simpleName)) {
            this.activityStack.remove(simpleName);
        }
        this.activityStack.add(simpleName);
    }

    private void removeActivity(Activity activity) {
        if (activity == null || activity.getClass() == null || TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            return;
        }
        this.activityStack.remove(activity.getClass().getSimpleName());
    }

    public LinkedList<String> getActivityStack() {
        // Returns the live list, so changes made by a caller also change the top-activity checks.
        return this.activityStack;
    }

    public String getTopActivityName() {
        if (this.activityStack.isEmpty()) {
            return "";
        }
        return this.activityStack.getLast();
    }

    public boolean isTopActivity(Activity activity) {
        // An empty stack or an unnamed activity answers true rather than false.
        if (this.activityStack.size() == 0 || activity == null || activity.getClass() == null || TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            return true;
        }
        String simpleName = activity.getClass().getSimpleName();
        return simpleName.equals(this.activityStack.get(this.activityStack.size() - 1));
    }

    public Activity getCurrentActivity() {
        return this.currentActivity;
    }

    public void registerReceiver2() {
        // Needs a resumed activity for its application context.
        if (!this.enabled || this.currentActivity == null) {
            return;
        }
        this.workerHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // The check and the increment both run on the worker thread.
                if (ForegroundTracker.this.receiverCount.get() == 0) {
                    ForegroundTracker.this.receiverCount.incrementAndGet();
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 22));
                    intentFilter.addDataScheme(Base64DecryptUtils.decrypt(new byte[]{}, 127));
                    ForegroundTracker.this.receiver = new PackageChangeReceiver();
                    try {
                        // The overload that takes flags exists only from API 26 on.
                        if (Build.VERSION.SDK_INT >= 26) {
                            // 2 == Context.RECEIVER_EXPORTED
                            ForegroundTracker.this.currentActivity.getApplicationContext().registerReceiver(ForegroundTracker.this.receiver, intentFilter, 2);
                        } else {
                            ForegroundTracker.this.currentActivity.getApplicationContext().registerReceiver(ForegroundTracker.this.receiver, intentFilter);
                        }
                    } catch (Exception e) {
                        // A failed registration is only logged, and receiverCount stays at 1.
                        LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 125), Base64DecryptUtils.decrypt(new byte[]{}, 218));
                    }
                }
            }
        });
    }

    public void unregisterReceiver2() {
        if (this.currentActivity == null) {
            return;
        }
        // Runs on the caller's thread; extra calls with nothing counted do nothing.
        if (this.receiverCount.get() > 0) {
            this.receiverCount.decrementAndGet();
            try {
                this.currentActivity.getApplicationContext().unregisterReceiver(this.receiver);
            } catch (Exception unused) {
                LogUtils.logDebug(logTag, HexDecryptUtils.decrypt(new byte[]{}, 219));
            }
        }
    }

    public void onPackageAdded(final String str) {
        this.workerHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (TextUtils.isEmpty(str)) {
                    return;
                }
                // Packages that were never added through addCacheEntry are ignored.
                CacheEntry cacheEntry = (CacheEntry) ForegroundTracker.this.cacheMap.get(str);
                if (cacheEntry == null) {
                    return;
                }
                cacheEntry.setReady(true);
                // Example with the default 300000 ms: a hint at t=1,000,000 and a package at
                // t=1,200,000 give 200000, not over the limit, so the entry stays cached and
                // ready.
                boolean z = System.currentTimeMillis() - ForegroundTracker.this.lastCheckTime > ForegroundTracker.this.timeoutMs;
                if (ForegroundTracker.this.isForeground() && z) {
                    try {
                        // iterate over a snapshot so entries can be removed from the map on the way
                        Iterator it = new ArrayList<>(ForegroundTracker.this.cacheMap.entrySet()).iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            Map.Entry entry = (Map.Entry) it.next();
                            CacheEntry cacheEntry2 = (CacheEntry) entry.getValue();
                            if (cacheEntry2.isReady()) {
                                String str2 = (String) entry.getKey();
                                // Removed before the age check, so a ready entry older than ten
                                // minutes is dropped with no hint and the scan goes on.
                                ForegroundTracker.this.removeCacheEntry(str2);
                                // only entries cached within the last ten minutes get a launch hint
                                if (System.currentTimeMillis() - cacheEntry2.getTime() <= 600000) {
                                    ForegroundTracker.this.lastCheckTime = System.currentTimeMillis();
                                    ForegroundTracker.this.loadAppInfo(str2);
                                    // Stops after the first hint, so one broadcast shows at most
                                    // one popup and other ready entries wait.
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 157), Base64DecryptUtils.decrypt(new byte[]{}, 16) + e.getMessage());
                    }
                    // Reached only in the foreground and past the timeout; the receiver is
                    // unregistered once nothing is pending.
                    if (ForegroundTracker.this.cacheMap.size() == 0) {
                        ForegroundTracker.this.unregisterReceiver2();
                    }
                }
            }
        });
    }

    private void removeCacheEntry(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        this.cacheMap.remove(str);
    }

    /**
     * Popup currently shown; it is replaced in loadAppInfo and hidden when any activity is
     * destroyed.
     */
    private LaunchHintPopup loader;

    /**
     * A new key gets a not-ready entry stamped with the current time; a duplicate keeps its first
     * time stamp.
     */
    public void addCacheEntry(final String str) {
        if (!this.enabled) {
            return;
        }
        this.workerHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (TextUtils.isEmpty(str)) {
                    return;
                }
                CacheEntry cacheEntry = (CacheEntry) ForegroundTracker.this.cacheMap.get(str);
                if (cacheEntry == null) {
                    cacheEntry = new CacheEntry();
                    cacheEntry.setKey(str);
                    cacheEntry.setTime(System.currentTimeMillis());
                    cacheEntry.setReady(false);
                    ForegroundTracker.this.cacheMap.put(str, cacheEntry);
                }
            }
        });
    }

    public void loadAppInfo(final String str) {
        if (this.currentActivity == null) {
            return;
        }
        // The label lookup and popup both run on the main thread; a package with no label shows
        // nothing.
        this.mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    String queryAppLabel = ForegroundTracker.this.queryAppLabel(str);
                    if (TextUtils.isEmpty(queryAppLabel)) {
                        return;
                    }
                    // The previous popup is hidden so that only one is shown at a time.
                    if (ForegroundTracker.this.loader != null) {
                        ForegroundTracker.this.loader.hide();
                    }
                    ForegroundTracker.this.loader = new LaunchHintPopup(ForegroundTracker.this.currentActivity);
                    ForegroundTracker.this.loader.show(str, queryAppLabel);
                } catch (Exception e) {
                    LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 19), Base64DecryptUtils.decrypt(new byte[]{}, 163));
                }
            }
        });
    }

    /**
     * Returns an empty string with no activity, when the package is not installed
     * (getApplicationInfo throws NameNotFoundException, caught below) or on any other error.
     */
    private String queryAppLabel(String str) {
        Activity activity = this.currentActivity;
        if (activity == null) {
            return "";
        }
        PackageManager packageManager = activity.getApplicationContext().getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(str, 0);
            if (applicationInfo != null) {
                return packageManager.getApplicationLabel(applicationInfo).toString();
            }
            return "";
        } catch (Exception unused) {
            return "";
        }
    }
}
