/*
 * Saves the boot-start checkbox value through AppSettings when the user toggles it and records an
 * analytics event. Nothing is started or stopped here.
 */
package com.leon.assistivetouch.main.settings;

import android.preference.Preference;

import com.leon.assistivetouch.main.root.AppSettings;
import com.umeng.analytics.MobclickAgent;

final class BootStartListener implements Preference.OnPreferenceChangeListener {
    final MoreSettingsFragment settingsFragment;

    BootStartListener(MoreSettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        AppSettings.setBootStart(settingsFragment.getActivity(), (Boolean) newValue);
        MobclickAgent.onEvent(settingsFragment.getActivity(), "more_settings_bootstart", String.valueOf(newValue));
        // Returning true accepts the change, so the checkbox shows the new state.
        return true;
    }
}
