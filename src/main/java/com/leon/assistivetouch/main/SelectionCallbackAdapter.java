/*
 * Panel listener for the settings screen that reacts only to item clicks, passing the slot
 * position to the activity. Key events and layout changes are ignored here.
 */
package com.leon.assistivetouch.main;

import com.leon.assistivetouch.main.model.ToolItem;
import com.leon.assistivetouch.main.view.PanelItemListener;

final class SelectionCallbackAdapter implements PanelItemListener {
	final SettingsTouchPanelActivity activity;

	SelectionCallbackAdapter(SettingsTouchPanelActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemKeyEvent(ToolItem item, long downTime, long eventTime, int action, int code, int repeat, int metaState) {
	}

	@Override
	public final void onLayoutChanged() {
	}

	@Override
	public final void onItemClick(ToolItem item, int position) {
		activity.onPanelItemClick(position);
	}
}
