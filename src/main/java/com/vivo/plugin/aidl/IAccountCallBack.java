/*
 * Binder contract for sending login outcomes to the client. The client implements Stub.
 * ExecuteServiceAIDL's stub turns the binder carried by registerCallBack into this interface
 * through asInterface, which gives a Proxy when the binder lives in another process. A login
 * result carries three strings, and the two cancel calls carry only the interface token.
 */
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Account results the game service sends back (service versions below 600). */
public interface IAccountCallBack extends IInterface {
    /**
     * The receiving side reads the three strings back by position only, so changing their order
     * here without changing onTransact would mix up ID, name and token.
     */
    void loginResult(String openId, String userName, String authToken) throws RemoteException;

    void loginCancel() throws RemoteException;

    void updateCancel() throws RemoteException;

    abstract class Stub extends Binder implements IAccountCallBack {
        /**
         * Stub and Proxy both use this token, so the receiving side's enforceInterface rejects a
         * transaction written for another interface.
         */
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.IAccountCallBack";
        static final int TRANSACTION_loginResult = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_loginCancel = IBinder.FIRST_CALL_TRANSACTION + 1;
        /**
         * Codes follow declaration order. Changing one on only one side would turn a cancel into a
         * login result or the reverse.
         */
        static final int TRANSACTION_updateCancel = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * In a single process the registered object itself is returned and calls skip the Parcel
         * path. Otherwise each call becomes a transaction through Proxy.
         */
        public static IAccountCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IAccountCallBack) {
                return (IAccountCallBack) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case checks the token before reading anything, then answers with the
            // no-exception marker. Only loginResult reads arguments.
            switch (code) {
                case TRANSACTION_loginResult: {
                    data.enforceInterface(DESCRIPTOR);
                    // Three strings read in the order Proxy.loginResult wrote them.
                    loginResult(data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_loginCancel: {
                    data.enforceInterface(DESCRIPTOR);
                    loginCancel();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateCancel: {
                    data.enforceInterface(DESCRIPTOR);
                    updateCancel();
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Codes this switch does not handle are passed to Binder.onTransact.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Proxy methods recycle both Parcels in finally, so a RemoteException from transact does
         * not leak them.
         */
        private static class Proxy implements IAccountCallBack {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void loginResult(String openId, String userName, String authToken) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(openId);
                    data.writeString(userName);
                    data.writeString(authToken);
                    remote.transact(TRANSACTION_loginResult, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void loginCancel() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Even with no arguments the call blocks until the receiver's onTransact
                    // returns, because flags are 0.
                    remote.transact(TRANSACTION_loginCancel, data, reply, 0);
                    // Surfaces an exception thrown on the receiving side, and reads nothing else.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void updateCancel() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_updateCancel, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }
}
