/*
 * Handles the auto-update checkbox. It saves the new boolean in AppSettings, turns the
 * application's automatic update check on or off to match, and records an analytics event with the
 * value.
 */
package com.leon.assistivetouch.main.settings;

import android.preference.Preference;

import com.leon.assistivetouch.main.AssistiveTouchApplication;
import com.leon.assistivetouch.main.root.AppSettings;
import com.umeng.analytics.MobclickAgent;

final class AutoUpdateListener implements Preference.OnPreferenceChangeListener {
    final MoreSettingsFragment settingsFragment;

    AutoUpdateListener(MoreSettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        Boolean enabled = (Boolean) newValue;
        // The value is saved first, so it is already stored when the application is told to change
        // its checking.
        AppSettings.setAutoUpdate(settingsFragment.getActivity(), enabled);
        AssistiveTouchApplication app = (AssistiveTouchApplication) settingsFragment.getActivity().getApplication();
        if (enabled) {
            app.enableAutoCheckUpdate();
        } else {
            app.disableAutoCheckUpdate();
        }
        MobclickAgent.onEvent(settingsFragment.getActivity(), "more_settings_auto_checkupdate", String.valueOf(newValue));
        // Returning true lets the checkbox keep its new state.
        return true;
    }
}
