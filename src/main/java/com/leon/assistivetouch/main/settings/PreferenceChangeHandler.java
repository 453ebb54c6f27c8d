/*
 * Handles changes to SettingsFragment's two service checkboxes by calling the bound remote
 * service. It does not apply the new value directly. For either checkbox it starts or stops the
 * service according to the fragment's cached running flag. It then re-reads the real state and
 * writes it into the flag and the checkbox. The return value tells the preference framework
 * whether to accept the requested value.
 */
package com.leon.assistivetouch.main.settings;

import android.os.RemoteException;
import android.preference.Preference;

import com.leon.assistivetouch.main.misc.FloatWindowPermission;
import com.leon.assistivetouch.main.misc.Logger;
import com.umeng.analytics.MobclickAgent;

final class PreferenceChangeHandler implements Preference.OnPreferenceChangeListener {
    final SettingsFragment fragment;

    PreferenceChangeHandler(SettingsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean result = false;
        // newValue is cast to Boolean, so this listener can only serve checkbox preferences; any
        // other value type throws ClassCastException.
        boolean isToggled = (Boolean) newValue;
        try {
            if (preference == fragment.touchPreference) {
                if (fragment.touchService != null) {
                    // The action follows the cached flag rather than isToggled; a click normally
                    // requests the opposite of the current state, so the two agree in effect.
                    if (fragment.serviceRunning) {
                        fragment.touchService.stopAssistive();
                        MobclickAgent.onEvent(fragment.getActivity(),
                                "main_settings_toggle_assistive", "stop");
                    } else {
                        fragment.touchService.startAssistive();
                        FloatWindowPermission.showFloatPermissionDialog(fragment.getActivity());
                        MobclickAgent.onEvent(fragment.getActivity(),
                                "main_settings_toggle_assistive", "start");
                    }
                    // Reading back over the binder records the state after the call. The listener
                    // is removed before setChecked and restored afterwards, so the checkbox is
                    // synced without going through this handler.
                    fragment.serviceRunning = fragment.touchService.isAssistiveRunning();
                    fragment.touchPreference.setOnPreferenceChangeListener(null);
                    fragment.touchPreference.setChecked(fragment.serviceRunning);
                    fragment.touchPreference.setOnPreferenceChangeListener(fragment.changeListener);
                    fragment.touchPreference.setEnabled(true);
                } else {
                    // With no service, serviceRunning is unchanged, so the result below is true
                    // only if the cached flag already equals the requested value.
                    Logger.log("MainActivity", "mTouchService == null");
                }

                // True lets the framework store isToggled, and that happens only when the service
                // really reached that state. For example, a start that leaves the service stopped
                // gives false against true, so false is returned and the checkbox stays as synced
                // above.
                if (fragment.serviceRunning == isToggled) {
                    result = true;
                } else {
                    result = false;
                }
            } else if (preference == fragment.speedPreference) {
                // Same steps as the touch branch, but for the speed service and its flag.
                if (fragment.touchService != null) {
                    if (fragment.speedRunning) {
                        fragment.touchService.stopSpeed();
                        MobclickAgent.onEvent(fragment.getActivity(),
                                "main_settings_toggle_speed", "stop");
                    } else {
                        fragment.touchService.startSpeed();
                        FloatWindowPermission.showFloatPermissionDialog(fragment.getActivity());
                        MobclickAgent.onEvent(fragment.getActivity(),
                                "main_settings_toggle_speed", "start");
                    }
                    fragment.speedRunning = fragment.touchService.isSpeedRunning();
                    fragment.speedPreference.setOnPreferenceChangeListener(null);
                    fragment.speedPreference.setChecked(fragment.speedRunning);
                    fragment.speedPreference.setOnPreferenceChangeListener(fragment.changeListener);
                    fragment.speedPreference.setEnabled(true);
                }

                if (fragment.speedRunning == isToggled) {
                    result = true;
                } else {
                    result = false;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }
}
