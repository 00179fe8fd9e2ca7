/*
 * Binder interface for a remote service that returns an identifier. asInterface turns an IBinder
 * from a service connection into an IOuidService, preferring an in-process object and otherwise
 * wrapping the binder in a proxy. The proxy's queryOuid writes three strings into transaction 1
 * and reads one string back.
 */
package app.ouid.client.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public interface IOuidService extends IInterface {

    abstract class OuidServiceStub extends Binder implements IOuidService {
        public static IOuidService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns non-null only when the binder lives in this process and
            // was registered under the same descriptor; otherwise a proxy is built.
            IInterface iin = obj.queryLocalInterface(Base64DecryptUtils.decrypt(new byte[]{}, 117));
            if (iin != null && iin instanceof IOuidService) {
                return ((IOuidService) iin);
            }
            return new OuidServiceProxy(obj);
        }

        public static class OuidServiceProxy implements IOuidService {
            public IBinder remote;

            public OuidServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public String queryOuid(String clientId, String clientSecrect, String signature) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String descriptor = Base64DecryptUtils.decrypt(new byte[]{}, 45);
                String id;
                try {
                    // The interface token written first lets the remote side check that the call
                    // targets the interface it expects.
                    data.writeInterfaceToken(descriptor);
                    data.writeString(clientId);
                    data.writeString(clientSecrect);
                    data.writeString(signature);

                    remote.transact(1, data, reply, 0);
                    // Rethrows any exception the remote side wrote into the reply before the
                    // result string is read.
                    reply.readException();
                    id = reply.readString();
                } finally {
                    // Both parcels are recycled even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
                return id;
            }
        }
    }
}
