/*
 * Caches device identifier strings and a support status for the running device. On devices whose
 * manufacturer matches one of two encoded names it reads them from a content provider; on other
 * devices it asks an identifier SDK. Callers get the single instance through getInstance and must
 * call setContext before any getter, since every lookup passes the stored context. On other
 * devices, getOaid and getVaid start initSdk, whose callbacks later fill the oaid and vaid fields
 * through the private setters, while the requesting flag keeps a second request from starting
 * during one in flight.
 */
package com.vivo.mobilead.deviceid;

import logger.output.ExternalLogger;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.vivo.mobilead.device.DeviceIdHelper;
import com.vivo.mobilead.device.DeviceIdListener;
import com.vivo.mobilead.provider.DeviceInfoUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class DeviceIdManager {
    private static volatile DeviceIdManager instance;
    private Context context;
    /**
     * -1 means not yet read; querySupportStatus only returns 0, 1 or 2, so once a matching device
     * has been queried the value stays cached.
     */
    private int supportStatus = -1;
    /**
     * Set while an SDK request is in flight; volatile so the value written by a callback is
     * visible to later initSdk calls.
     */
    private volatile boolean requesting = false;
    private String oaid;
    private String vaid;
    private boolean oaidSupported;


    private DeviceIdManager() {
    }


    /**
     * Case-insensitive match on the manufacturer: it contains the first encoded name or starts
     * with the second; an empty or null manufacturer never matches.
     */
    private static boolean isTargetManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        if (TextUtils.isEmpty(manufacturer)) {
            return false;
        }
        return manufacturer.toLowerCase().contains(Base64DecryptUtils.decrypt(new byte[]{}, 196))
                || manufacturer.toLowerCase().startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 207));
    }

    /**
     * @return -1 if the manufacturer is not a target one, otherwise the status read from the provider
     */

    public int getSupportStatus() {
        // Example: on a matching device the first call reads the flag, say getting 1, and every
        // later call returns 1 without another query; on other devices it stays -1 and nothing is
        // queried.
        if (supportStatus == -1 && isTargetManufacturer()) {
            supportStatus = querySupportStatus(context);
        }
        return supportStatus;
    }

    public String getVaid() {
        // An empty or null cached value triggers a fresh lookup on each call until one yields a
        // non-empty value.
        if (TextUtils.isEmpty(vaid)) {
            if (isTargetManufacturer()) {
                vaid = DeviceInfoUtils.getVaid(context);
            } else {
                // 非目标设备手动处理逻辑
                initSdk(context);
            }
        }
        // On non-matching devices initSdk only fills vaid when its callback runs, so this call
        // returns whatever the field holds at that moment, possibly still null.
        return vaid;
    }


    public static DeviceIdManager getInstance() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // other threads.
        if (instance == null) {
            synchronized (DeviceIdManager.class) {
                if (instance == null) {
                    instance = new DeviceIdManager();
                }
            }
        }
        return instance;
    }

    public void initSdk(Context context) {
        // Returns early while a request is in flight, so repeated getter calls do not start
        // overlapping SDK initialisations.
        if (requesting) {
            return;
        }
        try {
            requesting = true;
            try {
                // The three class lookups throw when the SDK classes are absent, which jumps to
                // the catch below before InitSdk is reached.
                Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 184));
                Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 235));
                Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 154));

                // The listener is a dynamic proxy, so any callback method of IIdentifierListener
                // lands in invoke whatever its signature.
                MdidSdkHelper.InitSdk(context, true, (IIdentifierListener) Proxy.newProxyInstance(IIdentifierListener.class.getClassLoader(), new Class[]{
                        IIdentifierListener.class
                }, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // the supplier is the only argument or the second of two
                        if (args != null) {
                            if (args.length == 1) {
                                handleSupplier(args[0]);
                            } else if (args.length == 2) {
                                handleSupplier(args[1]);
                            }
                        }
                        // Runs for every callback, even one without a supplier, so a finished
                        // callback allows the next request.
                        setRequesting(false);
                        return null;
                    }

                    private void handleSupplier(Object object) {
                        // Anything other than an IdSupplier is ignored, and errors from its
                        // getters are swallowed so the callback still reaches setRequesting.
                        if (object instanceof IdSupplier) {
                            IdSupplier idSupplier = (IdSupplier) object;
                            try {
                                setOaid(idSupplier.getOAID());
                                setVaid(idSupplier.getVAID());
                            } catch (Throwable e) {
                            }
                        }
                    }
                }));
            } catch (Throwable e) {
                // Clears the flag so a later call can retry after a failed initialisation.
                requesting = false;
                ExternalLogger.debug(HexDecryptUtils.decrypt(new byte[]{}, 223), Base64DecryptUtils.decrypt(new byte[]{}, 124));
            }
            // Reached whether or not the SDK path failed; its result arrives through the listener
            // field, which sets oaid and the oaidSupported flag.
            DeviceIdHelper.requestOaid(context, listener);
        } catch (Exception ignored) {
        }
    }


    /**
     * @return 1 or 0 for a recognised status value, otherwise 2
     */
    private int querySupportStatus(Context context) {
        try {
            String oaid = DeviceInfoUtils.getSupportFlag(context);
            // Compares the flag against two encoded constants: the first maps to 1, the second to
            // 0; anything else, including null or an exception, yields 2.
            if (Base64DecryptUtils.decrypt(new byte[]{}, 37).equals(oaid)) {
                return 1;
            } else if (Base64DecryptUtils.decrypt(new byte[]{}, 117).equals(oaid)) {
                return 0;
            }
        } catch (Exception ignored) {
        }
        return 2;
    }

    /**
     * Receives results from DeviceIdHelper.requestOaid; a failure only clears oaidSupported and
     * leaves any earlier oaid in place.
     */
    private DeviceIdListener listener = new DeviceIdListener() {
        @Override
        public void onOaidReceived(String oaid) {
            setOaidSupported(true);
            setOaid(oaid);
        }

        @Override
        public void onOaidFailed(Exception exception) {
            setOaidSupported(false);
        }
    };

    public void setContext(Context context) {
        // Keeps the previous context when the argument is null or has no application context;
        // otherwise the given context itself is stored.
        if (context != null && context.getApplicationContext() != null) {
            this.context = context;
        }
    }

    public String getOaid() {
        if (TextUtils.isEmpty(oaid)) {
            if (isTargetManufacturer()) {
                oaid = DeviceInfoUtils.getOaid(context);
            } else {
                // 非目标设备手动处理逻辑
                initSdk(context);
            }
        }
        return oaid;
    }

    private String setOaid(String oaid) {
        this.oaid = oaid;
        return oaid;
    }

    private boolean setOaidSupported(boolean oaidSupport) {
        this.oaidSupported = oaidSupport;
        return oaidSupported;
    }

    private String setVaid(String vaid) {
        this.vaid = vaid;
        return vaid;
    }

    private boolean setRequesting(boolean requesting) {
        this.requesting = requesting;
        return requesting;
    }
}
