/*
 * Binder contract for sending payment and recharge outcomes to the client. The client implements
 * Stub, and the binder passed through registerCallBack is turned back into this interface by
 * asInterface. Both methods use one wire layout: a transaction number string, the success flag as
 * an int, then three strings. Only the transaction code tells them apart.
 */
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Pay and recharge results the game service sends back (service versions below 600). */
public interface IPayAndRechargeCallBack extends IInterface {
    /**
     * Fields are read back by position, so the argument order here must stay in step with
     * onTransact.
     */
    void payResult(String transNo, boolean success, String desc, String extraInfo, String extraData) throws RemoteException;

    void rechargeResult(String transNo, boolean success, String desc, String extraInfo, String extraData) throws RemoteException;

    abstract class Stub extends Binder implements IPayAndRechargeCallBack {
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.IPayAndRechargeCallBack";
        static final int TRANSACTION_payResult = IBinder.FIRST_CALL_TRANSACTION + 0;
        /**
         * Swapping these two codes would deliver payments as recharges, since the argument layout
         * is identical.
         */
        static final int TRANSACTION_rechargeResult = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Gives back the local object when it is in the same process. Otherwise it gives a Proxy
         * that writes each call into a Parcel.
         */
        public static IPayAndRechargeCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IPayAndRechargeCallBack) {
                return (IPayAndRechargeCallBack) iin;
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
                    data.enforceInterface(DESCRIPTOR);
                    // The flag is the int read between the first and second strings, and any
                    // non-zero value means success.
                    payResult(data.readString(), data.readInt() != 0, data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_rechargeResult: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same read order as payResult, so a wrong code here would not show up as a
                    // parsing error.
                    rechargeResult(data.readString(), data.readInt() != 0, data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IPayAndRechargeCallBack {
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
                    // Parcel carries the boolean as 1 or 0, and the receiving side turns it back
                    // with != 0.
                    data.writeInt(success ? 1 : 0);
                    data.writeString(desc);
                    data.writeString(extraInfo);
                    data.writeString(extraData);
                    // Blocks until the client's onTransact returns, and only then are both Parcels
                    // recycled.
                    remote.transact(TRANSACTION_payResult, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void rechargeResult(String transNo, boolean success, String desc, String extraInfo, String extraData) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(transNo);
                    // Written in the same slot as in payResult, after the transaction number and
                    // before the three strings.
                    data.writeInt(success ? 1 : 0);
                    data.writeString(desc);
                    data.writeString(extraInfo);
                    data.writeString(extraData);
                    remote.transact(TRANSACTION_rechargeResult, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }
}
