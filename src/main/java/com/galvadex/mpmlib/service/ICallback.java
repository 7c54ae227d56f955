/*
 * Defines a Binder interface with a single call, eventHandler(int, long). A receiving process
 * subclasses Stub, whose onTransact unpacks incoming transactions into eventHandler. A sender
 * obtains, through asInterface, either the local Stub itself or a Proxy that packs the arguments
 * into a Parcel and calls transact. Both sides must handle the interface token, the int and then
 * the long in the same order. A process-wide fallback implementation can be registered once and is
 * used when the remote side does not handle the call.
 */
package com.galvadex.mpmlib.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/*
    Binder callback interface through which the service delivers events to a client.
 */

public interface ICallback extends android.os.IInterface
{
    public abstract class Stub extends android.os.Binder implements com.galvadex.mpmlib.service.ICallback {
        private static final java.lang.String DESCRIPTOR = "com.galvadex.mpmlib.service.ICallback";

        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface in the same process find this
            // object.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. A binder from this process yields the Stub itself, so
         * calls skip marshalling; any other is wrapped in a Proxy.
         */
        public static com.galvadex.mpmlib.service.ICallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.galvadex.mpmlib.service.ICallback))) {
                return ((com.galvadex.mpmlib.service.ICallback) iin);
            }
            return new com.galvadex.mpmlib.service.ICallback.Stub.Proxy(obj);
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
                    // Answers descriptor queries so callers can check which interface this binder
                    // implements.
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_eventHandler: {
                    // Throws if the caller's interface token differs from DESCRIPTOR; the int and
                    // long are then read in the order Proxy wrote them.
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    long _arg1;
                    _arg1 = data.readLong();
                    this.eventHandler(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unknown codes go to Binder's default handling, which reports them as not
                    // handled.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements com.galvadex.mpmlib.service.ICallback {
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
            public void eventHandler(int eventType, long value) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(eventType);
                    _data.writeLong(value);
                    // Flags 0 make this a synchronous call. The reply carries any exception from
                    // the remote eventHandler, which readException rethrows.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_eventHandler, _data, _reply, 0);
                    // transact returns false when the remote did not handle the code; the
                    // registered fallback, if any, then receives the event instead.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().eventHandler(eventType, value);
                        return;
                    }
                    _reply.readException();
                } finally {
                    // Parcels come from a shared pool, so both are recycled even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Shared by every Proxy in the process and set only through setDefaultImpl.
             */
            public static ICallback sDefaultImpl;
        }

        /**
         * Both Stub and Proxy compare against this code, the first one available for user-defined
         * calls.
         */
        static final int TRANSACTION_eventHandler = (android.os.IBinder.FIRST_CALL_TRANSACTION);

        /**
         * A second successful registration throws, even with the same object; passing null returns
         * false and leaves the slot empty.
         */
        public static boolean setDefaultImpl(ICallback impl) {
            if (com.galvadex.mpmlib.service.ICallback.Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                com.galvadex.mpmlib.service.ICallback.Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }


        public static ICallback getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }

    void eventHandler(int eventType, long value) throws android.os.RemoteException;

    /**
     * No-op implementation; asBinder returns null, so it has no Binder to hand across processes.
     */
    public static class Default implements com.galvadex.mpmlib.service.ICallback {
        @Override
        public void eventHandler(int eventType, long value) throws android.os.RemoteException {
            //stub, do not put any code here
        }
        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }
}
