package com.leon.assistivetouch.main;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of AssistiveTouchService: the floating dot and the speed overlay, each turned
 * on and off and asked for its state. AssistiveTouchStub and AssistiveTouchProxy number the calls
 * 1 to 7 in the order below.
 */
public interface AssistiveTouchInterface extends IInterface {

	boolean isAssistiveRunning() throws RemoteException;

	void stopAssistive() throws RemoteException;

	void startAssistive() throws RemoteException;

	void stopSpeed() throws RemoteException;

	boolean isSpeedRunning() throws RemoteException;

	void startSpeed() throws RemoteException;

	void destroyService() throws RemoteException;
}
