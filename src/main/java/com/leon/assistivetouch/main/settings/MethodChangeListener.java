/*
 * Applies a new key method chosen from the settings list. The value is saved as an int, and the
 * assistive service is reloaded so it picks up the change.
 */
package com.leon.assistivetouch.main.settings;

import android.preference.Preference;

import com.leon.assistivetouch.main.AssistiveTouchService;
import com.leon.assistivetouch.main.root.AppSettings;

final class MethodChangeListener implements Preference.OnPreferenceChangeListener {
    final MoreSettingsFragment settingsFragment;

    MethodChangeListener(MoreSettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        String method = (String) newValue;
        // ListPreference values are strings, so the value is parsed first; for example, "2" is
        // stored as 2.
        AppSettings.setKeyMethod(settingsFragment.getActivity(), Integer.parseInt(method));
        AssistiveTouchService.reload(settingsFragment.getActivity());
        return true;
    }
}
