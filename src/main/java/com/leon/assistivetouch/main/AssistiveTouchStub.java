/*
 * Server side of the IAssistiveTouch binder interface; subclasses such as ServiceBinderStub supply
 * the seven operations. The constructor attaches this object under the interface token.
 * asInterface can then return the object itself when it is local, and wraps any other binder in
 * AssistiveTouchProxy. onTransact decodes codes 1 to 7, checks the token, runs the matching method
 * and writes the reply.
 */
package com.leon.assistivetouch.main;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AssistiveTouchStub extends Binder implements AssistiveTouchInterface {
	
	public AssistiveTouchStub() {
		this.attachInterface(this, "com.leon.assistivetouch.main.IAssistiveTouch");
	}
	
    public static AssistiveTouchInterface asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }

        // 若在相同的进程中则返回对应实体
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.leon.assistivetouch.main.IAssistiveTouch");
        // The instanceof test also turns away a local object registered under this token that does
        // not implement AssistiveTouchInterface. That case falls through to the proxy.
        if (queryLocalInterface != null && queryLocalInterface instanceof AssistiveTouchInterface) {
            return (AssistiveTouchInterface) queryLocalInterface;
        }

        // 若是不同进程则返回代理
        return new AssistiveTouchProxy(iBinder);
    }

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
		// Descriptor queries are answered with the token string itself.
		case INTERFACE_TRANSACTION: {
			reply.writeString("com.leon.assistivetouch.main.IAssistiveTouch");
			return true;
		}
		case 1: {
			data.enforceInterface("com.leon.assistivetouch.main.IAssistiveTouch");
			boolean isRunning = this.isAssistiveRunning();
			// writeNoException goes first so that the proxy's readException and then readInt
			// consume the reply in order.
			reply.writeNoException();
			reply.writeInt(isRunning ? 1 : 0);
			return true;
		}
		case 2: {
			data.enforceInterface("com.leon.assistivetouch.main.IAssistiveTouch");
			this.stopAssistive();
			reply.writeNoException();
			return true;
		}
		case 3: {
			data.enforceInterface("com.leon.assistivetouch.main.IAssistiveTouch");
			this.startAssistive();
			reply.writeNoException();
			return true;
		}
		case 4: {
			data.enforceInterface("com.leon.assistivetouch.main.IAssistiveTouch");
			this.stopSpeed();
			reply.writeNoException();
			return true;
		}
		case 5: {
			data.enforceInterface("com.leon.assistivetouch.main.IAssistiveTouch");
			boolean isMenuShown = this.isSpeedRunning();
			reply.writeNoException();
			reply.writeInt(isMenuShown ? 1 : 0);
			return true;
		}
		case 6: {
			data.enforceInterface("com.leon.assistivetouch.main.IAssistiveTouch");
			this.startSpeed();
			reply.writeNoException();
			return true;
		}
		case 7: {
			data.enforceInterface("com.leon.assistivetouch.main.IAssistiveTouch");
			this.destroyService();
			reply.writeNoException();
			return true;
		}
		}
		// Codes not listed here get Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}
	
}
