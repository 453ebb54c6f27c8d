/*
 * Routes clicks from the settings screen by view id: the save button calls saveSettings, and the
 * three touch-dot rows open the action dialog for single, double or long click. Views with any
 * other id are ignored.
 */
package com.leon.assistivetouch.main;

import android.view.View;

final class SettingsTouchDotClickListener implements View.OnClickListener {

    final SettingsTouchDotActivity activity;
    
    SettingsTouchDotClickListener(SettingsTouchDotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.settings_save_btn) {
            activity.saveSettings();
        }
        else if (id == R.id.setting_touch_dot_single_click) {
            // The index passed tells showActionDialog which gesture is being configured: 0 single,
            // 1 double, 2 long click.
            activity.showActionDialog(0);
        }
        else if (id == R.id.setting_touch_dot_double_click) {
            activity.showActionDialog(1);
        }
        else if (id == R.id.setting_touch_dot_long_click) {
            activity.showActionDialog(2);
        }
    }

}
