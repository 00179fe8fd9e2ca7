/*
 * Binder IPC for one callback, payResult, which reports a single-pay outcome across processes. The
 * receiving side subclasses Stub and implements payResult. The sending side gets an
 * ISinglePayCallBack from asInterface: the Stub itself when both sides share a process, otherwise
 * a Proxy that writes the arguments into a Parcel. Proxy.payResult and Stub.onTransact must write
 * and read the same fields in the same order, under the same descriptor and transaction code.
 */
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Single-pay results the game service sends back (service versions below 600). */
public interface ISinglePayCallBack extends IInterface {
    void payResult(String transNo, boolean success, String desc, String extraInfo, String extraData) throws RemoteException;

    abstract class Stub extends Binder implements ISinglePayCallBack {
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.ISinglePayCallBack";
        /**
         * Codes below FIRST_CALL_TRANSACTION are reserved by Binder, so the first method takes
         * FIRST_CALL_TRANSACTION itself.
         */
        static final int TRANSACTION_payResult = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            // Registering the descriptor lets queryLocalInterface find this object, so
            // same-process callers skip parceling.
            attachInterface(this, DESCRIPTOR);
        }

        public static ISinglePayCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ISinglePayCallBack) {
                return (ISinglePayCallBack) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_payResult: {
                    // A parcel whose interface token is not this descriptor is rejected with
                    // SecurityException.
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the reads follow the Proxy's
                    // write order: transNo, success (any nonzero int is true), desc, extraInfo,
                    // extraData.
                    payResult(data.readString(), data.readInt() != 0, data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ISinglePayCallBack {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void payResult(String transNo, boolean success, String desc, String extraInfo, String extraData) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(transNo);
                    // Success travels as 1 or 0, and onTransact decodes any nonzero value as true.
                    data.writeInt(success ? 1 : 0);
                    data.writeString(desc);
                    data.writeString(extraInfo);
                    data.writeString(extraData);
                    remote.transact(TRANSACTION_payResult, data, reply, 0);
                    // Rethrows here any exception the remote side wrote into the reply in place of
                    // writeNoException.
                    reply.readException();
                } finally {
                    // Both parcels come from a shared pool, so they are returned even when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }
}
