package com.galvadex.mpmlib.service;

/*
    Binder interface of the measuring service: clients register their ICallback and ask whether
    the service is running.
 */

public interface IMpmService extends android.os.IInterface
{
    /**
     * Server side. asInterface hands a same-process object back directly, and wraps a remote
     * binder in Proxy, which marshals calls through Parcels.
     */
    public abstract class Stub extends android.os.Binder implements com.galvadex.mpmlib.service.IMpmService {
        private static final java.lang.String DESCRIPTOR = "com.galvadex.mpmlib.service.IMpmService";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static com.galvadex.mpmlib.service.IMpmService asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.galvadex.mpmlib.service.IMpmService))) {
                return ((com.galvadex.mpmlib.service.IMpmService) iin);
            }
            return new com.galvadex.mpmlib.service.IMpmService.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(descriptor);
                    this.registerCallback(com.galvadex.mpmlib.service.ICallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(descriptor);
                    this.unregisterCallback(com.galvadex.mpmlib.service.ICallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isRunning: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.isRunning();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements com.galvadex.mpmlib.service.IMpmService {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void registerCallback(com.galvadex.mpmlib.service.ICallback cb) throws android.os.RemoteException {
                transactCallback(Stub.TRANSACTION_registerCallback, cb);
            }

            @Override
            public void unregisterCallback(com.galvadex.mpmlib.service.ICallback cb) throws android.os.RemoteException {
                transactCallback(Stub.TRANSACTION_unregisterCallback, cb);
            }

            private void transactCallback(int code, com.galvadex.mpmlib.service.ICallback cb) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((cb != null)) ? (cb.asBinder()) : (null)));
                    mRemote.transact(code, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isRunning() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isRunning, _data, _reply, 0);
                    _reply.readException();
                    return (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        static final int TRANSACTION_registerCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_unregisterCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_isRunning = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    }

    void registerCallback(com.galvadex.mpmlib.service.ICallback cb) throws android.os.RemoteException;

    void unregisterCallback(com.galvadex.mpmlib.service.ICallback cb) throws android.os.RemoteException;

    boolean isRunning() throws android.os.RemoteException;
}
