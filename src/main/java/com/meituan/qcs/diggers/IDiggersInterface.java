/*
 * Defines the Binder interface between app processes and the diggers service. A caller gets an
 * IDiggersInterface from asInterface. Within the same process that is the Stub itself; otherwise
 * it is a Proxy that writes the arguments into a Parcel, calls transact with a transaction code
 * and reads the reply. Stub.onTransact does the reverse on the service side: it checks the
 * interface token, reads arguments in the order the Proxy wrote them, calls the abstract method
 * and writes any result. Both sides must agree on the codes, the argument order and the null
 * markers.
 */
package com.meituan.qcs.diggers;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface IDiggersInterface extends IInterface {
    /**
     * Hands a batch of events to the service, where count tells the service how many leading array
     * slots to consider. The int result is whatever the implementation returns.
     */
    int commitEvent(Event[] events, int count) throws RemoteException;

    String debugTriggerClearFile(int from, float p) throws RemoteException;

    void debugTriggerUploadNow(long start, long end, String path) throws RemoteException;

    Map dump() throws RemoteException;

    /**
     * The receiver map is sent in and filled by the service. After the call, the Proxy reads the
     * reply map back into that same receiver.
     */
    void sample(int scene, Map receiver) throws RemoteException;

    void setEnvironment(Environment environment) throws RemoteException;

    void upload(Command command) throws RemoteException;

    abstract class Stub extends Binder implements IDiggersInterface {
        private static final String DESCRIPTOR = "com.meituan.qcs.diggers.IDiggersInterface";
        /**
         * Stub and Proxy both use these constants, so each code must stay unique and identical on
         * both ends of the connection.
         */
        static final int TRANSACTION_commitEvent = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_setEnvironment = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_sample = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_upload = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_debugTriggerUploadNow = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_debugTriggerClearFile = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_dump = IBinder.FIRST_CALL_TRANSACTION + 6;

        /**
         * Registers this object under DESCRIPTOR, so queryLocalInterface finds it and same-process
         * callers skip marshalling.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. If the binder lives in this process, it returns the
         * local Stub; otherwise it returns a new Proxy wrapping the binder.
         */
        public static IDiggersInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IDiggersInterface) {
                return (IDiggersInterface) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            Map _result;
            switch (code) {
                // A descriptor query is answered without a token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_commitEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    Event[] _arg0;
                    // createTypedArray returns null if the proxy wrote a null array. The count is
                    // written after the array, so it is read after it.
                    _arg0 = data.createTypedArray(Event.CREATOR);
                    int _arg2 = data.readInt();
                    int _result2 = commitEvent(_arg0, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result2);
                    return true;
                }
                case TRANSACTION_setEnvironment: {
                    data.enforceInterface(DESCRIPTOR);
                    Environment _arg0;
                    // A leading int of 0 marks a null argument; otherwise the Environment fields
                    // follow. The Proxy writes 1 or 0 to match.
                    if ((0 != data.readInt())) {
                        _arg0 = Environment.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    setEnvironment(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sample: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // The map is read with this class's loader. After sample fills that same map
                    // instance, it is written back as the reply.
                    ClassLoader cl = this.getClass().getClassLoader();
                    _result = data.readHashMap(cl);
                    sample(_arg0, _result);
                    reply.writeNoException();
                    reply.writeMap(_result);
                    return true;
                }
                case TRANSACTION_upload: {
                    data.enforceInterface(DESCRIPTOR);
                    Command _arg0 = null;
                    // Uses the same 0 or 1 null marker as setEnvironment, so a null Command
                    // reaches upload as null.
                    if ((0 != data.readInt())) {
                        _arg0 = Command.CREATOR.createFromParcel(data);
                    }
                    upload(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_debugTriggerUploadNow: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    long _arg1 = data.readLong();
                    String _arg2 = data.readString();
                    this.debugTriggerUploadNow(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_debugTriggerClearFile: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    float _arg1 = data.readFloat();
                    String _result2 = debugTriggerClearFile(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result2);
                    return true;
                }
                case TRANSACTION_dump: {
                    data.enforceInterface(DESCRIPTOR);
                    _result = this.dump();
                    reply.writeNoException();
                    reply.writeMap(_result);
                    return true;
                }
            }
            // Codes not handled above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Every call obtains two parcels and recycles both in finally, so they return to the pool
         * even when transact or readException throws.
         */
        private static class Proxy implements IDiggersInterface {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public int commitEvent(Event[] events, int limit) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // With flags 0, each element is written through writeToParcel. A null array is
                    // encoded so that the stub's createTypedArray rebuilds null.
                    _data.writeTypedArray(events, 0);
                    _data.writeInt(limit);
                    mRemote.transact(TRANSACTION_commitEvent, _data, _reply, 0);
                    // readException rethrows an exception the stub side reported, before any
                    // result is read.
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setEnvironment(Environment environment) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((environment != null)) {
                        _data.writeInt(1);
                        environment.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_setEnvironment, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sample(int scene, Map received) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(scene);
                    _data.writeMap(received);
                    mRemote.transact(TRANSACTION_sample, _data, _reply, 0);
                    _reply.readException();
                    // Adds the reply entries into received, so values the service put in appear in
                    // the caller's map.
                    _reply.readMap(received, getClass().getClassLoader());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void upload(Command command) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((command != null)) {
                        _data.writeInt(1);
                        command.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_upload, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void debugTriggerUploadNow(long startTime, long endTime, String path) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(startTime);
                    _data.writeLong(endTime);
                    _data.writeString(path);
                    mRemote.transact(TRANSACTION_debugTriggerUploadNow, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String debugTriggerClearFile(int startIndex, float ratio) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(startIndex);
                    _data.writeFloat(ratio);
                    mRemote.transact(TRANSACTION_debugTriggerClearFile, _data, _reply, 0);
                    _reply.readException();
                    // The string the stub wrote, which may be null.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public Map dump() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Map _result = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_dump, _data, _reply, 0);
                    _reply.readException();
                    // Read with the Proxy class's loader, so reply values must be types that
                    // loader can resolve.
                    _result = _reply.readHashMap(getClass().getClassLoader());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
