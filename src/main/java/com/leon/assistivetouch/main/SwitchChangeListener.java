/*
 * Copies switch changes on the touch panel settings into the activity's flags for vibration, click
 * event and animation, matching on view id. Views with other ids are ignored, and nothing is saved
 * here.
 */
package com.leon.assistivetouch.main;

import android.view.View;

import com.leon.assistivetouch.main.view.LayoutCheckedListener;

final class SwitchChangeListener implements LayoutCheckedListener {
	final SettingsTouchPanelActivity activity;

	SwitchChangeListener(SettingsTouchPanelActivity activity) {
		this.activity = activity;
	}

	public final void onCheckedChanged(View view, boolean newStatus) {
		switch (view.getId()) {
		default:
			break;

		case R.id.setting_touch_panel_enable_virbrator_view: {
			activity.vibratorEnabled = newStatus;
			break;
		}

		case R.id.setting_touch_panel_click_event_view: {
			activity.clickEventEnabled = newStatus;
			break;
		}

		case R.id.setting_touch_panel_animal_view: {
			activity.animationEnabled = newStatus;
			break;
		}
		}
	}
}
