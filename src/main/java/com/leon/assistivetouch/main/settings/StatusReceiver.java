/*
 * Broadcast receiver that SettingsFragment registers for its connect action. On a broadcast it
 * unregisters itself through the fragment, binds AssistiveTouchService with the fragment's
 * connection and sets the fragment's bound flag.
 */
package com.leon.assistivetouch.main.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.leon.assistivetouch.main.AssistiveTouchService;
import com.leon.assistivetouch.main.misc.Logger;

final class StatusReceiver extends BroadcastReceiver {
    final SettingsFragment fragment;
    private StatusReceiver(SettingsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    StatusReceiver(SettingsFragment fragment, byte unused) {
        this(fragment);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Unregistering first means later broadcasts of the same action do not bind again.
        fragment.unregisterStatusReceiver();
        Logger.log("MainActivity", "connect ...");

        Intent it = new Intent(fragment.getActivity(), AssistiveTouchService.class);
        // The application context matches the unbind in onDestroy.
        fragment.getActivity().getApplicationContext().bindService(it, fragment.serviceConnection, Context.BIND_AUTO_CREATE);
        fragment.bound = true;
    }
}
