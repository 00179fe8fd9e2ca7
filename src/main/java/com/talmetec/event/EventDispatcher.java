/*
 * Fans analytics calls out to AnalyticsListener implementations whose class names come from XML
 * config entries read when the application attaches its base context. It also forwards selected
 * calls to BehaviorTracker when that class can be obtained. Events with attributes are not
 * delivered on the caller's thread: event() copies them into a locked queue and wakes a background
 * thread. That thread drains the queue in batches, enriches each event through
 * sdkExtendParameters, and hands it to every listener and to BehaviorTracker. Most other callbacks
 * go straight to the listeners in registration order, so applicationAttachBaseContext must run
 * before init for listeners to receive init.
 */
package com.talmetec.event;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.toolkit.common.shared.support.util.Utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import sdk.core.behavior.BehaviorTracker;
import sdk.core.framework.internal.app.AppHolder;
import sdk.core.framework.internal.config.ConfigDecoder;
import sdk.core.framework.plugin.analytics.AnalyticsPlugin;
import sdk.core.framework.plugin.util.EntryLoader;
import sdk.core.framework.plugin.util.LocalPrefs;
import sdk.core.framework.plugin.util.SdkLog;
import app.config.loader.SessionTimer;
import sdk.core.listener.AnalyticsListener;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class EventDispatcher extends AnalyticsPlugin {

    public static final String TAG = null;

    /**
     * Queue shared between callers of event() and the dispatch thread, guarded by its own monitor;
     * each entry pairs an event name with a private copy of its attributes.
     */
    private final ArrayList<Map.Entry<String, HashMap<String, String>>> pendingEvents = new ArrayList<Map.Entry<String, HashMap<String, String>>>();

    /**
     * Filled by loadListeners during applicationAttachBaseContext and read by every callback;
     * registration order is delivery order.
     */
    private final List<AnalyticsListener> listeners = new ArrayList<AnalyticsListener>();

    /**
     * Tri-state probe result for BehaviorTracker: -1 not yet checked, 0 unavailable, 1 usable.
     */
    private int analyticsState = -1;

    /**
     * Guards init so the dispatch thread is started once; a second start() on the same Thread
     * would throw IllegalThreadStateException.
     */
    private boolean started = false;

    // Drains the queued events in the background and waits for event() to signal new ones.
    private Thread dispatchThread = new Thread() {

        @Override
        public void run() {
            // The anonymous subclass has no Runnable, so super.run() returns at once.
            super.run();
            // Reused batch buffer, so the queue lock is held only for the copy and not while
            // listeners run.
            ArrayList<Map.Entry<String, HashMap<String, String>>> events
                    = new ArrayList<Map.Entry<String, HashMap<String, String>>>();
            // The loop never exits; the catch below keeps the thread alive after any failure in
            // one pass.
            while (true) {
                try {
                    synchronized (pendingEvents) {
                        events.addAll(pendingEvents);
                        pendingEvents.clear();
                    }

                    if (events.size() > 0) {
                        dispatchEvents(AppHolder
                                .obtainInstance().getApplication(), events);
                        events.clear();
                    }

                    // The emptiness check and wait() share the dispatchThread monitor that event()
                    // notifies under, so a notify between the check and the wait cannot be missed.
                    synchronized (dispatchThread) {
                        boolean idle;
                        synchronized (pendingEvents) {
                            idle = pendingEvents.isEmpty();
                        }
                        // events queued while dispatching are handled without waiting for another notify
                        if (idle) {
                            dispatchThread.wait();
                        }
                    }
                    // After a wake-up the thread pauses 200 ms, so events queued in that window
                    // are drained together in the next batch.
                    Thread.sleep(200);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    SdkLog.info(HexDecryptUtils.decrypt(new byte[]{}, 250),
                            Base64DecryptUtils.decrypt(new byte[]{}, 114) + throwable);
                }
            }
        }

    };

    /**
     * Processes each entry in order; because the try wraps the whole loop, an exception on one
     * event skips the rest of the batch, which the caller then clears without retrying.
     */
    private void dispatchEvents(Application application, ArrayList<Map.Entry<String, HashMap<String, String>>> events) {
        try {
            if (events.isEmpty()) {
                return;
            }

            for (Map.Entry<String, HashMap<String, String>> each : events) {
                String eventKey = each.getKey();
                HashMap<String, String> attributes = each.getValue();
                // Mutates the queued copy in place, so the caller's original map never receives
                // the added fields.
                sdkExtendParameters(eventKey, attributes);
                // Listeners and BehaviorTracker get the same map, built after enrichment, so all
                // of them see identical attributes.
                HashMap<String, String> copiedAttributes = new HashMap<String, String>(attributes);
                SdkLog.debugWithStack(
                        Base64DecryptUtils.decrypt(new byte[]{}, 125),
                        HexDecryptUtils.decrypt(new byte[]{}, 218) + eventKey);
                for (AnalyticsListener listener : listeners) {
                    listener.event(application.getApplicationContext(), eventKey, copiedAttributes);
                }
                sendToAnalytics(eventKey, copiedAttributes);

            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            SdkLog.info(HexDecryptUtils.decrypt(new byte[]{}, 30),
                    HexDecryptUtils.decrypt(new byte[]{}, 141) + throwable);
        }
    }

    // Reads listener class names from the XML config entries and registers each once.
    private void loadListeners(Context context) {
        // Deduplication is only within this call; a second call registers every listener again,
        // since registerListener does not check the existing list.
        List<String> listeners = new ArrayList<String>();
        try {
            // Each returned entry is a separate XML document; the class name is the text of the
            // first element with the looked-up tag name, and entries without that element are
            // ignored.
            List<String> listenerBlackList
                    = EntryLoader.loadEntries(context, ConfigDecoder.obtain().decode(
                    HexDecryptUtils.decrypt(new byte[]{}, 21)));
            if (listenerBlackList == null || listenerBlackList.size() == 0) {
                return;
            }
            for (String each : listenerBlackList) {
                // A fresh DocumentBuilder per entry; a malformed entry throws SAXException, which
                // ends the whole loop, so later entries are not read.
                Element rootElement = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new ByteArrayInputStream(each.getBytes())).getDocumentElement();
                if (rootElement != null) {
                    Element element = (Element) rootElement
                            .getElementsByTagName(
                                    HexDecryptUtils.decrypt(new byte[]{}, 43)).item(0);
                    if (element != null
                            && !listeners.contains(element.getTextContent())) {
                        listeners.add(element.getTextContent());
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
        for (String each : listeners) {
            registerListener(each, context);
        }
    }

    /**
     * Loads the class through this plugin's own class loader and needs a public no-argument
     * constructor; classes that do not implement AnalyticsListener are ignored.
     */
    private void registerListener(String name, Context context) {
        if (name == null) {
            return;
        }
        ClassLoader classLoader = getClass().getClassLoader();
        try {
            Class<AnalyticsListener> rootClass = AnalyticsListener.class;
            Class clazz = classLoader.loadClass(name);
            if (!rootClass.isAssignableFrom(clazz)) {
                return;
            }
            AnalyticsListener analyticsNode = (AnalyticsListener) clazz.newInstance();
            listeners.add(analyticsNode);
        } catch (Exception e) {
            // listeners that cannot be loaded or created are skipped
        }
    }

    /**
     * Delegates to the per-class registry in AnalyticsPlugin and casts the result back to this
     * type.
     */
    public static EventDispatcher getInstance() {
        return (com.talmetec.event.EventDispatcher) AnalyticsPlugin.getInstance(
                com.talmetec.event.EventDispatcher.class);
    }

    /**
     * The probe runs only on the first call: if BehaviorTracker.getInstance() throws, the state
     * stays 0 and later calls skip forwarding without retrying.
     */
    public void sendToAnalytics(String eventName, HashMap<String, String> params) {
        if (analyticsState == -1) {
            analyticsState = 0;
            try {
                BehaviorTracker.getInstance();
                analyticsState = 1;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        if (analyticsState == 1) {
            // params may be null here; the level and plain-name callers pass null explicitly.
            BehaviorTracker.getInstance().keyBehaviorEvent(eventName, params);
        }
    }

    @Override
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (AnalyticsListener each : listeners) {
            each.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void activityOnCreate(Activity activity) {
        for (AnalyticsListener each : listeners) {
            each.onCreate(activity);
        }
    }

    @Override
    public void activityOnDestroy(Activity activity) {
        for (AnalyticsListener each : listeners) {
            each.onDestroy(activity);
        }
    }

    @Override
    public void activityOnPause(Activity activity) {
        for (AnalyticsListener each : listeners) {
            each.onPause(activity);
        }
    }

    @Override
    public void activityOnResume(Activity activity) {
        for (AnalyticsListener each : listeners) {
            each.onResume(activity);
        }
    }

    /**
     * Listeners are created here and not in init, so they exist before any other callback reaches
     * them.
     */
    @Override
    public void applicationAttachBaseContext(Application application, Context base) {
        loadListeners(application);
        for (AnalyticsListener each : listeners) {
            each.applicationAttachBaseContext(application);
        }
    }

    @Override
    public void applicationOnCreate(Application application) {
        for (AnalyticsListener each : listeners) {
            each.applicationOnCreate(application);
        }
    }

    @Override
    public void bonus(double cashAmount, int coinAmount) {
        for (AnalyticsListener each : listeners) {
            each.bonus(cashAmount, coinAmount);
        }
    }

    @Override
    public void bonus(String item, int itemAmount, double currencyAmount, int reason) {
        for (AnalyticsListener each : listeners) {
            each.bonus(item, itemAmount, currencyAmount, reason);
        }
    }

    @Override
    public void buy(String item, int itemAmount, double currencyAmount) {
        for (AnalyticsListener each : listeners) {
            each.buy(item, itemAmount, currencyAmount);
        }
    }

    @Override
    public void crashUpload(String extraName, HashMap<String, Object> extraData) {
        // One try around the loop means an exception from one listener stops delivery to the
        // listeners after it, but does not propagate to the caller.
        try {
            for (AnalyticsListener each : listeners) {
                each.crashUpload(extraName, extraData);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void event(Context context, String eventName) {
        // Names with the looked-up prefix are rerouted to the queued path with an empty map, so
        // they receive sdkExtendParameters enrichment; others go to listeners synchronously and to
        // BehaviorTracker with null params.
        if (!TextUtils.isEmpty(eventName) && eventName.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 160))) {
            event(context, eventName, new HashMap<String, String>());
        } else {
            for (AnalyticsListener each : listeners) {
                each.event(context, eventName);
            }
            sendToAnalytics(eventName, (HashMap<String, String>) null);
        }
    }

    @Override
    public void event(Context context, String eventName, String label) {
        // A null label falls back to the two-argument form, so prefix routing applies as well.
        if (label == null) {
            event(context, eventName);
        } else {
            for (AnalyticsListener each : listeners) {
                each.event(context, eventName, label);
            }
            // BehaviorTracker receives the label keyed by the event name itself; for example, name
            // "x" with label "y" sends {"x": "y"}.
            HashMap<String, String> params = new HashMap<String, String>(1);
            params.put(eventName, label);
            sendToAnalytics(eventName, params);
        }
    }

    @Override
    public void event(Context context, String eventName, HashMap<String, String> attributes) {
        try {
            // The attributes are copied before queueing, so later changes by the caller do not
            // affect the event; a null map makes the HashMap constructor throw
            // NullPointerException, which the catch logs before dropping the event.
            synchronized (pendingEvents) {
                pendingEvents.add(new AbstractMap.SimpleEntry<String, HashMap<String, String>>(eventName,
                        new HashMap<String, String>(attributes)));
            }

            // Wakes the dispatch thread if it is waiting; if it is mid-batch, the loop's emptiness
            // check picks the new entry up instead.
            synchronized (dispatchThread) {
                dispatchThread.notify();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            SdkLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 144),
                    Base64DecryptUtils.decrypt(new byte[]{}, 101) + throwable);
        }
    }

    @Override
    public void eventValue(Context context, String eventName, HashMap<String, String> attributes, int eventValue) {
        // Only listeners receive this call; nothing is queued or sent to BehaviorTracker.
        for (AnalyticsListener each : listeners) {
            each.eventValue(context, eventName, attributes, eventValue);
        }
    }

    @Override
    public void failLevel(String levelId, String cause) {
        for (AnalyticsListener each : listeners) {
            each.failLevel(levelId, cause);
        }
        // The level id is appended to a looked-up prefix; for example, id "3" becomes that prefix
        // followed by "3", with no params.
        sendToAnalytics(Base64DecryptUtils.decrypt(new byte[]{}, 11) + levelId, (HashMap<String, String>) null);
    }

    @Override
    public void finishLevel(String levelId, String result) {
        for (AnalyticsListener each : listeners) {
            each.finishLevel(levelId, result);
        }
        sendToAnalytics(Base64DecryptUtils.decrypt(new byte[]{}, 140) + levelId, (HashMap<String, String>) null);
    }

    @Override
    public void init(Context context) {
        // Only the first call does any work; later calls return without re-running listener init
        // or resending the startup events.
        if (!started) {
            started = true;
            if (dispatchThread != null) {
                dispatchThread.start();
            }

            // Runs after the thread starts, but listener init cannot race with queued events,
            // since none are queued until the event() calls below.
            for (AnalyticsListener each : listeners) {
                each.init(context);
            }

            // The preference read here decides whether the extra first-run event is sent before
            // the event sent on every init.
            boolean isFirstTime = LocalPrefs.getInt(
                    HexDecryptUtils.decrypt(new byte[]{}, 162), 0) == 0;

            if (isFirstTime) {
                LocalPrefs.putInt(Base64DecryptUtils.decrypt(new byte[]{}, 234), 1);
                event(context, HexDecryptUtils.decrypt(new byte[]{}, 1));
            }
            event(context, HexDecryptUtils.decrypt(new byte[]{}, 179));
        }
    }

    @Override
    public void limitedEvent(Context context, String eventName, HashMap<String, String> attributes) {
        // A non-null map is the caller's own and is modified in place with the four limit fields.
        if (attributes == null) {
            attributes = new HashMap<String, String>();
        }
        String value = Utils.getLimitTag();
        attributes.put(Base64DecryptUtils.decrypt(new byte[]{}, 100), value);
        value = "" + Utils.getLimitCount();
        attributes.put(HexDecryptUtils.decrypt(new byte[]{}, 210), value);
        value = "" + Utils.getLimitTotal();
        attributes.put(HexDecryptUtils.decrypt(new byte[]{}, 167), value);
        value = "" + Utils.getLimitFlag();
        attributes.put(Base64DecryptUtils.decrypt(new byte[]{}, 84), value);
        // Delivered synchronously on the calling thread, bypassing the queue, sdkExtendParameters
        // and BehaviorTracker.
        for (AnalyticsListener each : listeners) {
            each.event(context, eventName, attributes);
        }

    }

    @Override
    public void onPageEnd(String pageName) {
        for (AnalyticsListener each : listeners) {
            each.onPageEnd(pageName);
        }
    }

    @Override
    public void onPageStart(String pageName) {
        for (AnalyticsListener each : listeners) {
            each.onPageStart(pageName);
        }
    }

    @Override
    public void pay(double cashAmount, double virtualCurrencyAmount, int paymentType) {
        for (AnalyticsListener each : listeners) {
            each.pay(cashAmount, virtualCurrencyAmount, paymentType);
        }
    }

    @Override
    public void pay(double virtualCurrencyAmount, String item, int itemAmount, double currencyAmount, int reason) {
        for (AnalyticsListener each : listeners) {
            each.pay(virtualCurrencyAmount, item, itemAmount, currencyAmount, reason);
        }
    }

    @Override
    public void profileSignIn(String accountName) {
        for (AnalyticsListener each : listeners) {
            each.profileSignIn(accountName);
        }
    }

    @Override
    public void profileSignIn(String platform, String uniqueSign) {
        for (AnalyticsListener each : listeners) {
            each.profileSignIn(platform, uniqueSign);
        }
    }

    @Override
    public void profileSignOff() {
        for (AnalyticsListener each : listeners) {
            each.profileSignOff();
        }
    }

    @Override
    public void realTimeUpload(String extraName, HashMap<String, Object> extraData) {
        try {
            // Same single-try pattern as crashUpload: the first throwing listener ends delivery
            // for this call.
            for (AnalyticsListener each : listeners) {
                each.realTimeUpload(extraName, extraData);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    // Adds the elapsed time (capped at 40 seconds in one entry) to matching events.
    @Override
    public void sdkExtendParameters(String eventName, HashMap<String, String> attributes) {
        try {
            // Runs on the dispatch thread for every queued event, but only names with the
            // looked-up prefix are changed.
            if (!TextUtils.isEmpty(eventName) && eventName.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 96))) {
                int startSeconds = SessionTimer.sharedInstance()
                        .elapsedSeconds();
                String key;
                String value;
                // Example: 55 elapsed seconds writes "40" under one key plus a fixed key-value
                // pair; 12 seconds writes "12" under a different key.
                if (startSeconds > 40) {
                    attributes.put(Base64DecryptUtils.decrypt(new byte[]{}, 161),
                            "" + 40);
                    key = Base64DecryptUtils.decrypt(new byte[]{}, 39);
                    value = Base64DecryptUtils.decrypt(new byte[]{}, 253);
                } else {
                    key = HexDecryptUtils.decrypt(new byte[]{}, 202);
                    value = "" + startSeconds;
                }
                attributes.put(key, value);
                key = Base64DecryptUtils.decrypt(new byte[]{}, 25);
                // Milliseconds are an int product, so for 55 seconds this writes "55000"; beyond
                // 2,147,483 seconds the value wraps negative.
                attributes.put(key, "" + startSeconds * 1000);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void setAccountId(String accountId) {
        for (AnalyticsListener each : listeners) {
            each.setAccountId(accountId);
        }
    }

    @Override
    public void setFirstLaunchEvent(Context context, List<String> events) {
        for (AnalyticsListener each : listeners) {
            each.setFirstLaunchEvent(context, events);
        }
    }

    @Override
    public void setOpenGLContext(GL10 openGLContext) {
        for (AnalyticsListener each : listeners) {
            each.setOpenGLContext(openGLContext);
        }
    }

    @Override
    public void setPlayerLevel(int level) {
        for (AnalyticsListener each : listeners) {
            each.setPlayerLevel(level);
        }
        // The level number is appended to a looked-up prefix to form the BehaviorTracker event
        // name, for example level 7 gives that prefix followed by "7".
        sendToAnalytics(HexDecryptUtils.decrypt(new byte[]{}, 230) + level, (HashMap<String, String>) null);
    }

    @Override
    public void startLevel(String levelId) {
        for (AnalyticsListener each : listeners) {
            each.startLevel(levelId);
        }
        // Uses the same prefix-plus-id naming as failLevel and finishLevel, each with its own
        // prefix.
        sendToAnalytics(Base64DecryptUtils.decrypt(new byte[]{}, 100) + levelId, (HashMap<String, String>) null);
    }

    @Override
    public void trackCommonParameter(Map<String, Object> parameter) {
        for (AnalyticsListener each : listeners) {
            each.trackCommonParameter(parameter);
        }
    }

    @Override
    public void trackCustomParameter(String customState) {
        for (AnalyticsListener each : listeners) {
            each.trackCustomParameter(customState);
        }
    }

    @Override
    public void use(String item, int itemAmount, double currencyAmount) {
        for (AnalyticsListener each : listeners) {
            each.use(item, itemAmount, currencyAmount);
        }
    }

}
