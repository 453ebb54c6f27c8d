package com.leon.assistivetouch.main;

import android.view.View;
import android.widget.AdapterView;

/**
 * Toggles the whitelist mark for the tapped row.
 */
final class WhiteListItemClickListener implements AdapterView.OnItemClickListener {
	final WhiteListActivity activity;

	WhiteListItemClickListener(WhiteListActivity whitelistactivity) {
		activity = whitelistactivity;
	}

	public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
		PackageEntry packageentry = activity.adapter.getEntry(i);
		// Relies on the ViewHolder tag that WhiteListAdapter sets on every row.
		ViewHolder viewholder = (ViewHolder) view.getTag();
		boolean flag = !packageentry.checked;
		packageentry.checked = flag;
		// The entry and the checkbox are both updated, so the row matches the model without a
		// rebind.
		viewholder.checkBox.setChecked(flag);
	}
}
