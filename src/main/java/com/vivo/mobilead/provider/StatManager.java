/*
 * Fetches identifier strings from a content provider through one background worker, keeps them in
 * static fields and counts how often each lookup yields a value. A fetch method posts a request
 * with sendMessage, and sendAndWait blocks the caller on the shared lock for up to 2 seconds. The
 * Handler thread queries ProviderAccessor, stores the answer, counts it and notifies the lock.
 * After the first attempt at a lookup, a UriObserver is registered so that later provider changes
 * post the same request again. A task started at construction sends the counters in one bulk
 * insert every 600 seconds and then zeroes them.
 */
package com.vivo.mobilead.provider;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.Method;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class StatManager {
    private static volatile StatManager instance = null;
    private static Context appContext = null;
    private static volatile ProviderAccessor senderObject = null;
    /**
     * Cached result of checkValidity. Only a true result sticks, because isVerified runs the check
     * again whenever this is false.
     */
    private static boolean isVerified = false;
    private static HandlerThread thread = null;
    private static Handler handler = null;
    /**
     * Success and failure counters keyed by request type. The fetch methods count types 0, 1 and 2
     * from the cached value they return, and the worker counts types 8, 9 and 10 from each
     * provider answer. A null id counts as a failure.
     */
    private static int typeZeroSuccess = 0;
    private static int typeZeroFailure = 0;
    private static int typeOneSuccess = 0;
    private static int typeOneFailure = 0;
    private static int typeTwoSuccess = 0;
    private static int typeTwoFailure = 0;
    private static int typeEightSuccess = 0;
    private static int typeEightFailure = 0;
    private static int typeNineSuccess = 0;
    private static int typeNineFailure = 0;
    private static int typeTenSuccess = 0;
    private static int typeTenFailure = 0;
    private static String globalId = null;
    private static String itemId = null;
    private static String appId = null;
    private static String extraId = null;
    /**
     * Monitor shared by sendAndWait, which waits on it, and the worker, which notifies it after
     * each handled request.
     */
    private static Object lock = new Object();
    /**
     * There is at most one observer per type. registerObserver creates each one lazily and never
     * replaces it.
     */
    private static UriObserver globalObserver = null;
    private static UriObserver itemObserver = null;
    private static UriObserver appObserver = null;

    private StatManager() {
        // The worker thread starts before the accessor exists. This works because nothing is
        // posted until a fetch method runs on the finished instance.
        initWorker();
        senderObject = new ProviderAccessor(appContext);
        getAppVersionCode(appContext);
    }

    public static int getTypeZeroSuccess() {
        return typeZeroSuccess;
    }

    public static int getTypeZeroFailure() {
        return typeZeroFailure;
    }

    public static int getTypeTenFailure() {
        return typeTenFailure;
    }

    // Every 10 minutes, reports the collected counters and resets them.
    private void schedulePeriodicReport() {
        // Single-thread scheduler with a fixed delay: the first report runs 600 seconds after
        // construction, and each later one runs 600 seconds after the previous one finishes.
        Executors.newScheduledThreadPool(1).scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // Skips the report when all twelve counters are zero, so an idle period sends
                // nothing.
                if (StatManager.getTypeZeroSuccess() + StatManager.getTypeZeroFailure() + StatManager.getTypeEightSuccess() + StatManager
                        .getTypeEightFailure() + StatManager.getTypeOneSuccess() + StatManager
                        .getTypeOneFailure() + StatManager.getTypeNineSuccess() + StatManager
                        .getTypeNineFailure() + StatManager.getTypeTwoSuccess() + StatManager
                        .getTypeTwoFailure() + StatManager.getTypeTenSuccess() + StatManager
                                .getTypeTenFailure() > 0) {
                    ContentValues[] contentvalue = null;
                    ContentValues values = new ContentValues();
                    String group1;
                    // Each entry pairs the fetch counters of one request type with the worker
                    // counters for the same request: 0 with 8, 1 with 9 and 2 with 10.
                    group1 = formatCountersFor(StatManager.this, StatManager.getTypeZeroSuccess
                            (), StatManager.getTypeZeroFailure(), StatManager
                            .getTypeEightSuccess(), StatManager.getTypeEightFailure());
                    values.put(Base64DecryptUtils.decrypt(new byte[]{}, 38), group1);
                    group1 = formatCountersFor(StatManager.this, StatManager.getTypeOneSuccess(), StatManager.getTypeOneFailure(),
                            StatManager.getTypeNineSuccess(), StatManager.getTypeNineFailure());

                    values.put(Base64DecryptUtils.decrypt(new byte[]{}, 162), group1);
                    group1 = formatCountersFor(StatManager.this, StatManager.getTypeTwoSuccess(),
                            StatManager.getTypeTwoFailure(), StatManager.getTypeTenSuccess(),
                            StatManager.getTypeTenFailure());

                    values.put(HexDecryptUtils.decrypt(new byte[]{}, 8), group1);

                    // All three groups go into a single row.
                    contentvalue = new ContentValues[1];
                    contentvalue[0] = values;

                    // Runs on the scheduler thread through the same accessor the worker uses, not
                    // through the worker's queue.
                    getSender().bulkInsert3(7, Base64DecryptUtils.decrypt(new byte[]{}, 128), contentvalue);
                    // Each setter returns its argument, so this nesting writes 0 into every
                    // counter in the chain. The next line does the same for types 8 to 10 and
                    // assigns typeTenSuccess directly.
                    setTypeTwoFailure(setTypeTwoSuccess(setTypeOneFailure(setTypeOneSuccess(setTypeZeroFailure(setTypeZeroSuccess(0))))));
                    setTypeTenFailure(StatManager.typeTenSuccess = setTypeNineFailure(setTypeNineSuccess(setTypeEightFailure(setTypeEightSuccess(0)))));
                }
            }
        }, 600, 600, TimeUnit.SECONDS);
    }

    public static int getTypeOneSuccess() {
        return typeOneSuccess;
    }

    public static int getTypeOneFailure() {
        return typeOneFailure;
    }

    public static int getTypeNineSuccess() {
        return typeNineSuccess;
    }

    public static int getTypeNineFailure() {
        return typeNineFailure;
    }

    public static ProviderAccessor getSender() {
        return senderObject;
    }

    public static int getTypeTwoSuccess() {
        return typeTwoSuccess;
    }

    public static int getTypeTwoFailure() {
        return typeTwoFailure;
    }

    public static int getTypeTenSuccess() {
        return typeTenSuccess;
    }

    public static int getTypeEightFailure() {
        return typeEightFailure;
    }

    /**
     * Creates the dedicated HandlerThread and its Handler. This must run before any sendMessage
     * call, and the constructor ensures that by calling it first.
     */
    private static void initWorker() {
        thread = new HandlerThread(Base64DecryptUtils.decrypt(new byte[]{}, 202));
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                int requestType;
                // Only messages with what 11, as built by sendMessage, are handled. Any other
                // message is logged as an error and does not notify the lock.
                if (msg.what == 11) {
                    requestType = msg.getData().getInt(HexDecryptUtils.decrypt(new byte[]{}, 133));
                    String value = msg.getData().getString(HexDecryptUtils.decrypt(new byte[]{}, 254));
                    try {
                        // Blocking provider query on the worker thread. If it throws, storing and
                        // counting are skipped, but control still reaches the notify below.
                        value = StatManager.getSender().queryValue(requestType, value);
                        switch (requestType) {
                            case 0:
                                // Unlike types 1 and 2, a null answer overwrites the cached global
                                // id and is counted as a type 8 failure.
                                setGlobalId(value);
                                recordEvent(8, getGlobalId());
                                break;
                            case 1:
                                // A null answer keeps the previous item id. The count below then
                                // records the cached value, so a failed query still counts as a
                                // success when an earlier id exists.
                                if (value == null) {
                                    LogUtil.logError(Base64DecryptUtils.decrypt(new byte[]{}, 219), HexDecryptUtils.decrypt(new byte[]{}, 164));
                                } else {
                                    setItemId(value);
                                }
                                recordEvent(9, getItemId());
                                break;
                            case 2:
                                if (value == null) {
                                    LogUtil.logError(Base64DecryptUtils.decrypt(new byte[]{}, 121), HexDecryptUtils.decrypt(new byte[]{}, 133));
                                } else {
                                    setAppId(value);
                                }
                                recordEvent(10, getAppId());
                                break;
                            case 3:
                                if (value == null) {
                                    // Types 3 and 5 only log a null answer. Otherwise the value
                                    // passes through an identity method and is not stored.
                                    LogUtil.logError(HexDecryptUtils.decrypt(new byte[]{}, 2), Base64DecryptUtils.decrypt(new byte[]{}, 4));
                                } else {
                                    StatManager.keepString(value);
                                }
                                break;
                            case 4:
                                // Stored even when null, so fetchExtraId sees exactly the last
                                // answer.
                                setExtraId(value);
                                break;
                            case 5:
                                if (value == null) {
                                    LogUtil.logError(Base64DecryptUtils.decrypt(new byte[]{}, 201), Base64DecryptUtils.decrypt(new byte[]{}, 72));
                                } else {
                                    StatManager.keepValue(value);
                                }
                                break;
                        }
                    } catch (Exception e) {
                        String error = HexDecryptUtils.decrypt(new byte[]{}, 212) + e.toString();
                        LogUtil.logError(Base64DecryptUtils.decrypt(new byte[]{}, 236), error);
                    }
                    // Wake the thread waiting in sendAndWait
                    synchronized (StatManager.getLock()) {
                        StatManager.getLock().notify();
                    }
                } else {
                    LogUtil.logError(HexDecryptUtils.decrypt(new byte[]{}, 188), Base64DecryptUtils.decrypt(new byte[]{}, 231));
                }
            }
        };
    }

    public static Object getLock() {
        return lock;
    }

    public String fetchGlobalId() {
        // Fast path: a cached id is counted as a type 0 success and returned without touching the
        // worker.
        String globalId = getGlobalId();
        if (globalId == null) {
            // With no cached id, asks the worker and blocks up to 2 seconds, then registers one
            // observer so later provider changes refresh the cache.
            sendAndWait(0, null);
            if (globalObserver == null) {
                registerObserver(appContext, 0, null);
            }
        } else {
            countEvent(0, globalId);
            return getGlobalId();
        }
        // Counts whatever the worker stored. After a timeout or a null answer the id is still null
        // and counts as a failure.
        countEvent(0, getGlobalId());
        return getGlobalId();
    }

    public static int getTypeEightSuccess() {
        return typeEightSuccess;
    }

    public static String getGlobalId() {
        return globalId;
    }

    public static String getItemId() {
        return itemId;
    }

    public String fetchExtraId() {
        // Always queries, with no cache check and no counting. After a timeout it returns whatever
        // was stored before.
        sendAndWait(4, null);
        return extraId;
    }

    /**
     * Same flow as fetchGlobalId, for type 1. The request argument and the observer URI suffix are
     * separate strings.
     */
    public String fetchItemId() {
        String itemId = getItemId();
        if (itemId == null) {
            sendAndWait(1, HexDecryptUtils.decrypt(new byte[]{}, 120));
            if (itemObserver == null) {
                registerObserver(appContext, 1, HexDecryptUtils.decrypt(new byte[]{}, 5));
            }
        } else {
            countEvent(1, itemId);
            return getItemId();
        }
        countEvent(1, getItemId());
        return getItemId();
    }

    // Verified when either reflected lookup returns its expected value.
    private static void checkValidity() {
        // Verification starts as true. It becomes false only when the first lookup misses its
        // expected value and the second lookup misses too.
        String checkIndex = Base64DecryptUtils.decrypt(new byte[]{}, 33);
        boolean verified = true;
        String checkItem = decodeWithReflection(checkIndex, HexDecryptUtils.decrypt(new byte[]{}, 240));
        if (!HexDecryptUtils.decrypt(new byte[]{}, 8).equals(checkItem)) {
            String validateItem = decodeWithReflection(Base64DecryptUtils.decrypt(new byte[]{}, 227),
                    HexDecryptUtils.decrypt(new byte[]{}, 223));
            if (!Base64DecryptUtils.decrypt(new byte[]{}, 179).equals(validateItem)) {
                verified = false;
            }
        }
        isVerified = verified;
    }

    // Calls a static (String, String) method looked up by reflection; returns fallback on failure.
    private static String decodeWithReflection(String name, String fallback) {
        // Invokes a static two-string method of a class found by name, passing the given name and
        // a fixed second argument. invoke ignores the clazz receiver for a static method. The
        // fallback is not passed on; it is only returned when the lookup or the call throws.
        try {
            Class<?> clazz = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 230));
            Method method = clazz.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 122), String.class, String.class);

            return (String) method.invoke(clazz, name, Base64DecryptUtils.decrypt(new byte[]{}, 156));
        } catch (Exception e) {
            // Exceptions are logged and fall through to the fallback. Other throwables return the
            // fallback directly.
            String tag = Base64DecryptUtils.decrypt(new byte[]{}, 109);
            try {
                LogUtil.logError(tag, Base64DecryptUtils.decrypt(new byte[]{}, 172) + e.getMessage());
            } catch (Throwable ignored) {
                // a failing log call must not break the lookup
            }
        } catch (Throwable t) {
            return fallback;
        }
        return fallback;
    }

    /**
     * Synchronized so that two threads cannot both create and register an observer for the same
     * type. Types other than 0, 1 and 2 are ignored.
     */
    private static synchronized void registerObserver(Context app, int type, String res) {
        Uri toEmptyUri;
        switch (type) {
            case 0:
                if (globalObserver == null) {
                    // Needs instance to be set already, which holds when a fetch method on the
                    // singleton calls this.
                    globalObserver = new UriObserver(instance, 0, null);

                    toEmptyUri = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 223));
                    // Type 0 watches its URI and all descendant URIs. Types 1 and 2 watch one
                    // exact URI, built by appending res or the app's package name.
                    app.getContentResolver().registerContentObserver(toEmptyUri, true, globalObserver);
                    return;
                }
                break;
            case 1:
                if (itemObserver == null) {
                    itemObserver = new UriObserver(instance, 1, res);

                    toEmptyUri = Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 64) + res);
                    app.getContentResolver().registerContentObserver(toEmptyUri, false, itemObserver);
                    return;
                }
                break;
            case 2:
                if (appObserver == null) {
                    appObserver = new UriObserver(instance, 2, res);

                    toEmptyUri = Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 222) + app.getPackageName());
                    app.getContentResolver().registerContentObserver(toEmptyUri, false, appObserver);
                    return;
                }
                break;
            default:
                return;
        }
    }

    public static int setTypeEightSuccess(int typeEightSuccess) {
        StatManager.typeEightSuccess = typeEightSuccess;
        return typeEightSuccess;
    }

    public static int setTypeZeroSuccess(int typeZeroSuccess) {
        StatManager.typeZeroSuccess = typeZeroSuccess;
        return typeZeroSuccess;
    }

    public static int setTypeTenFailure(int typeTenFailure) {
        StatManager.typeTenFailure = typeTenFailure;
        return typeTenFailure;
    }

    public static int setTypeZeroFailure(int typeZeroFailure) {
        StatManager.typeZeroFailure = typeZeroFailure;
        return typeZeroFailure;
    }

    public static String keepString(String str) {
        return str;
    }

    public static int setTypeEightFailure(int typeEightFailure) {
        StatManager.typeEightFailure = typeEightFailure;
        return typeEightFailure;
    }

    public static String setExtraId(String extraId) {
        StatManager.extraId = extraId;
        return extraId;
    }

    public static int setTypeNineFailure(int typeNineFailure) {
        StatManager.typeNineFailure = typeNineFailure;
        return typeNineFailure;
    }

    public static int setTypeOneSuccess(int typeOneSuccess) {
        StatManager.typeOneSuccess = typeOneSuccess;
        return typeOneSuccess;
    }

    public static int setTypeOneFailure(int typeOneFailure) {
        StatManager.typeOneFailure = typeOneFailure;
        return typeOneFailure;
    }

    public static int setTypeNineSuccess(int typeNineSuccess) {
        StatManager.typeNineSuccess = typeNineSuccess;
        return typeNineSuccess;
    }

    public static int setTypeTwoSuccess(int typeTwoSuccess) {
        StatManager.typeTwoSuccess = typeTwoSuccess;
        return typeTwoSuccess;
    }

    public static int setTypeTwoFailure(int typeTwoFailure) {
        StatManager.typeTwoFailure = typeTwoFailure;
        return typeTwoFailure;
    }

    // Posts the request to the worker and waits up to 2 seconds for its answer.
    private void sendAndWait(int type, String res) {
        synchronized (getLock()) {
            sendMessage(type, res);
            long start = SystemClock.uptimeMillis();
            try {
                // Returns on notify, on timeout or spuriously. Callers do not check the outcome
                // here; they read the cached field afterwards.
                getLock().wait(2000);
            } catch (InterruptedException e) {
                LogUtil.logError(
                        HexDecryptUtils.decrypt(new byte[]{}, 72),
                        Base64DecryptUtils.decrypt(new byte[]{}, 163));
            }

            // Elapsed uptime decides whether to log a timeout. An answer after 300 ms gives 300
            // and no log; no answer gives about 2000 and one info line.
            if (SystemClock.uptimeMillis() - start >= 2000L) {
                LogUtil.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 105), Base64DecryptUtils.decrypt(new byte[]{}, 41));
            }

        }
    }

    public static String setItemId(String itemId) {
        StatManager.itemId = itemId;
        return itemId;
    }

    /**
     * Only types 0, 1, 2, 8, 9 and 10 have counters; any other type changes nothing. A null id is
     * a failure, and any other value is a success.
     */
    private static void countEvent(int type, String id) {
        switch (type) {
            case 0:
                if (id == null) {
                    typeZeroFailure++;
                } else {
                    typeZeroSuccess++;
                }
                break;
            case 1:
                if (id == null) {
                    typeOneFailure++;
                } else {
                    typeOneSuccess++;
                }
                break;
            case 2:
                if (id == null) {
                    typeTwoFailure++;
                } else {
                    typeTwoSuccess++;
                }
                break;
            case 8:
                if (id == null) {
                    typeEightFailure++;
                } else {
                    typeEightSuccess++;
                }
                break;
            case 9:
                if (id == null) {
                    typeNineFailure++;
                } else {
                    typeNineSuccess++;
                }
                break;
            case 10:
                if (id == null) {
                    typeTenFailure++;
                } else {
                    typeTenSuccess++;
                }
                break;
        }
    }

    public static StatManager getInstance(Context ctxt) {
        // Returns null until the reflective check passes, so callers must handle a null manager.
        if (isVerified()) {
            return initInstance(ctxt);
        }
        return null;
    }

    public static String keepValue(String str) {
        return str;
    }

    /**
     * Reads the version code of a package given by name and returns 0 when it is not installed.
     * The constructor does not use the result.
     */
    private static int getAppVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        int versionCode = 0;
        try {
            pi = pm.getPackageInfo(Base64DecryptUtils.decrypt(new byte[]{}, 144), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static boolean isVerified() {
        // A false result is never cached, so every call before success runs both reflective
        // lookups again.
        if (!isVerified) {
            checkValidity();
        }
        return isVerified;
    }

    public static String setAppId(String appId) {
        StatManager.appId = appId;
        return appId;
    }

    public static String setGlobalId(String globalId) {
        StatManager.globalId = globalId;
        return globalId;
    }

    public static String getAppId() {
        return appId;
    }

    /**
     * Static bridge that lets the anonymous report task reach the private formatter.
     */
    public static String formatCountersFor(StatManager manager, int success, int failure, int success1, int failure1) {
        return manager.formatCounters(success, failure, success1, failure1);
    }

    private String formatCounters(int success, int failure, int success1, int failure1) {
        StringBuffer sb = new StringBuffer();
        // Joins the four counts in argument order with three separator strings. For 3, 1, 2, 0 the
        // result holds 3, 1, 2 and 0 in that order, with the separators between them.
        sb.append(success).append(HexDecryptUtils.decrypt(new byte[]{}, 149)).append(failure).append(Base64DecryptUtils.decrypt(new byte[]{}, 151)).append(success1).append(Base64DecryptUtils.decrypt(new byte[]{}, 108)).append(failure1);
        return sb.toString();
    }

    private static StatManager initInstance(Context ctxt) {
        // The first non-null context wins and later contexts are ignored. The application context
        // is preferred, with the given context as fallback if it is null.
        if (appContext == null) {
            if (ctxt == null) {
                // A null context with nothing stored yet returns null and creates no singleton.
                return null;
            }
            appContext = ctxt.getApplicationContext();
            if (appContext == null) {
                appContext = ctxt;
            }
        }
        // Double-checked locking on the volatile instance. Scheduling starts inside the lock, so
        // the report task is created only once.
        if (instance == null) {
            synchronized (StatManager.class) {
                if (instance == null) {
                    instance = new StatManager();
                    instance.schedulePeriodicReport();
                }
            }
        }
        return instance;
    }

    public static void recordEvent(int type, String value) {
        countEvent(type, value);
    }

    public void sendMessage(int type, String res) {
        // what 11 is the only code the worker's handler accepts.
        Message msg = handler.obtainMessage();
        msg.what = 11;
        Bundle data = new Bundle();
        data.putInt(Base64DecryptUtils.decrypt(new byte[]{}, 135), type);
        // The string argument is attached only for types 1, 2 and 6. Types 0 and 4 send just the
        // type.
        switch (type) {
            case 1:
                data.putString(Base64DecryptUtils.decrypt(new byte[]{}, 135), res);
                break;
            case 2:
                data.putString(Base64DecryptUtils.decrypt(new byte[]{}, 135), res);
                break;
            case 6:
                data.putString(Base64DecryptUtils.decrypt(new byte[]{}, 135),
                        res);
                break;
        }
        msg.setData(data);
        // Returns at once. UriObserver calls this directly, so refreshes triggered by the observer
        // never wait on the lock.
        handler.sendMessage(msg);
    }
}
