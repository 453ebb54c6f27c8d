/*
 * Adapts a list of AppEntry objects to a list view, drawing each entry as a text view with the
 * app's icon above its label. Positions map straight to list indexes and also serve as item ids.
 */
package com.leon.assistivetouch.main;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

final class AppListAdapter extends BaseAdapter {
	final UpdateActivity activity;
	private List<AppEntry> entries;
	private Context context;
	private PackageManager packageManager;
	private LayoutInflater inflater;

	/**
	 * The list is kept, not copied, so changes made to it later show after notifyDataSetChanged.
	 */
	public AppListAdapter(UpdateActivity activity, Context context, List list) {
		this.activity = activity;
		this.context = context;
		packageManager = context.getPackageManager();
		inflater = LayoutInflater.from(context);
		entries = list;
	}

	private AppEntry getEntry(int i) {
		return entries.get(i);
	}

	public final int getCount() {
		return entries.size();
	}

	public final Object getItem(int i) {
		return getEntry(i);
	}

	public final long getItemId(int i) {
		return i;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		// Only a null convertView is inflated; recycled views are reused, and each call resets
		// both icon and text so no stale content remains.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.market_item, null);
		}

		AppEntry entry = getEntry(position);
		TextView textView = convertView.findViewById(R.id.market_item_textview);
		// The icon goes in the top compound drawable slot, so it sits above the label.
		textView.setCompoundDrawablesWithIntrinsicBounds(null, entry.resolveInfo.loadIcon(packageManager), null, null);
		textView.setText(entry.label);

		return convertView;
	}
}
