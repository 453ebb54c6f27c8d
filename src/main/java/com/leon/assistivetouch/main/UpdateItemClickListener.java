package com.leon.assistivetouch.main;

import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Opens the tapped app and records its package name for analytics.
 */
final class UpdateItemClickListener implements AdapterView.OnItemClickListener {
	final UpdateActivity activity;
	final List list;

	UpdateItemClickListener(UpdateActivity updateactivity, List list) {
		activity = updateactivity;
		this.list = list;
	}

	public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
		// The list must be the same list, in the same order, as the adapter's, or positions map to
		// the wrong app.
		AppEntry appentry = (AppEntry) list.get(i);
		activity.startActivity(appentry.intent);
		MobclickAgent.onEvent(activity, "market", appentry.resolveInfo.activityInfo.packageName);
	}
}
