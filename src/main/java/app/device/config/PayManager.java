package app.device.config;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.OO.O.pay.BasePayChannel;
import com.sdk.base.BaseAppInitializer;
import com.android.hgj.start.IStart;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.payment.PayStatistics;
import com.config.ConfigHelper;
import com.ly.ttkpbl.vivo.R;
import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import app.config.loader.ConfigLoader;
import app.config.loader.ThreadUtils2;
import app.config.loader.PrefsHelper;
import app.config.loader.MMKVStore;
import app.config.loader.AppLog2;
import app.config.loader.MainHandler;
import app.config.loader.DeviceUtils;
import app.singleton.SingletonBase;
import app.launcher.core.LaunchManager;
import app.launcher.config.ConfigDecoder;
import app.registry.ServiceLocator;
import app.model.Detail;
import app.model.Settings2;
import analytics.bridge.AnalyticsManager;
import app.task.ThreadPoolManager;
import app.util.toast.DensityUtils;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class PayManager extends SingletonBase {

    /**
     * Static, so every instance shares them; parseConfigXml clears and refills both, and init and
     * loadPlugins create one object per name in list order.
     */
    public static final List<String> pluginClassNames = new ArrayList();
    public static final List<String> channelClassNames = new ArrayList();
    /**
     * Cached persisted pay type; 0 means not read yet, so getSavedPayType goes back to MMKVStore
     * while the stored value is also 0.
     */
    public int savedPayType;
    /**
     * Config key text mapped to a pay type; entries without a type element get 1, and
     * updateMarketType derives marketType from the values.
     */
    public final HashMap<String, Integer> payTypeMap = new HashMap();
    /**
     * 0 means no market channel; set only by updateMarketType and used as the fallback in
     * resolvePayType and getDefaultPayType.
     */
    public int marketType = 0;
    /**
     * Filled in config order by init; findChannel and initChannelByType act on the first channel
     * with a matching pay type.
     */
    public final List<BasePayChannel> channels = new ArrayList();
    /**
     * initChannel removes plugins that report isInited while it scans, so this list shrinks as
     * plugins finish.
     */
    public final List<BaseAppInitializer> plugins = new ArrayList();
    /**
     * Results queued by queuePayRequest while no PayResultCallback exists; addResultCallback
     * replays them and clears the list.
     */
    public final List<PayParams> pendingRequests = new ArrayList();
    /**
     * openExitGame tries openExitGameCallback first, then this action, then the built-in exit
     * dialog.
     */
    public Runnable defaultExitAction = null;
    public Runnable openExitGameCallback = null;
    public Runnable moreGameAction = null;
    public Runnable certificationAction = null;
    public Runnable initCallback = null;
    public Runnable loginAction = null;
    public Runnable privilegeGameAction = null;
    /**
     * Run each time setvivoPrivilegeGame is called, after the new privilege action is stored.
     */
    public Runnable deferredPrivilegeAction = null;
    /**
     * 0 means unresolved; getDefaultPayType fills it lazily from currentPayCode.
     */
    public int defaultPayType = 0;
    /**
     * -1 means no code yet; setCurrentPayCode re-resolves only when the code changes.
     */
    public int currentPayCode = -1;
    /**
     * Remembers the last URL handed to downloadFile so repeated setCurrentPayCode calls with the
     * same URL don't download again.
     */
    public String lastDownloadUrl = "";
    public boolean inited = false;
    public boolean configLoaded = false;
    public boolean pluginsLoaded = false;
    public PayListener payListener = null;
    public List<PayResultCallback> payResultCallbacks = new ArrayList();
    /**
     * Above 0 counts as logged in; once it is 2, setLoginStatus ignores every later value.
     */
    public int loginStatus = 0;
    public String logTag = HexDecryptUtils.decrypt(new byte[]{}, 49);
    public List<PaySubResultCallback> paySubResultCallbacks = new ArrayList();
    /**
     * Used by handlePayRequest for failed version-1 requests: it passes the same params to the
     * channel of pay type 13, but only when that channel exists and is already initialised.
     */
    public PayCallback payCallback = new PayCallback() {
        @Override
        public void onPayFinished(final PayParams params) {
            BasePayChannel channel = PayManager.this.findChannel(13);
            if (channel != null && channel.isInited()) {
                AppLog2.debugWithStack(PayManager.this.logTag, Base64DecryptUtils.decrypt(new byte[]{}, 89));
                channel.pay(LaunchManager.obtainInstance().getCurrentActivity(), params);
            }

        }
    };
    /**
     * init calls its init; requestPay asks it whether to show a limit dialog, and handlePayRequest
     * records every outcome with it.
     */
    public RewardTimer orderHandler = new RewardTimer();
    /**
     * Written only inside UI-thread runnables posted by showLoading and dismissLoading.
     */
    public ProgressDialog loadingDialog = null;

    public interface PayStateListener {
        void onPayAction(PayParams payParams);
        void onInit();
    }

    /**
     * onPayRequest is called by handlePayRequest for request versions 1 and 2; onChannelReady by
     * notifyChannelReady and by setPayListener for channels already initialised.
     */
    public interface PayListener {
        void onPayRequest(PayParams payParams);

        void onChannelReady(BasePayChannel channel);
    }

    /**
     * Called by dispatchToResultCallbacks with each result from queuePayRequest or from
     * pendingRequests.
     */
    public interface PayResultCallback {
        void onPayResult(PayParams payParams);
    }

    public interface PayCallback {
        void onPayFinished(PayParams payParams);
    }

    /**
     * Declares no methods; addPaySubResultCallback only stores instances.
     */
    public interface PaySubResultCallback {
    }

    public interface CertificationListener {
    }

    /**
     * SingletonBase hands out one shared instance per class, so all callers share the lists, flags
     * and hooks below.
     */
    public static PayManager getManager() {
        return (PayManager) SingletonBase.getInstance(PayManager.class);
    }

    /**
     * The flag is set before parsing, so a parse that fails or finds nothing is not retried on
     * later calls; updateMarketType must run after parsing because it reads payTypeMap.
     */
    public void loadConfig(Context context) {
        synchronized (this) {
            if (!this.configLoaded) {
                this.configLoaded = true;
                parseConfigXml(context);
                updateMarketType();
                AppLog2.debugWithStack(this.logTag, HexDecryptUtils.decrypt(new byte[]{}, 69) + this.marketType);
            }
        }
    }

    /**
     * Each config entry is a separate XML document; from its root the first element of each of
     * four tag names gives a channel class name, a plugin class name, a key and a pay type. Class
     * names are added only if not already listed. An IOException, parser or SAX exception stops
     * the loop, so later entries are skipped, but the lists keep what was already parsed and
     * logConfigEntries still runs.
     */
    public final void parseConfigXml(Context context) {
        pluginClassNames.clear();
        channelClassNames.clear();
        this.payTypeMap.clear();
        try {
            List<String> list = ConfigLoader.loadEntries(context, ConfigDecoder.obtain().decode(HexDecryptUtils.decrypt(new byte[]{}, 77)));
            // An empty or null list returns here, leaving all three collections cleared and
            // skipping logConfigEntries.
            if (list == null || list.size() == 0) {
                AppLog2.debugWithStack(this.logTag, Base64DecryptUtils.decrypt(new byte[]{}, 253));
                return;
            }
            AppLog2.debugWithStack(this.logTag, Base64DecryptUtils.decrypt(new byte[]{}, 188) + list.size());
            for (String entry : list) {
                // getBytes uses the platform default charset to turn the entry back into bytes for
                // the parser.
                Element documentElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(entry.getBytes())).getDocumentElement();
                if (documentElement == null) {
                    continue;
                } else {
                    Element element = (Element) documentElement.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[]{}, 126)).item(0);
                    if (!(element == null || channelClassNames.contains(element.getTextContent()))) {
                        channelClassNames.add(element.getTextContent());
                    }
                    Element element2 = (Element) documentElement.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 55)).item(0);
                    if (!(element2 == null || pluginClassNames.contains(element2.getTextContent()))) {
                        pluginClassNames.add(element2.getTextContent());
                    }
                    Element element3 = (Element) documentElement.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[]{}, 30)).item(0);
                    String textContent = element3 != null ? element3.getTextContent() : "";
                    Element element4 = (Element) documentElement.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[]{}, 59)).item(0);
                    // A type element with text "11" gives 11; a missing or empty element gives 1.
                    // Non-numeric text throws NumberFormatException, which none of the three catch
                    // clauses handle, so it propagates out of parseConfigXml and loadConfig.
                    int i = element4 != null && element4.getTextContent() != null && element4.getTextContent().length() > 0
                            ? Integer.parseInt(element4.getTextContent()) : 1;
                    // An entry without key text adds nothing to payTypeMap even when it names a
                    // type.
                    if (textContent.length() > 0) {
                        this.payTypeMap.put(textContent, Integer.valueOf(i));
                    }
                }
            }
        } catch (IOException e) {
            AppLog2.info(this.logTag, HexDecryptUtils.decrypt(new byte[]{}, 192) + e.getMessage());
        } catch (ParserConfigurationException e2) {
            AppLog2.info(this.logTag, HexDecryptUtils.decrypt(new byte[]{}, 178) + e2.getMessage());
        } catch (SAXException e3) {
            AppLog2.info(this.logTag, HexDecryptUtils.decrypt(new byte[]{}, 209) + e3.getMessage());
        }
        logConfigEntries();
    }

    /**
     * Builds the channels from channelClassNames, so it must run after loadConfig; if it runs
     * first, the list is empty and the set flag keeps init from ever creating channels.
     */
    public void init(Context context) {
        synchronized (this) {
            if (!this.inited) {
                this.inited = true;
                this.orderHandler.init(Base64DecryptUtils.decrypt(new byte[]{56, 74, 110, 43, 110, 47, 75, 88, 121, 76, 106, 90, 111, 80, 43, 78, 54, 73, 118, 107, 108, 118, 73, 61, 10}, 134));
                for (String className : channelClassNames) {
                    ClassLoader classLoader = getClass().getClassLoader();
                    try {
                        Class<BasePayChannel> cls = BasePayChannel.class;
                        // Any failure (class not found, no public no-arg constructor, constructor
                        // throwing) is swallowed and that name is skipped; classes that are not
                        // BasePayChannel subtypes are ignored.
                        Class loadClass = classLoader.loadClass(className);
                        if (cls.isAssignableFrom(loadClass)) {
                            BasePayChannel channel = (BasePayChannel) loadClass.newInstance();
                            this.channels.add(channel);
                        }
                    } catch (Exception e) {
                    }
                }
                boolean z = false;
                for (BasePayChannel channel : this.channels) {
                    // Channels with pay attribute 1 are not initialised here; they are initialised
                    // on demand through initChannelByType or requestPay.
                    if (channel.getPayAttribute() != 1) {
                        initChannel(channel);
                    } else if (!z) {
                        z = true;
                    }
                }
                OrderRequestManager.getInstance().initOrderSettings(context);
                // Uses the launcher's active context, not the context passed to init.
                PrefsHelper.init(getCurrentContext());
                // Tells the callback store whether any created channel has one of the pay types
                // checked by containsSpecialChannel.
                if (ServiceLocator.callbackStore != null) {
                    ServiceLocator.callbackStore.setHasSpecialChannel(containsSpecialChannel(this.channels));
                }
            }
        }
    }

    /**
     * Returns true on the first channel whose pay type is 104, 106, 107 or 113; null or empty
     * lists give false.
     */
    public final boolean containsSpecialChannel(List<BasePayChannel> list) {
        if (list == null || list.size() == 0) {
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            int payType = list.get(i).getPayType();
            if (payType == 104 || payType == 106 || payType == 107 || payType == 113) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any value outside 10, 11 and 13 wins outright, taken in HashMap iteration order, which is
     * not defined, so two such values can yield either one. Otherwise {10, 11} gives 13, only 11
     * gives 11, only 10 gives 10, and a map holding only 13 gives 0. Example: {a:10, b:11} gives
     * 13; {a:10, b:5} gives 5.
     */
    public final void updateMarketType() {
        boolean z;
        if (this.payTypeMap.isEmpty()) {
            this.marketType = 0;
            return;
        }
        for (String key : this.payTypeMap.keySet()) {
            Integer num = this.payTypeMap.get(key);
            if (!(num.intValue() == 13 || num.intValue() == 11 || num.intValue() == 10)) {
                this.marketType = num.intValue();
                return;
            }
        }
        if (this.payTypeMap.containsValue(10) && this.payTypeMap.containsValue(11)) {
            z = true;
        } else {
            z = false;
        }
        if (z) {
            this.marketType = 13;
            return;
        }
        if (this.payTypeMap.containsValue(11)) {
            this.marketType = 11;
        } else if (this.payTypeMap.containsValue(10)) {
            this.marketType = 10;
        } else {
            this.marketType = 0;
        }
    }

    /**
     * Returns whether the channel is usable now. An already initialised channel reports its init
     * to PayStatistics, with fee info only once isInitFinished is true, and returns true.
     * Otherwise, if a plugin of the same pay type is still uninitialised, returns false without
     * touching the channel, so channels wait for their plugin; initialised plugins are pruned
     * along the way.
     */
    public final boolean initChannel(BasePayChannel channel) {
        if (channel.isInited()) {
            if (channel.isInitFinished()) {
                PayStatistics.reportChannelInit(channel.getPayType(), channel.getFeeInfoString());
            } else {
                PayStatistics.reportChannelInit(channel.getPayType(), "");
            }
            return true;
        }
        Iterator<BaseAppInitializer> it = this.plugins.iterator();
        while (it.hasNext()) {
            BaseAppInitializer next = it.next();
            if (next.isInited()) {
                it.remove();
            } else if (next.getPayType() == channel.getPayType()) {
                return false;
            }
        }
        // The result of the channel's own init decides the return value; it receives the active
        // context.
        return channel.init(LaunchManager.obtainInstance().getActiveContext());
    }

    /**
     * Reads pluginClassNames, so loadConfig must run first; applicationAttachBaseContext keeps
     * this order. Reflection failures are swallowed per class, as in init.
     */
    public void loadPlugins() {
        synchronized (this) {
            if (!this.pluginsLoaded) {
                this.pluginsLoaded = true;
                for (String className : pluginClassNames) {
                    ClassLoader classLoader = getClass().getClassLoader();
                    try {
                        Class<BaseAppInitializer> cls = BaseAppInitializer.class;
                        Class loadClass = classLoader.loadClass(className);

                        if (cls.isAssignableFrom(loadClass)) {
                            BaseAppInitializer plugin = (BaseAppInitializer) loadClass.newInstance();
                            this.plugins.add(plugin);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    public Application getApplication() {
        return LaunchManager.obtainInstance().getApplication();
    }

    public Context getCurrentContext() {
        return LaunchManager.obtainInstance().getActiveContext();
    }

    public void notifyChannelReady(BasePayChannel channel) {
        if (this.payListener != null) {
            this.payListener.onChannelReady(channel);
        }
    }

    /**
     * Replays onChannelReady for channels already initialised so a listener set late still learns
     * about them; passing null only clears the listener.
     */
    public void setPayListener(PayListener listener) {
        this.payListener = listener;
        if (listener != null) {
            for (BasePayChannel channel : this.channels) {
                if (channel != null && channel.isInited()) {
                    this.payListener.onChannelReady(channel);
                }
            }
        }
    }

    public void addPaySubResultCallback(PaySubResultCallback paySubResultCallback) {
        if (paySubResultCallback != null) {
            this.paySubResultCallbacks.add(paySubResultCallback);
        }
    }

    public void runPrivilegeCallback() {
        if (this.privilegeGameAction != null) {
            this.privilegeGameAction.run();
        }
    }

    // the game was opened again through the privilege launch intent
    public void handleNewIntent() {
        runPrivilegeCallback();
    }

    // the player confirmed the exit: close the loading dialog and let the channels release the game activity
    public void onExitGame() {
        dismissLoading();
        Activity activity = LaunchManager.obtainInstance().getCurrentActivity();
        if (activity != null) {
            activityOnDestroy(activity);
        }
    }

    public void runInitCallback() {
        if (this.initCallback != null) {
            this.initCallback.run();
        }
    }

    /**
     * Resolves lazily when no default exists yet and a positive pay code was set; resolvePayType
     * may initialise channels as a side effect. A default of 10 or more, or a marketType of 0,
     * returns the default; otherwise marketType wins. Example: marketType 11 with default 3
     * returns 11; with default 10 returns 10; marketType 0 with default 3 returns 3.
     */
    public int getDefaultPayType() {
        if (this.defaultPayType == 0 && this.currentPayCode > 0) {
            setDefaultPayType(resolvePayType(this.currentPayCode));
        }
        if (getMarketType() == 0 || this.defaultPayType >= 10) {
            return this.defaultPayType;
        }
        return getMarketType();
    }

    /**
     * The pay type is resolved on the UI thread, so defaultPayType changes after this method
     * returns; the download URL is checked on every call, whether or not the code changed.
     */
    public void setCurrentPayCode(final int payCode) {
        if (this.currentPayCode != payCode) {
            this.currentPayCode = payCode;
            ThreadUtils2.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int resolved = PayManager.this.resolvePayType(payCode);
                    if (resolved != PayManager.this.getDefaultPayType()) {
                        PayManager.this.setDefaultPayType(resolved);
                    }
                }
            });
        }
        final String downloadUrl = ConfigHelper.getConfig(HexDecryptUtils.decrypt(new byte[]{}, 53));
        if (downloadUrl.length() > 0 && !this.lastDownloadUrl.equals(downloadUrl)) {
            this.lastDownloadUrl = downloadUrl;
            // The download runs on the shared thread pool into the app's files directory, keeping
            // network I/O off the calling thread.
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    PayManager.this.downloadFile(PayManager.this.getApplication().getFilesDir().getAbsolutePath(), downloadUrl);
                }
            });
        }
    }

    /**
     * A stored value of 0 is indistinguishable from not cached, so each call rereads MMKVStore
     * until a nonzero type is saved.
     */
    public int getSavedPayType() {
        if (this.savedPayType == 0) {
            this.savedPayType = MMKVStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 213), 0);
        }
        return this.savedPayType;
    }

    public int getMarketType() {
        return this.marketType;
    }

    // Maps a pay code to the pay type of an available channel, 0 when none fits.
    public int resolvePayType(int i) {
        // Each branch returns its channel type only if initChannelByType succeeds for it; codes 7,
        // 9 and anything above 14 or below 0 return 0.
        switch (i) {
            case 0:
            case 1:
                return getFallbackPayType();
            case 2:
                return initChannelByType(1) ? 1 : 0;
            case 3:
                return initChannelByType(3) ? 3 : 0;
            case 4:
                return initChannelByType(5) ? 5 : 0;
            case 5:
                return initChannelByType(6) ? 6 : 0;
            case 6:
                return initChannelByType(7) ? 7 : 0;
            case 8:
                return initChannelByType(2) ? 2 : 0;
            case 10:
                return initChannelByType(10) ? 10 : 0;
            // Returns 10 without checking or initialising any channel.
            case 14:
                return 10;
            case 11:
                return initChannelByType(11) ? 11 : 0;
            case 12:
                // Code 12 tries the market channel, and if it fails getFallbackPayType tries the
                // same channel again, so a failure ends in 0.
                return initChannelByType(marketType) ? marketType : getFallbackPayType();

            case 13:
                return initChannelByType(13) ? 13 : getFallbackPayType();
            default:
                return 0;
        }
    }

    /**
     * With marketType 0 this succeeds only if some channel reports pay type 0.
     */
    public final int getFallbackPayType() {
        if (initChannelByType(this.marketType)) {
            return this.marketType;
        }
        return 0;
    }

    /**
     * Only the first channel with the type is tried; a later channel with the same type is never
     * considered. No match returns false.
     */
    public boolean initChannelByType(int mPayType) {
        for (BasePayChannel channel : this.channels) {
            if (channel.getPayType() == mPayType) {
                return initChannel(channel);
            }
        }
        return false;
    }

    public BasePayChannel findChannel(int mPayType) {
        for (BasePayChannel channel : this.channels) {
            if (channel.getPayType() == mPayType) {
                return channel;
            }
        }
        return null;
    }

    public void setDefaultPayType(int i) {
        defaultPayType = i;
    }

    /**
     * True when the feature flags contain the looked-up token or any exit hook is set.
     */
    public boolean isExitGame() {
        String featureFlags = Utils.getFeatureFlags();
        if (featureFlags.contains(HexDecryptUtils.decrypt(new byte[]{}, 145)) || this.openExitGameCallback != null || this.defaultExitAction != null || this.openExitGameCallback != null) {
            return true;
        }
        return false;
    }

    /**
     * True when no certification action is registered.
     */
    public boolean isCertificationed() {
        if (this.certificationAction == null) {
            return true;
        }
        return false;
    }

    public boolean isMoreGame() {
        if (this.moreGameAction != null) {
            return true;
        }
        return false;
    }

    /**
     * The showing check runs on the calling thread, while the dialog is created later on the UI
     * thread; nothing is shown if no activity is current. The title and message texts depend on
     * the channel name.
     */
    public void showLoading() {
        if (this.loadingDialog == null || !this.loadingDialog.isShowing()) {
            AppLog2.debugWithStack(this.logTag, Base64DecryptUtils.decrypt(new byte[]{}, 27));
            ThreadUtils2.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (LaunchManager.obtainInstance().getCurrentActivity() == null) {
                        return;
                    }
                    if (Utils.getChannelName().equals(HexDecryptUtils.decrypt(new byte[]{}, 117))) {
                        PayManager.this.loadingDialog = ProgressDialog.show(LaunchManager.obtainInstance().getCurrentActivity(), HexDecryptUtils.decrypt(new byte[]{}, 123), Base64DecryptUtils.decrypt(new byte[]{}, 210));
                        return;
                    }
                    PayManager.this.loadingDialog = ProgressDialog.show(LaunchManager.obtainInstance().getCurrentActivity(), HexDecryptUtils.decrypt(new byte[]{}, 243), HexDecryptUtils.decrypt(new byte[]{}, 245));
                }
            });
        }
    }

    /**
     * Posts the dismissal unless a dialog exists that is not showing; the posted runnable always
     * clears the reference, so a later showLoading creates a fresh dialog.
     */
    public void dismissLoading() {
        if (this.loadingDialog == null || this.loadingDialog.isShowing()) {
            AppLog2.debugWithStack(this.logTag, Base64DecryptUtils.decrypt(new byte[]{}, 254));
            ThreadUtils2.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (PayManager.this.loadingDialog != null) {
                        PayManager.this.loadingDialog.dismiss();
                    }
                    PayManager.this.loadingDialog = null;
                }
            });
        }
    }

    /**
     * Runs on the UI thread and saves the pay type before any check, so even failed requests
     * update the saved type. The checks run in order: limit dialog, retryTimes of 0 or less, no
     * matching channel or a channel of type 0, channel not initialised. Each failure sets result
     * code 1 and goes to handlePayRequest; only a request passing all four reaches channel.pay.
     */
    public void requestPay(final PayParams params) {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int retryTimes = params.getRetryTimes();
                int payType = params.getPayType();
                PayManager.this.saveSavedPayType(payType);
                if (PayManager.this.orderHandler != null && PayManager.this.orderHandler.checkAndShowLimitDialog(retryTimes)) {
                    AppLog2.debugWithStack(PayManager.this.logTag, HexDecryptUtils.decrypt(new byte[]{}, 4) + retryTimes);
                    params.setResultCode(1);
                    params.setStatusMessage(HexDecryptUtils.decrypt(new byte[]{}, 165));
                    PayManager.this.handlePayRequest(params);
                } else if (retryTimes <= 0) {
                    AppLog2.debugWithStack(PayManager.this.logTag, Base64DecryptUtils.decrypt(new byte[]{}, 113) + retryTimes);
                    params.setResultCode(1);
                    params.setStatusMessage(HexDecryptUtils.decrypt(new byte[]{}, 90));
                    PayManager.this.handlePayRequest(params);
                } else {
                    BasePayChannel findChannel = PayManager.this.findChannel(payType);
                    if (findChannel == null || findChannel.getPayType() == 0) {
                        AppLog2.debugWithStack(PayManager.this.logTag, HexDecryptUtils.decrypt(new byte[]{}, 206) + (findChannel != null ? "" + findChannel.getPayType() : ""));
                        params.setResultCode(1);
                        params.setStatusMessage(Base64DecryptUtils.decrypt(new byte[]{}, 139));
                        PayManager.this.handlePayRequest(params);
                        return;
                    }
                    // Applied before the init check, so a request that fails because the channel
                    // is not ready still carries the channel's pay info.
                    params.applyPayInfo(findChannel);
                    if (!findChannel.isInited()) {
                        AppLog2.debugWithStack(PayManager.this.logTag, Base64DecryptUtils.decrypt(new byte[]{}, 222));
                        // Starts the channel's init but still fails this request with code 1; the
                        // caller must request again once the channel is ready.
                        findChannel.init(LaunchManager.obtainInstance().getActiveContext());
                        params.setResultCode(1);
                        params.setStatusMessage(Base64DecryptUtils.decrypt(new byte[]{}, 245));
                        PayManager.this.handlePayRequest(params);
                        return;
                    }
                    AppLog2.debugWithStack(PayManager.this.logTag, Base64DecryptUtils.decrypt(new byte[]{}, 140) + params.getSubject());
                    AppLog2.debugWithStack(PayManager.this.logTag, Base64DecryptUtils.decrypt(new byte[]{}, 80) + findChannel.getPayType());
                    findChannel.pay(LaunchManager.obtainInstance().getCurrentActivity(), params);
                }
            }
        });
    }

    /**
     * Returns what openMarket returns for the market package given by Utils.
     */
    public boolean openAppraise() {
        String marketPackage = Utils.getMarketPackage();
        if (openMarket(marketPackage)) {
            return true;
        }
        return false;
    }

    public boolean openMarket(String str) {
        return Utils.launchMarket(LaunchManager.obtainInstance().getCurrentActivity(), str);
    }

    public void setOpenExitGameCallback(Runnable runnable) {
        this.openExitGameCallback = runnable;
    }

    public void setInitCallback(Runnable runnable) {
        this.initCallback = runnable;
    }

    /**
     * Stores the privilege action and then runs the deferred action if one is set; the deferred
     * action is kept, so each call runs it again.
     */
    public void setvivoPrivilegeGame(Runnable runnable) {
        this.privilegeGameAction = runnable;
        if (this.deferredPrivilegeAction != null) {
            this.deferredPrivilegeAction.run();
        }
    }

    public void setDeferredPrivilegeAction(Runnable runnable) {
        this.deferredPrivilegeAction = runnable;
    }

    public void openMoreGame() {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PayManager.getMoreGameAction(PayManager.this) != null) {
                    PayManager.getMoreGameAction(PayManager.this).run();
                }
            }
        });
    }

    /**
     * On the UI thread, uses the first available of openExitGameCallback, defaultExitAction, then
     * the built-in dialog from showExitDialog.
     */
    public void openExitGame() {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PayManager.getOpenExitGameCallback(PayManager.this) != null) {
                    PayManager.getOpenExitGameCallback(PayManager.this).run();
                } else if (PayManager.getDefaultExitAction(PayManager.this) != null) {
                    PayManager.getDefaultExitAction(PayManager.this).run();
                } else {
                    PayManager.this.showExitDialog();
                }
            }
        });
    }

    public void openCertification(CertificationListener certificationListener) {
        setCCertificationListener(certificationListener);
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PayManager.getCertificationAction(PayManager.this) != null) {
                    PayManager.getCertificationAction(PayManager.this).run();
                }
            }
        });
    }

    public void setCCertificationListener(CertificationListener certificationListener) {
    }

    /**
     * Returns the drawable's own bitmap when it is a BitmapDrawable, otherwise draws it into a new
     * bitmap at its intrinsic size.
     */
    public final Bitmap getAppIconBitmap() {
        Drawable applicationIcon = getApplication().getPackageManager().getApplicationIcon(getApplication().getApplicationInfo());
        AppLog2.debugWithStack(this.logTag, Base64DecryptUtils.decrypt(new byte[]{}, 93) + applicationIcon.getClass().getName());
        if (applicationIcon instanceof BitmapDrawable) {
            return ((BitmapDrawable) applicationIcon).getBitmap();
        }
        return drawableToBitmap(applicationIcon);
    }

    /**
     * Returns manifest meta-data text without its first three characters; null, empty or values of
     * three characters or fewer come back unchanged. Example: "abc123" gives "123", "abc" gives
     * "abc".
     */
    public String getFormattedText(String str) {
        String metaDataString = DeviceUtils.getMetaDataString(LaunchManager.obtainInstance().getActiveContext(), str);
        if (TextUtils.isEmpty(metaDataString) || metaDataString.length() <= 3) {
            return metaDataString;
        }
        return metaDataString.substring(3);
    }

    /**
     * Analytics via payBySdk fire only for result code 0. Version 1 notifies the listener and may
     * retry through payCallback; version 2 only notifies the listener; other versions notify
     * nobody. orderHandler records every request regardless of version.
     */
    public void handlePayRequest(final PayParams params) {
        AppLog2.debug(PayManager.this.logTag, HexDecryptUtils.decrypt(new byte[]{}, 194));
        payBySdk(params);
        if (params.getVersion() == 1) {
            ThreadUtils2.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (PayManager.getPayListener(PayManager.this) != null) {
                        PayManager.getPayListener(PayManager.this).onPayRequest(params);
                    }
                    // Example: version 1, logged in, result code 1, pay attribute 1 is passed on
                    // to payCallback and so to the pay type 13 channel; the same request with
                    // result code 0 is not.
                    if (PayManager.this.isLoggedIn() && params.getResultCode() != 0 && params.getPayAttribute() == 1) {
                        PayManager.getPayCallback(PayManager.this).onPayFinished(params);
                    }
                }
            });
        } else if (params.getVersion() == 2) {
            ThreadUtils2.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (PayManager.getPayListener(PayManager.this) != null) {
                        PayManager.getPayListener(PayManager.this).onPayRequest(params);
                    }
                }
            });
        }
        if (this.orderHandler != null) {
            this.orderHandler.recordTaskResult(params);
        }
    }

    /**
     * Returns on null input. If OrderRequestManager already holds the order key, that stored id is
     * removed and nothing is queued, so a known order is consumed once; otherwise the order is
     * queued only when settings2 is enabled.
     */
    public void handleOrder(Settings2 settings2, Detail orderDetail) {
        if (settings2 == null || orderDetail == null) {
            return;
        }

        if (OrderRequestManager.getInstance().containsValue(HexDecryptUtils.decrypt(new byte[]{}, 189), orderDetail.getKey())) {
            OrderRequestManager.getInstance().removeStoredOrderId(HexDecryptUtils.decrypt(new byte[]{}, 107), orderDetail.getKey());
        } else if (settings2.isEnabled()) {
            PayParams params = DeviceInfo.toPayParams(orderDetail);
            PayManager.getManager().queuePayRequest(params);
            AppLog2.debugWithStack(this.logTag, Base64DecryptUtils.decrypt(new byte[]{}, 169));
        }
    }

    /**
     * Analytics run 4000 ms later on the main handler, separate from the UI-thread dispatch;
     * results with no registered callback wait in pendingRequests, and the order is reported to
     * PayStatistics in both cases.
     */
    public void queuePayRequest(final PayParams params) {
        AppLog2.debug(PayManager.this.logTag, HexDecryptUtils.decrypt(new byte[]{}, 172));
        MainHandler.postDelayed3(new Runnable() {
            @Override
            public void run() {
                PayManager.this.payBySdk(params);
            }
        }, 4000L);
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PayManager.getPayResultCallbacks(PayManager.this) == null || PayManager.getPayResultCallbacks(PayManager.this).isEmpty()) {
                    PayManager.getPendingRequests(PayManager.this).add(params);
                } else {
                    PayManager.this.dispatchToResultCallbacks(params);
                }
                PayStatistics.reportOrder(PayParams.toMap(params));
            }
        });
    }

    public boolean isLoggedIn() {
        return this.loginStatus > 0;
    }

    /**
     * Once status 2 is stored it can no longer be changed by this setter.
     */
    public void setLoginStatus(int status) {
        if (this.loginStatus != 2) {
            this.loginStatus = status;
        }
    }

    /**
     * Only result code 0 is reported; the amount is getRetryTimes divided by 100, so 600 is
     * reported as 6.0, and the same value is also passed whole. Any Throwable from analytics is
     * printed and swallowed.
     */
    public void payBySdk(PayParams payParams) {
        AppLog2.debug(this.logTag, Base64DecryptUtils.decrypt(new byte[]{}, 229) + payParams.getResultCode());
        if (payParams.getResultCode() == 0) {
            try {
                AnalyticsManager.getInstance().pay(((float) payParams.getRetryTimes()) / 100.0f, payParams.getSubject(), 1, payParams.getRetryTimes(), payParams.getPayType());
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    /**
     * Forwards to initialised channels only; the same rule holds for every lifecycle forwarder
     * below.
     */
    public void reportUserGameInfo(String userId, String userName, int level, String serverId, String serverName, String roleName, int vipLevel, int power, String extra) {
        for (BasePayChannel channel : this.channels) {
            if (channel.isInited()) {
                channel.reportUserGameInfo(userId, userName, level, serverId, serverName, roleName, vipLevel, power, extra);
            }
        }
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        for (BasePayChannel channel : this.channels) {
            if (channel.isInited()) {
                channel.onActivityResult(activity, requestCode, resultCode, intent);
            }
        }
    }

    /**
     * When the manager is already initialised and the activity implements IStart, its intent is
     * delivered to channels as a new intent; init then runs, which is a no-op once inited is set.
     */
    public void activityOnCreate(Activity activity) {
        if (this.inited && activity.getIntent() != null && activity instanceof IStart) {
            activityOnNewIntent(activity.getIntent());
        }
        init(activity);
    }

    public void activityOnDestroy(Activity activity) {
        for (BasePayChannel channel : this.channels) {
            if (channel.isInited()) {
                channel.onDestroy(activity);
            }
        }
    }

    public void activityOnNewIntent(Intent intent) {
        for (BasePayChannel channel : this.channels) {
            if (channel.isInited()) {
                channel.onNewIntent(intent);
            }
        }
    }

    public void activityOnPause(Activity activity) {
        for (BasePayChannel channel : this.channels) {
            if (channel.isInited()) {
                channel.onPause(activity);
            }
        }
        // OrderRequestManager is paused after all channels, whether or not any channel is
        // initialised.
        OrderRequestManager.getInstance().onActivityPause();
    }

    public void activityOnResume(Activity activity) {
        for (BasePayChannel channel : this.channels) {
            if (channel.isInited()) {
                channel.onResume(activity);
            }
        }
        OrderRequestManager.getInstance().onActivityResume();
    }

    public void activityOnStart(Activity activity) {
        for (BasePayChannel channel : this.channels) {
            if (channel.isInited()) {
                channel.onStart(activity);
            }
        }
    }

    /**
     * Config must load before plugins because loadPlugins reads the class names parseConfigXml
     * fills; each plugin then receives attachBaseContext.
     */
    public void applicationAttachBaseContext(Application application, Context context) {
        loadConfig(application);
        loadPlugins();
        for (BaseAppInitializer plugin : this.plugins) {
            plugin.attachBaseContext(application, context);
        }
    }

    /**
     * Plugins loaded in applicationAttachBaseContext receive onCreate in list order.
     */
    public void applicationOnCreate(Application application) {
        for (BaseAppInitializer plugin : this.plugins) {
            plugin.onCreate(application);
        }
    }

    /**
     * Writes to MMKVStore when the stored value is 0 or differs from the new one, updates the
     * cache, and for types 10 and 11 increments the OrderRequestManager retry count on every call,
     * even a repeat.
     */
    public void saveSavedPayType(int savedPayType) {
        int storedPayType = MMKVStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 13), 0);
        if (storedPayType == 0 || storedPayType != savedPayType) {
            MMKVStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 74), savedPayType);
        }
        this.savedPayType = savedPayType;
        if (11 == savedPayType || 10 == savedPayType) {
            OrderRequestManager.getInstance().incrementRetryCount();
        }
    }

    public final void dispatchToResultCallbacks(PayParams payParams) {
        if (!this.payResultCallbacks.isEmpty()) {
            for (PayResultCallback callback : this.payResultCallbacks) {
                if (callback != null) {
                    callback.onPayResult(payParams);
                }
            }
        }
    }

    /**
     * Replays each pending result to all registered callbacks, including this new one, then clears
     * the queue so a later registration does not see them again.
     */
    public void addResultCallback(PayResultCallback payResultCallback) {
        if (payResultCallback != null) {
            this.payResultCallbacks.add(payResultCallback);
            if (this.pendingRequests != null && this.pendingRequests.size() > 0) {
                for (PayParams pending : this.pendingRequests) {
                    dispatchToResultCallbacks(pending);
                }
                this.pendingRequests.clear();
            }
        }
    }

    /**
     * Static accessors read the instance's fields for the anonymous runnables above.
     */
    public static Runnable getDefaultExitAction(PayManager payManager) {
        return payManager.defaultExitAction;
    }

    public static PayCallback getPayCallback(PayManager payManager) {
        return payManager.payCallback;
    }

    public static PayListener getPayListener(PayManager payManager) {
        return payManager.payListener;
    }

    public static Runnable getLoginAction(PayManager payManager) {
        return payManager.loginAction;
    }

    public static Runnable getOpenExitGameCallback(PayManager payManager) {
        return payManager.openExitGameCallback;
    }

    public static Runnable getCertificationAction(PayManager payManager) {
        return payManager.certificationAction;
    }

    public static Runnable getInitCallback(PayManager payManager) {
        return payManager.initCallback;
    }

    public static Runnable getMoreGameAction(PayManager payManager) {
        return payManager.moreGameAction;
    }

    public static List getPendingRequests(PayManager payManager) {
        return payManager.pendingRequests;
    }

    public static List getPayResultCallbacks(PayManager payManager) {
        return payManager.payResultCallbacks;
    }

    public static String getLogTag(PayManager payManager) {
        return payManager.logTag;
    }

    public static void dispatchResult(PayManager payManager, PayParams payParams) {
        payManager.dispatchToResultCallbacks(payParams);
    }

    /**
     * Draws at intrinsic size; a drawable whose intrinsic width or height is not positive makes
     * createBitmap throw IllegalArgumentException.
     */
    public final Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap createBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return createBitmap;
    }

    // Saves the file at url into dirPath; the file name comes from the url or from a response header.
    public void downloadFile(String dirPath, String url) {
        try {
            System.currentTimeMillis();
            URLConnection openConnection = new URL(url).openConnection();
            openConnection.connect();
            openConnection.setConnectTimeout(15000);
            // The default name is the text after the last occurrence of the looked-up separator; a
            // matching response header replaces it with the pattern's first group.
            String fileName = url.substring(url.lastIndexOf(Base64DecryptUtils.decrypt(new byte[]{}, 193)) + 1);
            String headerField = openConnection.getHeaderField(Base64DecryptUtils.decrypt(new byte[]{}, 191));
            if (headerField != null) {
                Matcher matcher = Pattern.compile(Base64DecryptUtils.decrypt(new byte[]{}, 183)).matcher(headerField);
                if (matcher.find()) {
                    fileName = matcher.group(1);
                }
            }
            InputStream inputStream = openConnection.getInputStream();
            // With a non-null stream this is true regardless of content length, so the exception
            // branch is reached only with a null stream and no positive length.
            if (openConnection.getContentLength() > 0 || inputStream != null) {
                File file = new File(dirPath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                File target = new File(dirPath + Base64DecryptUtils.decrypt(new byte[]{}, 165) + fileName);
                String basePath = file.getCanonicalPath() + File.separator;
                // The canonical target must lie under the canonical directory; a name that climbs
                // out of dirPath closes the input and writes nothing.
                if (!target.getCanonicalPath().startsWith(basePath)) {
                    inputStream.close();
                    return;
                }
                FileOutputStream fileOutputStream = new FileOutputStream(target);
                byte[] buffer = new byte[1024];
                // Copies in 1 KB chunks until read returns -1; any exception during connect or
                // copy is swallowed, so the caller gets no signal of failure.
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read != -1) {
                        fileOutputStream.write(buffer, 0, read);
                    } else {
                        inputStream.close();
                        return;
                    }
                }
            } else {
                throw new RuntimeException(Base64DecryptUtils.decrypt(new byte[]{}, 244));
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Logs each class name, or a single message when a list is empty; called at the end of
     * parseConfigXml.
     */
    public final void logConfigEntries() {
        if (!channelClassNames.isEmpty()) {
            for (String className : channelClassNames) {
                AppLog2.debugWithStack(this.logTag, HexDecryptUtils.decrypt(new byte[]{}, 190) + className);
            }
        } else {
            AppLog2.debugWithStack(this.logTag, Base64DecryptUtils.decrypt(new byte[]{}, 186));
        }
        if (!pluginClassNames.isEmpty()) {
            for (String className : pluginClassNames) {
                AppLog2.debugWithStack(this.logTag, HexDecryptUtils.decrypt(new byte[]{}, 20) + className);
            }
            return;
        }
        AppLog2.debugWithStack(this.logTag, Base64DecryptUtils.decrypt(new byte[]{}, 75));
    }

    /**
     * Builds the fallback exit dialog used by openExitGame when no exit hook is set. It is not
     * cancelable, so only the right button dismisses it; the left button runs loginAction, or
     * initCallback when no login action exists, and leaves the dialog open.
     */
    public void showExitDialog() {
        LayoutInflater from = LayoutInflater.from(LaunchManager.obtainInstance().getActiveContext());
        final int i = 300;
        LinearLayout linearLayout = (LinearLayout) from.inflate(R.layout.exit_game_dialog, null);
        ImageView imageView = (ImageView) linearLayout.findViewById(R.id.iv_app_icon);
        TextView textView = (TextView) linearLayout.findViewById(R.id.tv_tittle);
        TextView textView2 = (TextView) linearLayout.findViewById(R.id.tv_desc);
        TextView textView3 = (TextView) linearLayout.findViewById(R.id.tv_left_btn);
        TextView textView4 = (TextView) linearLayout.findViewById(R.id.tv_right_btn);
        final Dialog dialog = new Dialog(LaunchManager.obtainInstance().getActiveContext());
        // Feature 1 is Window.FEATURE_NO_TITLE, so only the inflated layout is shown.
        dialog.requestWindowFeature(1);
        dialog.setCancelable(false);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        // 4098 combines SYSTEM_UI_FLAG_HIDE_NAVIGATION (2) and SYSTEM_UI_FLAG_IMMERSIVE (4096),
        // keeping the navigation bar hidden while the dialog is up.
        attributes.systemUiVisibility = 4098;
        dialog.getWindow().setAttributes(attributes);

        int dialogWidth = DensityUtils.dpToPx(LaunchManager.obtainInstance().getActiveContext(), (float) i);
        if (!(dialog.getWindow() == null)) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;
            // The width is 300 dp unless that is wider than the screen, then 90% of the screen.
            // Example: density 3 gives 900 px on a 720 px screen, so the width becomes 648 px.
            if (dialogWidth > screenWidth) {
                dialogWidth = screenWidth * 9 / 10;
            }
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dialogWidth, -2);
        // 17 is Gravity.CENTER; the height of -2 is WRAP_CONTENT.
        layoutParams.gravity = 17;
        dialog.setContentView(linearLayout, layoutParams);
        AppLog2.debugWithStack(this.logTag, Base64DecryptUtils.decrypt(new byte[]{}, 70));
        // The app icon is hidden, keeping its space, when the stored string matches the looked-up
        // value ignoring case.
        if (MMKVStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 21), "").equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 125))) {
            imageView.setVisibility(View.INVISIBLE);
        } else {
            imageView.setImageBitmap(getAppIconBitmap());
        }
        String channelName = Utils.getChannelName();
        String language = Locale.getDefault().getLanguage();

        boolean z;
        if (!channelName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 178)) && !channelName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 46)) && !channelName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 45))) {
            z = false;
        } else {
            z = true;
        }

        AppLog2.debugWithStack(this.logTag, HexDecryptUtils.decrypt(new byte[]{}, 170) + channelName + HexDecryptUtils.decrypt(new byte[]{}, 71) + language + Base64DecryptUtils.decrypt(new byte[]{}, 226) + z);
        String rightText;
        // Three text sets: a Chinese locale with one specific channel; neither Chinese locale and
        // none of the three channels from z; every other case.
        if (language.equals(Locale.CHINESE.getLanguage()) && HexDecryptUtils.decrypt(new byte[]{}, 183).equals(channelName)) {
            textView.setText(HexDecryptUtils.decrypt(new byte[]{}, 253));
            textView2.setText(Base64DecryptUtils.decrypt(new byte[]{}, 177));
            textView3.setText(HexDecryptUtils.decrypt(new byte[]{}, 126));
            rightText = HexDecryptUtils.decrypt(new byte[]{}, 196);
        } else if (!language.equals(Locale.CHINESE.getLanguage()) && !language.equals(Locale.TRADITIONAL_CHINESE.getLanguage()) && !z) {
            textView.setText(Base64DecryptUtils.decrypt(new byte[]{}, 33));
            textView2.setText(HexDecryptUtils.decrypt(new byte[]{}, 108));
            textView3.setText(HexDecryptUtils.decrypt(new byte[]{}, 9));
            rightText = Base64DecryptUtils.decrypt(new byte[]{}, 119);
        } else {
            textView.setText(HexDecryptUtils.decrypt(new byte[]{}, 168));
            textView2.setText(Base64DecryptUtils.decrypt(new byte[]{}, 230));
            textView3.setText(Base64DecryptUtils.decrypt(new byte[]{}, 125));
            rightText = Base64DecryptUtils.decrypt(new byte[]{}, 236);
        }
        textView4.setText(rightText);
        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PayManager.this.loginAction != null) {
                    PayManager.this.loginAction.run();
                    return;
                }
                if (PayManager.this.initCallback == null) {
                    return;
                }
                PayManager.this.initCallback.run();
            }
        });
        textView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view6) {
                dialog.dismiss();
            }
        });
        // The logout view is shown and wired only when the feature flags contain the looked-up
        // token; otherwise it keeps its layout visibility.
        if (Utils.getFeatureFlags().contains(Base64DecryptUtils.decrypt(new byte[]{}, 155))) {
            TextView textView5 = (TextView) linearLayout.findViewById(R.id.tv_logout);
            textView5.setVisibility(View.VISIBLE);
            textView5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LaunchManager.obtainInstance().trackSession();
                }
            });
        }
        dialog.show();
    }
}
