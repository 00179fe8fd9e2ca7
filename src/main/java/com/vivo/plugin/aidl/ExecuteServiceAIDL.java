/*
 * Binder contract for calls from a client into the game service. Stub is the receiving object: its
 * onTransact unpacks each incoming Parcel and calls the matching abstract method. Proxy is the
 * sending object: it packs the arguments into a Parcel and sends them through the remote IBinder.
 * asInterface chooses between the two, so callers code only against the interface. Both sides must
 * agree on the descriptor, the transaction codes, and the exact order and type of every field,
 * because a Parcel carries no field names.
 */
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** The game service's main interface: registering the client and its callbacks, sending commands. */
public interface ExecuteServiceAIDL extends IInterface {
    /**
     * Each callback crosses as a binder. A null one is written as a null binder and comes out of
     * asInterface as null on the receiving side.
     */
    void registerCallBack(String packageName, IAccountCallBack accountCallBack, IPayAndRechargeCallBack payCallBack, int orientation, ISinglePayCallBack singlePayCallBack) throws RemoteException;

    void registerClient(IClient client, String packageName, String appId, int sdkVersion, int clientVersion) throws RemoteException;

    /**
     * The token is written as a raw IBinder with no asInterface wrapping on either side.
     */
    void registerProcessDeath(IBinder token, String packageName) throws RemoteException;

    void doCommand(String commandKey, String jsonArg, String packageName, int clientVersion) throws RemoteException;

    /**
     * This is the only call whose result comes back in the reply, carried as an int, 1 or 0.
     */
    boolean checkApkAbility(String ability, String arg1, String arg2) throws RemoteException;

    abstract class Stub extends Binder implements ExecuteServiceAIDL {
        /**
         * Written first into every request and checked by enforceInterface on arrival. A mismatch
         * makes the stub throw instead of reading the arguments.
         */
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.ExecuteServiceAIDL";
        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION in declaration order. Both ends must use
         * the same numbering, or a call runs the wrong method.
         */
        static final int TRANSACTION_registerCallBack = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_registerClient = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_registerProcessDeath = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_doCommand = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_checkApkAbility = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on it returns the
            // object itself.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. It returns the object itself when queryLocalInterface
         * finds a local implementation, and otherwise a Proxy that turns each call into a
         * transaction.
         */
        public static ExecuteServiceAIDL asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ExecuteServiceAIDL) {
                return (ExecuteServiceAIDL) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case checks the token, reads the arguments in the order Proxy wrote them, and calls
         * the method. It then writes the no-exception marker that Proxy's readException consumes.
         */
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_registerCallBack: {
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, which matches Proxy's write order:
                    // string, two binders, int, binder.
                    registerCallBack(data.readString(), IAccountCallBack.Stub.asInterface(data.readStrongBinder()), IPayAndRechargeCallBack.Stub.asInterface(data.readStrongBinder()), data.readInt(), ISinglePayCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerClient: {
                    data.enforceInterface(DESCRIPTOR);
                    registerClient(IClient.Stub.asInterface(data.readStrongBinder()), data.readString(), data.readString(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerProcessDeath: {
                    data.enforceInterface(DESCRIPTOR);
                    registerProcessDeath(data.readStrongBinder(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_doCommand: {
                    data.enforceInterface(DESCRIPTOR);
                    doCommand(data.readString(), data.readString(), data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_checkApkAbility: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = checkApkAbility(data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    // The result follows the marker, matching Proxy, which reads the int only
                    // after readException.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                default:
                    // Unknown codes go to Binder.onTransact, which handles the framework's own
                    // codes and returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Each method takes two pooled Parcels, writes the token and arguments, makes a blocking
         * transact, and recycles both Parcels in finally, so they return to the pool even when the
         * call throws.
         */
        private static class Proxy implements ExecuteServiceAIDL {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, so handing this Proxy on passes the service's binder,
                // not a new object.
                return remote;
            }

            @Override
            public void registerCallBack(String packageName, IAccountCallBack accountCallBack, IPayAndRechargeCallBack payCallBack, int orientation, ISinglePayCallBack singlePayCallBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeStrongBinder(accountCallBack != null ? accountCallBack.asBinder() : null);
                    data.writeStrongBinder(payCallBack != null ? payCallBack.asBinder() : null);
                    data.writeInt(orientation);
                    data.writeStrongBinder(singlePayCallBack != null ? singlePayCallBack.asBinder() : null);
                    // Flags 0 makes this a two-way call: the thread waits for the reply, and a
                    // dead remote process shows up as a RemoteException.
                    remote.transact(TRANSACTION_registerCallBack, data, reply, 0);
                    // Rethrows an exception that the receiving side wrote into the reply. On
                    // success it just consumes the marker.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerClient(IClient client, String packageName, String appId, int sdkVersion, int clientVersion) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(client != null ? client.asBinder() : null);
                    data.writeString(packageName);
                    data.writeString(appId);
                    data.writeInt(sdkVersion);
                    data.writeInt(clientVersion);
                    remote.transact(TRANSACTION_registerClient, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerProcessDeath(IBinder token, String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(token);
                    data.writeString(packageName);
                    remote.transact(TRANSACTION_registerProcessDeath, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void doCommand(String commandKey, String jsonArg, String packageName, int clientVersion) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(commandKey);
                    data.writeString(jsonArg);
                    data.writeString(packageName);
                    data.writeInt(clientVersion);
                    remote.transact(TRANSACTION_doCommand, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean checkApkAbility(String ability, String arg1, String arg2) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(ability);
                    data.writeString(arg1);
                    data.writeString(arg2);
                    remote.transact(TRANSACTION_checkApkAbility, data, reply, 0);
                    reply.readException();
                    // Any non-zero int counts as true, which covers the stub's 1.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }
}
