/*
 * Handles the dialog's cancel button by setting RESULT_CANCELED and finishing the settings
 * activity, so the caller receives no result data.
 */
package com.leon.assistivetouch.main;

import android.app.Activity;
import android.content.DialogInterface;

final class SettingsTouchDotCancelListener implements DialogInterface.OnClickListener {

    final SettingsTouchDotActivity activity;
    
    SettingsTouchDotCancelListener(SettingsTouchDotActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
