/*
 * Applies the spinner choice to the touch panel settings. The position indexes layoutSizes, so it
 * must stay within that array, and the chosen size is stored and passed to the panel view at once.
 */
package com.leon.assistivetouch.main;

import android.view.View;
import android.widget.AdapterView;

final class LayoutSizeSelectListener implements AdapterView.OnItemSelectedListener {
	final SettingsTouchPanelActivity activity;

	LayoutSizeSelectListener(SettingsTouchPanelActivity activity) {
		this.activity = activity;
	}

	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.layoutSize = activity.layoutSizes[position];
		activity.panelView.setLayoutSize(activity.layoutSize);
	}

	public final void onNothingSelected(AdapterView<?> adapterview) {
	}
}
