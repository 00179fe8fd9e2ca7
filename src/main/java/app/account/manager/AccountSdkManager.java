/*
 * Process-wide singleton that links the SDK's account, privacy-consent and missed-order callbacks
 * to the app. Login, cancel and logout events go first to the callback given at registration and
 * then to the stored listener. Token receivers wait in resultCallbacks until dispatchResult calls
 * each one once and drops it. Dispatch runs either at once or two seconds later, depending on a
 * stored boolean. The token field is shared by setToken, dispatchResult and the delayed runnable,
 * so its value when a dispatch runs is what receivers get.
 */
package app.account.manager;

import android.app.Activity;
import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.sdk.core.common.api.account.callback.ResultCallback;
import app.sdk.core.common.api.account.callback.AccountListener;
import app.config.loader.MainHandler;
import app.config.loader.MMKVStore;
import app.config.loader.AppLog2;
import app.launcher.core.LaunchManager;
import app.net.request.UpdateConfig;

public class AccountSdkManager {

    /**
     * Created lazily by getInstance. The static accessors below take an instance as an argument
     * instead of reading this field.
     */
    public static AccountSdkManager instance;
    /**
     * Second receiver of account events, notified after the registration callback. When null, only
     * that callback is told.
     */
    public AccountListener listener;

    /**
     * Last token set by setToken or dispatchResult. Whenever dispatchResult leaves it null or
     * empty, it is replaced by the persisted string, which defaults to empty.
     */
    public String token;
    /**
     * Copy-on-write list, so dispatchResult can remove entries while iterating over a snapshot.
     */
    public CopyOnWriteArrayList<ResultCallback> resultCallbacks = new CopyOnWriteArrayList();

    /**
     * Returns the shared instance, creating it on the first call.
     */
    public static AccountSdkManager getInstance() {
        if (AccountSdkManager.instance == null) {
            synchronized (AccountSdkManager.class) {
                instance = new AccountSdkManager();
            }
        }

        return instance;
    }

    /**
     * Becomes true once agreePrivacy has forwarded consent, after which later calls return early.
     */
    public boolean privacyAgreed;

    /**
     * Each event is logged and then passed to callback and to listener, skipping whichever is
     * null. The activity goes straight to the SDK.
     */
    public void registerLoginCallback(Activity act, final AccountListener callback) {
        AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 105), Base64DecryptUtils.decrypt(new byte[]{}, 189));

        VivoUnionSDK.registerAccountCallback(act, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String openId, String userName, String authToken) {
                AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 127), HexDecryptUtils.decrypt(new byte[]{}, 233) + (userName));

                // The model goes to passAccountInfo, which returns it unchanged. Receivers get
                // only the raw strings.
                AccountInfo model = new AccountInfo();
                model.setUserName(userName);
                model.setAuthToken(authToken);
                model.setOpenId(openId);
                passAccountInfo(model);

                if (null != callback) {
                    callback.onLogin(openId, userName, authToken);
                }

                if (null != listener) {
                    listener.onLogin(openId, userName, authToken);
                }
            }

            @Override
            public void onVivoAccountLoginCancel() {
                AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 97), Base64DecryptUtils.decrypt(new byte[]{}, 139));
                if (null != callback) {
                    callback.onLoginCancel();
                }

                if (null != listener) {
                    listener.onLoginCancel();
                }
            }

            @Override
            public void onVivoAccountLogout(int retCode) {
                AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 164), Base64DecryptUtils.decrypt(new byte[]{}, 54) + retCode);
                if (null != callback) {
                    callback.onLogout(retCode);
                }

                if (null != listener) {
                    listener.onLogout(retCode);
                }
            }
        });
    }

    public void agreePrivacy(Context app) {
        if (this.privacyAgreed) {
            AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 13), Base64DecryptUtils.decrypt(new byte[]{}, 247));
            return;
        }

        // Consent is forwarded only when the launch manager reports restricted. Otherwise the flag
        // stays false, and a later call checks again.
        boolean success = LaunchManager.obtainInstance().isRestricted();
        AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 124), Base64DecryptUtils.decrypt(new byte[]{}, 168) + success);
        if (success) {
            AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 253), HexDecryptUtils.decrypt(new byte[]{}, 61));
            this.privacyAgreed = true;
            VivoUnionSDK.onPrivacyAgreed(app);
        }
    }

    /**
     * True only when a config is present and the retry count is exactly 1. For example, a count of
     * 2 with a config gives false.
     */
    public boolean isLoginReady() {
        int retryCount = UpdateConfig.obtainInstance().getRetryCount();
        boolean success = UpdateConfig.obtainInstance().hasConfig();
        AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 24), HexDecryptUtils.decrypt(new byte[]{}, 252) + retryCount + Base64DecryptUtils.decrypt(new byte[]{}, 15) + success);
        return success && retryCount == 1;
    }

    /**
     * Adding the same callback twice keeps one entry. Every call also triggers a dispatch, so all
     * pending callbacks receive the token, not only this one.
     */
    public void addResultCallback(ResultCallback callback) {
        if (!resultCallbacks.contains(callback)) {
            resultCallbacks.add(callback);
        }

        // Dispatch at once when the stored flag is set, otherwise after a delay
        boolean compatible = MMKVStore.getBoolean(HexDecryptUtils.decrypt(new byte[]{}, 156), false);
        // The immediate path delivers the token as it stands now.
        if (compatible) {
            dispatchResult(this.token);
            return;
        }

        // The runnable reads this.token when it runs two seconds later, so a setToken made in
        // between is what gets delivered.
        MainHandler.postDelayed3(new Runnable() {
            @Override
            public void run() {
                dispatchResult(AccountSdkManager.this.token);
            }
        }, 2000L);
    }

    /**
     * Stores the given token, or the persisted one when it is null or empty. It then calls each
     * queued callback once with that value.
     */
    public void dispatchResult(String token) {
        this.token = token;
        if (this.token == null || this.token.isEmpty()) {
            this.token = MMKVStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 135), "");
        }

        if (null == resultCallbacks) {
            return;
        }

        for (ResultCallback cb : resultCallbacks) {
            if (null != cb) {
                cb.onResult(this.token);
            }

            // Each entry is removed whether or not it was null, so one dispatch empties every
            // entry it saw. Callbacks added during the loop are not in the snapshot and wait for
            // the next dispatch.
            resultCallbacks.remove(cb);
        }
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Any Throwable thrown while registering is logged and not rethrown.
     */
    public void registerMissOrderHandler(final Context app) {
        try {
            AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 98), HexDecryptUtils.decrypt(new byte[]{}, 96));

            VivoUnionSDK.registerMissOrderEventHandler(app, new MissOrderEventHandler() {
                @Override
                public void process(List< OrderResultInfo > missOrderList) {
                    AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 141), Base64DecryptUtils.decrypt(new byte[]{}, 27) + missOrderList);
                    // For a null or empty list, nothing is reported.
                    if (missOrderList == null || missOrderList.size() == 0) {
                        return;
                    }

                    List< String > transNoList = new ArrayList<String>();
                    // Null entries are skipped and every other entry's trans number is collected.
                    // For example, three entries with one null give a list of two.
                    for (int i = 0; i < missOrderList.size(); i++) {
                        if (missOrderList.get(i) == null) {
                            continue;
                        }

                        AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 45), HexDecryptUtils.decrypt(new byte[]{}, 212) + missOrderList.get(i).getCpOrderNumber() + HexDecryptUtils.decrypt(new byte[]{}, 29) + missOrderList.get(i).getTransNo());
                        transNoList.add(missOrderList.get(i).getTransNo());
                    }

                    AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 174), Base64DecryptUtils.decrypt(new byte[]{}, 21) + transNoList.size());
                    // All collected numbers are reported complete in a single call with the flag
                    // set to true.
                    VivoUnionSDK.reportOrderComplete(transNoList, true);
                }
            });
        } catch (Throwable t) {
            AppLog2.error(Base64DecryptUtils.decrypt(new byte[]{}, 145), HexDecryptUtils.decrypt(new byte[]{}, 16) + t, t);
        }
    }

    /**
     * Reads the given instance's field, so a null argument throws NullPointerException.
     */
    public static AccountListener getListener(AccountSdkManager accountSdkManager) {
        return accountSdkManager.listener;
    }

    /**
     * Like getListener: a null argument throws NullPointerException.
     */
    public static String getToken(AccountSdkManager accountSdkManager) {
        return accountSdkManager.token;
    }

    /**
     * Returns its argument unchanged.
     */
    public static AccountInfo passAccountInfo(AccountInfo accountInfo) {
        return accountInfo;
    }
}
