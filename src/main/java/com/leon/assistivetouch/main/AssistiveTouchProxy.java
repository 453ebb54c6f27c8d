/*
 * Client side of the IAssistiveTouch binder interface, which AssistiveTouchStub.asInterface
 * returns when the binder is not a local object. Each method writes the interface token into a
 * pooled Parcel and sends a fixed transaction code. It then rethrows any exception recorded by the
 * remote side, and the two query methods read an int reply as a boolean. Both parcels are recycled
 * in finally, so they go back to the pool even when transact or readException throws.
 */
package com.leon.assistivetouch.main;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class AssistiveTouchProxy implements AssistiveTouchInterface {

	private IBinder iBinder;

	AssistiveTouchProxy(IBinder iBinder) {
		this.iBinder = iBinder;
	}

	@Override
	public boolean isAssistiveRunning() throws RemoteException {
		boolean retValue = false;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			// The token must equal the string the stub passes to enforceInterface, or the stub
			// rejects the call.
			data.writeInterfaceToken("com.leon.assistivetouch.main.IAssistiveTouch");
			// Flags 0 make this a two-way call that waits for the reply parcel.
			iBinder.transact(1, data, reply, 0);
			// readException comes before readInt because the stub writes the exception header
			// ahead of the value.
			reply.readException();
			// Any nonzero int reads as true; the stub writes 1 or 0.
			retValue = (reply.readInt() != 0);
		} finally {
			reply.recycle();
			data.recycle();
		}
		return retValue;
	}

	@Override
	public IBinder asBinder() {
		return this.iBinder;
	}

	@Override
	public void stopAssistive() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.leon.assistivetouch.main.IAssistiveTouch");
			// Code 2 is stopAssistive in AssistiveTouchStub.onTransact. Each method here uses the
			// same number as its stub case.
			iBinder.transact(2, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void startAssistive() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.leon.assistivetouch.main.IAssistiveTouch");
			iBinder.transact(3, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void stopSpeed() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.leon.assistivetouch.main.IAssistiveTouch");
			iBinder.transact(4, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public boolean isSpeedRunning() throws RemoteException {
		boolean retValue = false;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.leon.assistivetouch.main.IAssistiveTouch");
			iBinder.transact(5, data, reply, 0);
			reply.readException();
			retValue = (reply.readInt() != 0);
		} finally {
			reply.recycle();
			data.recycle();
		}
		return retValue;
	}

	@Override
	public void startSpeed() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.leon.assistivetouch.main.IAssistiveTouch");
			iBinder.transact(6, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void destroyService() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.leon.assistivetouch.main.IAssistiveTouch");
			iBinder.transact(7, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

}
