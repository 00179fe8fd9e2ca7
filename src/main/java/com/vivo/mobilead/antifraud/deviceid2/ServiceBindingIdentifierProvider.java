/*
 * Binds to a service named by a decrypted package and class, waits for its binder, and makes one
 * raw Binder transaction to read a string. The ServiceConnection callback hands the binder to
 * getIdentifier through a one-slot blocking queue, so the caller blocks until onServiceConnected
 * runs. Once the transaction has run, the service is unbound on both the success path and the
 * error path.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.concurrent.LinkedBlockingQueue;

public final class ServiceBindingIdentifierProvider extends IdentifierProvider {
    /**
     * With capacity one, the callback's put blocks while an earlier binder is still waiting in the
     * queue.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    private final Context context;
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder binder) {
            try {
                // If the callback is interrupted while waiting for space, the binder is dropped
                // and never reaches getIdentifier.
                binderQueue.put(binder);
            } catch (InterruptedException ignored) {
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
        }
    };

    public ServiceBindingIdentifierProvider(Context context) {
        this.context = context;
    }

    @Override
    public final String getIdentifier() {
        Intent intent = new Intent();
        intent.setClassName(HexDecryptUtils.decrypt(new byte[]{
        }, 0x91), HexDecryptUtils.decrypt(new byte[]{
        }, 0xee));
        intent.setAction(HexDecryptUtils.decrypt(new byte[]{
        }, 0x50));
        String packageName = context.getPackageName();
        // The caller's package name is sent to the service in an extra keyed by a decrypted name.
        intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{
        }, 0x3a), packageName);
        if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            try {
                // take() waits with no time limit until onServiceConnected supplies the binder.
                IBinder binder = binderQueue.take();
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{
                    }, 0x74));
                    // Transaction code 0x03 with flag 0 makes a synchronous call. The
                    // readException call below rethrows any error the service wrote, before the
                    // string is read.
                    binder.transact(0x03, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } catch (Throwable ignored) {
                    // On any Throwable, both parcels are recycled and the service is unbound
                    // before the empty result is returned.
                    data.recycle();
                    reply.recycle();
                    context.unbindService(connection);
                    return "";
                }
                data.recycle();
                reply.recycle();
                context.unbindService(connection);
                return result;
            } catch (Exception ignored) {
            }
        }
        // Reached when bindService returns false or when the wait in take() is interrupted.
        return "";
    }
}
