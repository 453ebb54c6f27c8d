package com.leon.assistivetouch.main;

import android.view.View;
import android.widget.AdapterView;

/**
 * Applies the spinner choice to the stored setting and to the live preview panel.
 */
final class LayoutSizeSelectListener implements AdapterView.OnItemSelectedListener {
	final SettingsTouchPanelActivity activity;

	LayoutSizeSelectListener(SettingsTouchPanelActivity activity) {
		this.activity = activity;
	}

	public final void onItemSelected(AdapterView<?> adapterview, View view, int i, long l) {
		// Spinner positions must line up with layoutSizes, or this indexes the wrong size or runs
		// out of bounds.
		activity.layoutSize = activity.layoutSizes[i];
		activity.panelView.setLayoutSize(activity.layoutSize);
		return;
	}

	/**
	 * An empty selection keeps the current layout size.
	 */
	public final void onNothingSelected(AdapterView<?> adapterview) {
	}
}
