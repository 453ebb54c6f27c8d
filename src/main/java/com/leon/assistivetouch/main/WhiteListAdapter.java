/*
 * List adapter for the whitelist screen over a PackageEntry list that starts empty and is filled
 * by InstalledPackagesLoader. Each row reuses a ViewHolder kept in the view tag. The adapter hands
 * icon and label loading to the activity and sets the checkbox from the entry.
 */
package com.leon.assistivetouch.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

final class WhiteListAdapter extends BaseAdapter {
	final WhiteListActivity activity;
	/**
	 * Filled in place rather than replaced, so the adapter keeps the same list object.
	 */
	List<PackageEntry> entries;
	private LayoutInflater inflater;

	public WhiteListAdapter(WhiteListActivity activity, Context context) {
		this.activity = activity;
		entries = new ArrayList();
		inflater = LayoutInflater.from(context);
	}

	public final PackageEntry getEntry(int position) {
		return entries.get(position);
	}

	public final int getCount() {
		return entries.size();
	}

	public final Object getItem(int position) {
		return getEntry(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View view, ViewGroup parent) {
		PackageEntry entry = getEntry(position);
		ViewHolder holder;
		// A recycled view without a tag is inflated again, since the holder is needed to reach its
		// child views.
		if (view == null || view.getTag() == null) {
			holder = new ViewHolder(activity, (byte) 0);
			view = inflater.inflate(R.layout.whitelist_item, parent, false);
			holder.icon = view.findViewById(R.id.item_icon);
			holder.title = view.findViewById(R.id.item_title);
			holder.checkBox = view.findViewById(R.id.item_checkbox);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		WhiteListActivity.loadIcon(activity, holder.icon, entry);
		WhiteListActivity.loadLabel(activity, holder.title, entry);
		// Set on every bind, because a recycled row keeps the previous entry's check state.
		holder.checkBox.setChecked(entry.checked);
		return view;
	}
}
