/*
 * Gets an OAID by binding to a fixed service component and sending a raw Binder transaction. The
 * connection callback passes the IBinder to getIdentifier through a one-slot blocking queue.
 * getIdentifier waits for it, then writes the interface token, sends transaction code 3 and reads
 * back a string. A failed bind or any error leaves the empty string.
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

public final class ServiceOaidReader extends IdentifierProvider {
    private Context context;
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            try {
                binderQueue.put(iBinder);
            } catch (Exception unused) {
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName componentName) {
        }
    };
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue(1);

    public ServiceOaidReader(Context context) {
        this.context = context;
    }

    @Override
    public final String getIdentifier() {
        Intent intent = new Intent();
        intent.setAction(HexDecryptUtils.decrypt(new byte[]{}, 244));
        intent.setComponent(new ComponentName(Base64DecryptUtils.decrypt(new byte[]{}, 142), HexDecryptUtils.decrypt(new byte[]{}, 252)));
        String oaid = "";
        if (this.context.bindService(intent, this.connection, Context.BIND_AUTO_CREATE)) {
            try {
                // take waits with no timeout until onServiceConnected supplies the binder. Called
                // on the main thread, it would never return.
                IBinder iBinder = this.binderQueue.take();
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 7));
                    iBinder.transact(3, data, reply, 0);
                    // readException rethrows any exception the remote side wrote into the reply,
                    // so readString is skipped on remote failure.
                    reply.readException();
                    oaid = reply.readString();
                    this.context.unbindService(this.connection);
                } catch (Throwable unused) {
                }
                // The inner catch swallows transaction errors, so both Parcels are still recycled.
                data.recycle();
                reply.recycle();
            } catch (Exception unused2) {
            }
        }
        return oaid;
    }
}
