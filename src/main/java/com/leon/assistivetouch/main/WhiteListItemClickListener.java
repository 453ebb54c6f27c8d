/*
 * Toggles a whitelist entry on tap and sets its checkbox directly through the row's holder, so the
 * list is not redrawn. Nothing is saved here.
 */
package com.leon.assistivetouch.main;

import android.view.View;
import android.widget.AdapterView;

final class WhiteListItemClickListener implements AdapterView.OnItemClickListener {
	final WhiteListActivity activity;

	WhiteListItemClickListener(WhiteListActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		PackageEntry entry = activity.adapter.getEntry(position);
		ViewHolder holder = (ViewHolder) view.getTag();
		boolean checked = !entry.checked;
		entry.checked = checked;
		holder.checkBox.setChecked(checked);
	}
}
