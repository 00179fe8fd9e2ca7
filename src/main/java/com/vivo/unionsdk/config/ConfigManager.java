/*
 * Keeps server-supplied configuration pairs in a SharedIdStore and decides, on each refresh,
 * whether to serve the stored values or fetch new ones. init must run before any other method,
 * because it creates the store, the listener list and the main-thread Handler. refresh queues a
 * listener, then skips the server when the requested type is listed in the store or when the last
 * request time kept by SwitchManager is still within the stored interval. Otherwise it calls
 * requestFromServer, whose callback saves the map built by ConfigParser and records the request
 * time. Listeners are called on the main thread and cleared after each notification.
 */
package com.vivo.unionsdk.config;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.SdkConfig;
import com.vivo.unionsdk.SwitchManager;
import com.vivo.unionsdk.core.CookieHelper;
import com.vivo.unionsdk.net.DataLoadCallback;
import com.vivo.unionsdk.net.DataLoader;
import com.vivo.unionsdk.net.DataResult;
import com.vivo.unionsdk.net.LoadError;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 配置管理器
 */
public class ConfigManager {

    public interface RefreshListener{
        void onRefreshed();
    }

    public static class InstanceHolder {
        private static final ConfigManager INSTANCE = new ConfigManager();

        public static ConfigManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Used when the store holds no interval. refresh multiplies the stored number by minuteMillis,
     * so the default of 60 means one hour.
     */
    private static long defaultIntervalSeconds = 60;
    private static long minuteMillis = 60 * 1000;
    private SharedIdStore store;
    private Context context;
    private List<RefreshListener> listeners;
    private boolean loading;
    private Handler mainHandler;

    private ConfigManager(){
    }

    public static ConfigManager getInstance(){
        return InstanceHolder.getInstance();
    }

    public void init(Context context){
        // Only the application context is kept, so the singleton does not hold on to an Activity.
        this.context = context.getApplicationContext();
        store = new SharedIdStore(this.context);
        listeners = new Vector<>();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public String getValue(String key, String defaultValue){
        return store.getValue(key, defaultValue);
    }

    public void refresh(String for_type, RefreshListener listener){
        String msg_for_type = Base64DecryptUtils.decrypt(new byte[]{}, 2) + for_type;
        LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 167), msg_for_type);
        // Listeners wait in the shared list until the next notifyListeners run, which may serve
        // several refresh calls at once.
        if(listener != null) {
            listeners.add(listener);
        }
        boolean needUpdate = false;
        String for_types = store.getValue(HexDecryptUtils.decrypt(new byte[]{}, 0), "");
        // contains is a substring test on the stored string, so a for_type that is part of a
        // longer listed name also matches.
        if(!TextUtils.isEmpty(for_type) && for_types.contains(for_type)) {
            LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 101), Base64DecryptUtils.decrypt(new byte[]{}, 185));
            needUpdate = true;
        }
        long lastTime = SwitchManager.getInstance(context).getLastRequestTime();
        try {
            String updateIntervalSecondStr = store.getValue(HexDecryptUtils.decrypt(new byte[]{}, 225), String.valueOf(defaultIntervalSeconds));
            // Example: a stored "30" gives 30 × 60,000 = 1,800,000 ms. A non-numeric value throws,
            // is logged below and leaves needUpdate unchanged, so the type check alone decides.
            long updateIntervalSeconds = Integer.parseInt(updateIntervalSecondStr);
            long updateIntervalMillis = updateIntervalSeconds * minuteMillis;
            LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 60), HexDecryptUtils.decrypt(new byte[]{}, 74) + updateIntervalMillis);
            LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 54), Base64DecryptUtils.decrypt(new byte[]{}, 218) + lastTime);
            LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 73), Base64DecryptUtils.decrypt(new byte[]{}, 148) + System.currentTimeMillis());
            // still inside the update interval: no server request
            if (lastTime + updateIntervalMillis > System.currentTimeMillis()) {
                needUpdate = true;
            }
        } catch (Exception e) {
            LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 108),HexDecryptUtils.decrypt(new byte[]{}, 236) + e);
        }
        // needUpdate true means the stored values are current enough: listeners get them and no
        // request is made.
        if(needUpdate){
            notifyListeners();
        }else{
            // With a lastTime of 0, as before any recorded request, listeners wait for the server.
            // Otherwise they get the stored values now. Because that first run clears the list,
            // the later notify reaches only listeners added while the request runs.
            if(lastTime != 0) {
                notifyListeners();
            }
            requestFromServer(for_type);
        }
    }

    private void notifyListeners() {
        // Posting keeps listener calls on the main thread, whatever thread refresh or the network
        // callback runs on.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for(RefreshListener listener: listeners){
                    listener.onRefreshed();
                }
                listeners.clear();
            }
        });
    }

    private void requestFromServer(String for_type){
        Map<String, String> params = new HashMap<>();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 247), HexDecryptUtils.decrypt(new byte[]{}, 247));
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 115), for_type);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 141), Base64DecryptUtils.decrypt(new byte[]{}, 213));
        // On API level 29 and above, an extra value read from a new SharedIdStore is sent as well.
        if(Build.VERSION.SDK_INT >= 29){
            SharedIdStore store = new SharedIdStore(context);
            String storedValue = store.getValue(HexDecryptUtils.decrypt(new byte[]{}, 92), "");
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 200), storedValue);
        }
        String account = CookieHelper.getInstance(context).getLastAccount();
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 43), account);
        DataLoader.load(SdkConfig.DATA_URL, params, new DataLoadCallback() {
            @Override
            public void onDataLoadSucceeded(DataResult result) {
                Map<String, String> values = (Map<String, String>) result.getData();
                if(values != null) {
                    // The values are saved before notifying, so listeners that call getValue in
                    // onRefreshed see them.
                    store.saveValues(values);
                }
                notifyListeners();
                // Only a successful load moves the request time forward. After a failure, the
                // interval is still measured from the previously recorded time.
                SwitchManager.getInstance(context).setLastRequestTime(System.currentTimeMillis());
                loading = false;
            }

            @Override
            public void onDataLoadFailed(LoadError error) {
                LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 52), Base64DecryptUtils.decrypt(new byte[]{}, 223) + error.toString());
                // Listeners are still notified on failure, so they fall back to whatever the store
                // already holds.
                notifyListeners();
                loading = false;
            }

        }, new ConfigParser(context));

    }

}
