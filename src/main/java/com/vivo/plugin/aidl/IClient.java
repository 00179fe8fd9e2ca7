/*
 * Single-method binder contract for results sent back to the client. The client implements Stub,
 * and registerClient carries its binder to the service. The service then calls doCommandCallback,
 * through a Proxy when the binder lives in another process, with an int code and a JSON string.
 */
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** The client side: the game service sends each command result through it. */
public interface IClient extends IInterface {
    /**
     * The string is passed through unparsed, and a null string crosses as null.
     */
    void doCommandCallback(int commandCode, String jsonArg) throws RemoteException;

    abstract class Stub extends Binder implements IClient {
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.IClient";
        static final int TRANSACTION_doCommandCallback = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null, the local object, or a Proxy, depending on where the binder lives.
         */
        public static IClient asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IClient) {
                return (IClient) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Only one code is handled here. Any other code goes to Binder.onTransact.
         */
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_doCommandCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // The int comes before the string, matching the write order in Proxy.
                    doCommandCallback(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IClient {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void doCommandCallback(int commandCode, String jsonArg) throws RemoteException {
                // Both Parcels come from the pool and are recycled in finally.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(commandCode);
                    data.writeString(jsonArg);
                    // Blocks the caller's thread until the client's onTransact returns, because
                    // flags are 0.
                    remote.transact(TRANSACTION_doCommandCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }
}
