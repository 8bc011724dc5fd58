/*
 * Defines a cross-process callback that delivers one response, made of a request id, response data
 * and an error message, over Binder. Stub is the receiving side: onTransact checks the interface
 * token, reads the three values and calls the subclass's onResponse. asInterface hands back the
 * local object for an in-process binder and otherwise wraps the binder in Proxy. Proxy writes the
 * same values in the same order and blocks on transact, so the write order in Proxy and the read
 * order in onTransact must stay identical.
 */
package com.baidu.platformsdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface IServiceResponse extends IInterface {

    public abstract void onResponse(int requestId, String responseData, String errMsg)
            throws RemoteException;

    public static abstract class Stub extends Binder implements IServiceResponse {
        private static final String DESCRIPTOR = "com.baidu.platformsdk.aidl.IServiceResponse";
        static final int TRANSACTION_onResponse = 1;

        public Stub() {
            attachInterface(this, "com.baidu.platformsdk.aidl.IServiceResponse");
        }

        public static IServiceResponse asInterface(IBinder binder) {

            if (binder == null) {
                return null;
            }

            // Non-null only when the binder is a Stub in this process, which registered itself in
            // its constructor through attachInterface, so such callers skip parceling entirely.
            IInterface localIInterface = binder.queryLocalInterface("com.baidu.platformsdk.aidl.IServiceResponse");

            if ((localIInterface != null) && (localIInterface instanceof IServiceResponse)) {
                return (IServiceResponse)localIInterface;
            }

            return new IServiceResponse.Stub.Proxy(binder);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            boolean bool = true;

            switch (code) {
                case 1:
                    // Throws SecurityException when the token that Proxy writes first does not
                    // match this descriptor.
                    data.enforceInterface("com.baidu.platformsdk.aidl.IServiceResponse");
                    onResponse(data.readInt(), data.readString(), data.readString());
                    reply.writeNoException();
                    break;
                // This code asks for the interface descriptor; the stub replies with the
                // descriptor string and reports the call as handled.
                case 1598968902:
                    reply.writeString("com.baidu.platformsdk.aidl.IServiceResponse");
                    break;
                default:
                    bool = super.onTransact(code, data, reply, flags);
            }

            return bool;
        }

        private static class Proxy implements IServiceResponse {
            private IBinder mRemote;

            Proxy(IBinder binder) {
                this.mRemote = binder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.baidu.platformsdk.aidl.IServiceResponse";
            }

            public void onResponse(int requestId, String responseData, String errMsg)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.baidu.platformsdk.aidl.IServiceResponse");
                    _data.writeInt(requestId);
                    _data.writeString(responseData);
                    _data.writeString(errMsg);

                    // Flags 0 makes a blocking two-way call, and readException then rethrows any
                    // exception the other side recorded in the reply.
                    this.mRemote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
