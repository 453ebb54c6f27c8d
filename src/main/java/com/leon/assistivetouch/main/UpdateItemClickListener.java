/*
 * Opens the tapped app with its stored intent and logs a market analytics event named after that
 * app's package. The click position indexes this list directly, so it must be the adapter's list
 * in the same order.
 */
package com.leon.assistivetouch.main;

import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

final class UpdateItemClickListener implements AdapterView.OnItemClickListener {
	final UpdateActivity activity;
	final List list;

	UpdateItemClickListener(UpdateActivity activity, List list) {
		this.activity = activity;
		this.list = list;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		AppEntry entry = (AppEntry) list.get(position);
		activity.startActivity(entry.intent);
		MobclickAgent.onEvent(activity, "market", entry.resolveInfo.activityInfo.packageName);
	}
}
