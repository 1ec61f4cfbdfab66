/*
 * Defines a Binder IPC contract for a barcode scanner service with six calls that take no
 * arguments and each return an int. The service extends Stub and implements the six abstract
 * methods. Stub.onTransact maps each incoming transaction code to the matching method and writes
 * its result back. A client passes a bound IBinder to asInterface: within the same process it gets
 * the Stub itself, and otherwise it gets a Proxy that sends each call as a transaction. Both sides
 * must agree on the descriptor and on the transaction codes.
 */
package com.zentemex.barcodescanner.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBarcodeScannerService extends IInterface{
	public int prepare() throws RemoteException;//1
	public int getStatus() throws RemoteException;//2
	public int readBarcodeSingle() throws RemoteException;//3
	public int readBarcodeMulti() throws RemoteException;//4
	public int stopReading() throws RemoteException;//5
	public int release() throws RemoteException;//6
	public static abstract class Stub extends Binder implements IBarcodeScannerService{
		/**
		 * Serves as the interface token that Proxy writes and enforceInterface checks, and as the
		 * key used by attachInterface and queryLocalInterface, so changing it breaks any peer
		 * built with the old value.
		 */
		private static final String DESCRIPTOR = "com.zentemex.barcodescanner.sdk.IBarcodeScannerService";
		/**
		 * Each code is FIRST_CALL_TRANSACTION plus the method's position, so getStatus is +1 and
		 * release is +5. Reordering or inserting entries changes which method a remote peer runs.
		 */
		static final int TRANSACTION_prepare = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_getStatus = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_readBarcodeSingle = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_readBarcodeMulti = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_stopReading = IBinder.FIRST_CALL_TRANSACTION + 4;
	    static final int TRANSACTION_release = IBinder.FIRST_CALL_TRANSACTION + 5;
		public Stub() {
			// Registers this object under DESCRIPTOR so that asInterface in the same process finds
			// it through queryLocalInterface.
			this.attachInterface(this, DESCRIPTOR);
		}
		public static IBarcodeScannerService asInterface(IBinder obj) {
	        // A null binder yields null, so callers must check the result before use.
	        if (obj == null) {
	            return null;
	        }
	        // In the same process the Stub is returned directly, and calls are plain method calls
	        // with no parceling.
	        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
	        if (iin != null && iin instanceof IBarcodeScannerService) {
	            return (IBarcodeScannerService) iin;
	        }
	        // For a binder in another process, the wrapper marshals every call through transact.
	        return new IBarcodeScannerService.Stub.Proxy(obj);
	    }
		@Override
	    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
	            // Answers the framework's interface query with the descriptor before any method
	            // codes are checked.
	            case INTERFACE_TRANSACTION: {
	                reply.writeString(DESCRIPTOR);
	                return true;
	            }
	            default:
	                break;
			}
	        // Each case checks the caller's token, runs the implementation, and then writes the
	        // no-exception marker followed by the int, which is the order in which Proxy reads
	        // them back.
	        switch (code) {
	            case TRANSACTION_prepare: {
	                data.enforceInterface(DESCRIPTOR);
	                int _arg0 = prepare();
	                reply.writeNoException();
	                reply.writeInt(_arg0);
	                return true;
	            }
	            case TRANSACTION_getStatus: {
	                data.enforceInterface(DESCRIPTOR);
	                int _arg0 = getStatus();
	                reply.writeNoException();
	                reply.writeInt(_arg0);
	                return true;
	            }
	            case TRANSACTION_readBarcodeSingle: {
	                data.enforceInterface(DESCRIPTOR);
	                int _arg0 = readBarcodeSingle();
	                reply.writeNoException();
	                reply.writeInt(_arg0);
	                return true;
	            }
	            case TRANSACTION_readBarcodeMulti: {
	                data.enforceInterface(DESCRIPTOR);
	                int _arg0 = readBarcodeMulti();
	                reply.writeNoException();
	                reply.writeInt(_arg0);
	                return true;
	            }
	            case TRANSACTION_stopReading: {
	                data.enforceInterface(DESCRIPTOR);
	                int _arg0 = stopReading();
	                reply.writeNoException();
	                reply.writeInt(_arg0);
	                return true;
	            }
	            case TRANSACTION_release: {
	                data.enforceInterface(DESCRIPTOR);
	                int _arg0 = release();
	                reply.writeNoException();
	                reply.writeInt(_arg0);
	                return true;
	            }
	        }
	        // Unknown codes fall through to Binder's default handling.
	        return super.onTransact(code, data, reply, flags);
		}
		@Override
		public IBinder asBinder() {
			// On the service side, the Stub object is itself the binder.
			return this;
		}
		private static class Proxy implements IBarcodeScannerService {
			/**
			 * The remote binder that every call is sent through.
			 */
			private IBinder mRemote;
			Proxy(IBinder remote) {
	            mRemote = remote;
	        }
			@Override
			public IBinder asBinder() {
				// Returns the wrapped remote binder, not this proxy.
				return mRemote;
			}

			public String getInterfaceDescriptor() {
	            return DESCRIPTOR;
	        }
			@Override
			public int prepare() throws RemoteException {
				// Both parcels come from the pool and are recycled in finally even when transact
				// or readException throws.
				Parcel _data = Parcel.obtain();
	            Parcel _reply = Parcel.obtain();
	            int _result;
	            try {
	                _data.writeInterfaceToken(DESCRIPTOR);
	                // Flags of 0 make a synchronous call that blocks until the service has written
	                // its reply.
	                mRemote.transact(Stub.TRANSACTION_prepare, _data, _reply, 0);
	                // Rethrows any exception the service wrote into the reply, and must run before
	                // readInt because the status comes first in the reply.
	                _reply.readException();
	                _result = _reply.readInt();
	            } finally {
	                _reply.recycle();
	                _data.recycle();
	            }
	            return _result;
			}
			@Override
			public int getStatus() throws RemoteException {
				Parcel _data = Parcel.obtain();
	            Parcel _reply = Parcel.obtain();
	            int _result;
	            try {
	                _data.writeInterfaceToken(DESCRIPTOR);
	                // Follows the same token, transact, readException, readInt sequence as
	                // prepare, using the getStatus code.
	                mRemote.transact(Stub.TRANSACTION_getStatus, _data, _reply, 0);
	                _reply.readException();
	                _result = _reply.readInt();
	            } finally {
	                _reply.recycle();
	                _data.recycle();
	            }
	            return _result;
			}
			@Override
			public int readBarcodeSingle() throws RemoteException {
				Parcel _data = Parcel.obtain();
	            Parcel _reply = Parcel.obtain();
	            int _result;
	            try {
	                _data.writeInterfaceToken(DESCRIPTOR);
	                // Uses the same pattern with the readBarcodeSingle code.
	                mRemote.transact(Stub.TRANSACTION_readBarcodeSingle, _data, _reply, 0);
	                _reply.readException();
	                _result = _reply.readInt();
	            } finally {
	                _reply.recycle();
	                _data.recycle();
	            }
	            return _result;
			}
			@Override
			public int readBarcodeMulti() throws RemoteException {
				Parcel _data = Parcel.obtain();
	            Parcel _reply = Parcel.obtain();
	            int _result;
	            try {
	                _data.writeInterfaceToken(DESCRIPTOR);
	                // Uses the same pattern with the readBarcodeMulti code.
	                mRemote.transact(Stub.TRANSACTION_readBarcodeMulti, _data, _reply, 0);
	                _reply.readException();
	                _result = _reply.readInt();
	            } finally {
	                _reply.recycle();
	                _data.recycle();
	            }
	            return _result;
			}
			@Override
			public int stopReading() throws RemoteException {
				Parcel _data = Parcel.obtain();
	            Parcel _reply = Parcel.obtain();
	            int _result;
	            try {
	                _data.writeInterfaceToken(DESCRIPTOR);
	                // Uses the same pattern with the stopReading code.
	                mRemote.transact(Stub.TRANSACTION_stopReading, _data, _reply, 0);
	                _reply.readException();
	                _result = _reply.readInt();
	            } finally {
	                _reply.recycle();
	                _data.recycle();
	            }
	            return _result;
			}
			@Override
			public int release() throws RemoteException {
				Parcel _data = Parcel.obtain();
	            Parcel _reply = Parcel.obtain();
	            int _result;
	            try {
	                _data.writeInterfaceToken(DESCRIPTOR);
	                // Uses the same pattern with the release code.
	                mRemote.transact(Stub.TRANSACTION_release, _data, _reply, 0);
	                _reply.readException();
	                _result = _reply.readInt();
	            } finally {
	                _reply.recycle();
	                _data.recycle();
	            }
	            return _result;
			}

		}
	}

}
