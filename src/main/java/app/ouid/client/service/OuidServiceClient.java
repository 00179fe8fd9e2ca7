/*
 * Binds to a fixed external service and asks it for an identifier for this app. getOuid must run
 * on a background thread: when no service is held it binds, then blocks on lock until
 * onServiceConnected assigns service and notifies, or 3 seconds pass. It then calls
 * queryRemoteOuid, which caches this app's package name and a hex digest of its first signing
 * certificate in fields and sends both with the alias through the proxy. isServiceInstalled is a
 * separate check that OuidHelper.init uses.
 */
package app.ouid.client.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class OuidServiceClient {
    /**
     * Assigned and cleared by the connection callbacks and read by getOuid; null means not bound
     * yet or disconnected.
     */
    public IOuidService service = null;
    public String packageName = null;
    public String signatureHash = null;

    public final Object lock = new Object();

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            service = IOuidService.OuidServiceStub.asInterface(iBinder);
            synchronized (lock) {
                // Wakes the getOuid call blocked in lock.wait so it does not wait the full 3
                // seconds.
                lock.notify();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing it makes the next getOuid bind again.
            service = null;
        }
    };

    private OuidServiceClient() {
    }

    public static class SingletonHolder {
        /**
         * The instance is created when SingletonHolder is first used, and the private constructor
         * keeps it the only one.
         */
        public static final OuidServiceClient INSTANCE = new OuidServiceClient();
    }

    /**
     * synchronized so only one caller binds and waits at a time; callers always get a string,
     * empty when binding, the wait or the query fails.
     */
    public synchronized String getOuid(Context context, String alias) {
        String id = "";
        // Blocking the main thread would also hold back onServiceConnected, which Android delivers
        // on the main thread, so the wait could not succeed there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException(Base64DecryptUtils.decrypt(new byte[]{}, 131));
        }
        if (service == null) {
            Intent intent = new Intent();
            ComponentName componentName = new ComponentName(HexDecryptUtils.decrypt(new byte[]{}, 30), Base64DecryptUtils.decrypt(new byte[]{}, 16));
            intent.setComponent(componentName);
            intent.setAction(HexDecryptUtils.decrypt(new byte[]{}, 176));
            // BIND_AUTO_CREATE starts the service if needed; a false result means it could not be
            // bound and the wait is skipped.
            boolean bindResult = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            if (bindResult) {
                // wait up to 3 seconds for onServiceConnected
                synchronized (lock) {
                    try {
                        lock.wait(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // After a timeout or interrupt service is still null, so id stays empty.
            if (service != null) {
                try {
                    id = queryRemoteOuid(context, alias);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                id = queryRemoteOuid(context, alias);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return id;
    }

    public final String queryRemoteOuid(Context context, String alias) throws RemoteException {
        // Package name and signature hash are computed once and kept in fields for later calls.
        if (TextUtils.isEmpty(packageName)) {
            packageName = context.getPackageName();
        }
        //签名hash
        if (TextUtils.isEmpty(signatureHash)) {
            String pkgName = this.packageName;
            Signature[] signatures = null;
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
                signatures = packageInfo.signatures;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Only the first signature is hashed; with no signatures signatureHash stays null and
            // is sent as null.
            if (signatures != null && signatures.length > 0) {
                signatureHash = null;
                Signature signature = signatures[0];
                String algorithm = HexDecryptUtils.decrypt(new byte[]{}, 107);
                byte[] bytes = signature.toByteArray();
                try {
                    MessageDigest md = MessageDigest.getInstance(algorithm);
                    if (md != null) {
                        bytes = md.digest(bytes);
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0, length = bytes.length; i < length; i++) {
                            // OR-ing 0x100 forces three hex digits so substring(1, 3) keeps two
                            // with a leading zero: byte 0x0A gives 0x10A, "10a", then "0a".
                            builder.append(Integer.toHexString((bytes[i] & 0xFF) | 0x100).substring(1, 3));
                        }
                        signatureHash = builder.toString();
                    }
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }
        }
        // queryOuid exists only on the proxy class, so service is cast; the values go as clientId,
        // clientSecrect and signature in that order.
        String id = ((IOuidService.OuidServiceStub.OuidServiceProxy) service).queryOuid(packageName, signatureHash, alias);
        // A null or empty reply becomes an empty string.
        return TextUtils.isEmpty(id) ? "" : id;
    }

    /**
     * 检测Service服务是否已经安装
     *
     * @param context
     *            上下文环境
     * @return 是否安装了Service服务
     */
    public boolean isServiceInstalled(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            String packageName = HexDecryptUtils.decrypt(new byte[]{}, 251);
            PackageInfo info = manager.getPackageInfo(packageName, 0);
            // Installed means the package exists with a version code of at least 1;
            // getLongVersionCode is used from API 28, where versionCode is deprecated.
            if (Build.VERSION.SDK_INT >= 28) {
                return info != null && info.getLongVersionCode() >= 1;
            } else {
                return info != null && info.versionCode >= 1;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }
}
