/*
 * Binder interface that sends a service either three integers through invokeService or a command
 * and a parameter string through invokeCommand. A service implements Stub; a client passes its
 * IBinder to asInterface, which returns the local object in the same process or else a Proxy. The
 * Proxy writes the interface token and arguments into a Parcel and transacts, and onTransact
 * checks the token and reads the arguments back in the same order.
 */
package cn.drarivio.yiqixue.aidl;

import android.os.IBinder;

public interface ServiceControl extends android.os.IInterface {
	public void invokeService(int cmd, int start, int end) throws android.os.RemoteException;

	public void invokeCommand(String cmdCode, String param) throws android.os.RemoteException;

	public abstract static class Stub extends android.os.Binder implements ServiceControl {
		private static final String DESCRIPTOR = "cn.drarivio.yiqixue.aidl.ServiceControl";

		/**
		 * Transaction codes; Proxy and onTransact must use the same code for each method.
		 */
		static final int TRANSACTION_invokeService = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_invokeCommand = (IBinder.FIRST_CALL_TRANSACTION + 1);
		
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ServiceControl asInterface(android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// queryLocalInterface finds the Stub only when it lives in this process, so
			// same-process callers skip parceling.
			android.os.IInterface iin = (android.os.IInterface) obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof ServiceControl))) {
				return ((ServiceControl) iin);
			}
			return new ServiceControl.Stub.Proxy(obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
				throws android.os.RemoteException {
			switch (code) {
			// Answers the framework's descriptor query.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_invokeService: {
				// enforceInterface rejects a parcel whose token is not this descriptor by throwing
				// SecurityException.
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _arg1 = data.readInt();
				int _arg2 = data.readInt();

				this.invokeService(_arg0, _arg1, _arg2);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_invokeCommand: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0 = data.readString();
				java.lang.String _arg1 = data.readString();
				this.invokeCommand(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			}
			// Unknown codes fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ServiceControl {
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void invokeService(int cmd, int start, int end) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);

					_data.writeInt(cmd);
					_data.writeInt(start);
					_data.writeInt(end);

					// Flag 0 makes the call wait for the reply; readException then rethrows any
					// exception the remote side wrote.
					mRemote.transact(Stub.TRANSACTION_invokeService, _data, _reply, 0);
					_reply.readException();
				} finally {
					// Both parcels are recycled in finally, so they go back to the pool even when
					// the call throws.
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void invokeCommand(java.lang.String cmdCode, java.lang.String param)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(cmdCode);
					_data.writeString(param);
					mRemote.transact(Stub.TRANSACTION_invokeCommand, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}
}
