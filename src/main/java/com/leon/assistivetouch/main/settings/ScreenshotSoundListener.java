/*
 * Saves the screenshot-sound checkbox value through AppSettings when it is toggled and records an
 * analytics event with the new value.
 */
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
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        AppSettings.setScreenshotSound(settingsFragment.getActivity(), (Boolean) newValue);
        MobclickAgent.onEvent(settingsFragment.getActivity(), "more_settings_screenshot_sound", String.valueOf(newValue));
        // Returning true accepts the change, so the checkbox shows the new state.
        return true;
    }
}
