/*
 * Receives the bind result for SettingsFragment's service connection. On connect it stores the
 * AIDL interface in the fragment and seeds the fragment's two running flags and checkboxes from
 * the service. On disconnect it only clears the interface reference, so the cached flags and
 * checkbox states remain as last read.
 */
package com.leon.assistivetouch.main.settings;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.leon.assistivetouch.main.AssistiveTouchStub;
import com.leon.assistivetouch.main.misc.Logger;

final class ServiceConnectionHandler implements ServiceConnection {
    final SettingsFragment fragment;
    ServiceConnectionHandler(SettingsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        Logger.log("MainActivity",
                "onServiceConnected");
        fragment.touchPreference.setEnabled(true);
        fragment.speedPreference.setEnabled(true);
        // asInterface wraps the binder so the fragment's change handler can make calls on it.
        fragment.touchService = AssistiveTouchStub.asInterface(service);

        // If either query throws, that flag keeps its previous value, which is false on a first
        // connect.
        try {
            fragment.serviceRunning = fragment.touchService.isAssistiveRunning();
            fragment.speedRunning = fragment.touchService.isSpeedRunning();
            Logger.log("MainActivity",
                    "service is running:"
                            + fragment.serviceRunning);
            Logger.log("MainActivity",
                    "speed is running:"
                            + fragment.speedRunning);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // The listener is detached while each checkbox is synced to the flag and reattached
        // afterwards, as in the change handler.
        fragment.touchPreference.setOnPreferenceChangeListener(null);
        fragment.touchPreference.setChecked(fragment.serviceRunning);
        fragment.touchPreference.setOnPreferenceChangeListener(fragment.changeListener);
        fragment.touchPreference.setEnabled(true);

        fragment.speedPreference.setOnPreferenceChangeListener(null);
        fragment.speedPreference.setChecked(fragment.speedRunning);
        fragment.speedPreference.setOnPreferenceChangeListener(fragment.changeListener);
        fragment.speedPreference.setEnabled(true);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        Logger.log("MainActivity", "onServiceDisconnected");
        fragment.touchService = null;
    }
}
