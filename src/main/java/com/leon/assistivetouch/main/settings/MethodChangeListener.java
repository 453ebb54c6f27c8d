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
    public final boolean onPreferenceChange(Preference arg0, Object arg1) {
        String key = (String) arg1;
        AppSettings.setKeyMethod(settingsFragment.getActivity(), Integer.parseInt(key));
        AssistiveTouchService.reload(settingsFragment.getActivity());
        return true;
    }
}
