package com.leon.assistivetouch.main.settings;

import android.preference.Preference;

import com.leon.assistivetouch.main.root.AppSettings;
import com.umeng.analytics.MobclickAgent;

final class ScreenshotSoundListener implements Preference.OnPreferenceChangeListener {
    final MoreSettingsFragment settingsFragment;

    ScreenshotSoundListener(MoreSettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference arg0, Object arg1) {
        AppSettings.setScreenshotSound(settingsFragment.getActivity(), (Boolean) arg1);
        MobclickAgent.onEvent(settingsFragment.getActivity(), "more_settings_screenshot_sound", String.valueOf(arg1));
        return true;
    }
}
