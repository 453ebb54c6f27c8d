package com.leon.assistivetouch.main;

import android.content.DialogInterface;

/**
 * Dialog button that saves the edits before leaving the settings screen.
 */
final class SettingsTouchDotConfirmListener implements DialogInterface.OnClickListener {

    final SettingsTouchDotActivity activity;

    SettingsTouchDotConfirmListener(SettingsTouchDotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // saveSettings sets the result and closes the screen.
        activity.saveSettings();
    }
}
