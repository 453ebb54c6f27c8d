/*
 * Saves the persistent-notification toggle, then sends the assistive service an intent with the
 * stay-notify action so it can apply the setting. An analytics event records the new value.
 */
package com.leon.assistivetouch.main.settings;

import android.content.Intent;
import android.preference.Preference;

import com.leon.assistivetouch.main.AssistiveTouchService;
import com.leon.assistivetouch.main.root.AppSettings;
import com.umeng.analytics.MobclickAgent;

final class StayNotificationListener implements Preference.OnPreferenceChangeListener {
    final MoreSettingsFragment settingsFragment;

    StayNotificationListener(MoreSettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // The value is saved first, so it is already stored when the service receives the action.
        AppSettings.setStayNotification(settingsFragment.getActivity(), (Boolean) newValue);
        Intent intent = new Intent(settingsFragment.getActivity(), AssistiveTouchService.class);
        intent.setAction("com.leon.assistivetouch.assistive_stay_notify_action");
        settingsFragment.getActivity().startService(intent);
        MobclickAgent.onEvent(settingsFragment.getActivity(), "more_settings_notification", String.valueOf(newValue));
        return true;
    }
}
