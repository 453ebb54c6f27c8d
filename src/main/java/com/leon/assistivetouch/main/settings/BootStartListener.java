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
    public final boolean onPreferenceChange(Preference arg0, Object arg1) {
        AppSettings.setBootStart(settingsFragment.getActivity(), (Boolean) arg1);
        MobclickAgent.onEvent(settingsFragment.getActivity(), "more_settings_bootstart", String.valueOf(arg1));
        return true;
    }
}
