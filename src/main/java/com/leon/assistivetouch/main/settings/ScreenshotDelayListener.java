/*
 * Checks the screenshot delay typed into the text preference and saves it only when it is whole
 * digits in the range 0 to 10000. Returning false rejects the edit, so the preference keeps its
 * old text.
 */
package com.leon.assistivetouch.main.settings;

import android.preference.Preference;
import android.text.TextUtils;

import com.leon.assistivetouch.main.root.AppSettings;
import com.umeng.analytics.MobclickAgent;

final class ScreenshotDelayListener implements Preference.OnPreferenceChangeListener {
    final MoreSettingsFragment settingsFragment;

    ScreenshotDelayListener(MoreSettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean ret = false;
        String text = String.valueOf(newValue);
        // Empty input is treated as 0, so clearing the field saves a zero delay.
        if (TextUtils.isEmpty(text)) {
            text = "0";
        }
        // Text containing a sign, point or space fails this check and falls through to false; for
        // example, "-5" and "1.5" are both refused.
        if (TextUtils.isDigitsOnly(text)) {
            long delay;
            try {
                delay = Long.parseLong(text);
            } catch (NumberFormatException e) { // too long for a long, so far over 10s
                return false;
            }
            // For example, "10000" is saved and "10001" is refused.
            if (delay > 10000 || delay < 0) { // 超过10s
                ret = false;
            } else {
                AppSettings.setScreenshotDelay(settingsFragment.getActivity(), delay);
                // event
                MobclickAgent.onEvent(settingsFragment.getActivity(), "more_settings_screenshot_delay", String.valueOf(delay));
                ret = true;
            }
        }
        return ret;
    }
}
