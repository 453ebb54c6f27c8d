/*
 * Copies each switch's new checked state into the matching activity flag, chosen by the switch's
 * view id: auto edge, edge animation or show/hide animation. Switches with any other id are
 * ignored.
 */
package com.leon.assistivetouch.main;

import android.view.View;

import com.leon.assistivetouch.main.view.LayoutCheckedListener;

final class SettingsTouchDotSwitchListener implements LayoutCheckedListener {

    final SettingsTouchDotActivity activity;
    
    SettingsTouchDotSwitchListener(SettingsTouchDotActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onCheckedChanged(View view, boolean isChecked) {
        
        final int viewID = view.getId();
        if (viewID == R.id.setting_touch_dot_enable_autoedge) {
            activity.autoEdge = isChecked;
        }
        else if (viewID == R.id.setting_touch_dot_enable_edge_animal) {
            activity.edgeAnimal = isChecked;
        }
        else if (viewID == R.id.setting_touch_dot_enable_showhide_animal) {
            activity.showHideAnimal = isChecked;
        }
    }

}
