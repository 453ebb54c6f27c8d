package com.leon.assistivetouch.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the whitelist rows, backed by the mutable entries list.
 */
final class WhiteListAdapter extends BaseAdapter {
	final WhiteListActivity activity;
	List<PackageEntry> entries;
	private LayoutInflater inflater;

	public WhiteListAdapter(WhiteListActivity whitelistactivity, Context context) {
		activity = whitelistactivity;
		entries = null;
		entries = new ArrayList();
		inflater = LayoutInflater.from(context);
		return;
	}

	public final PackageEntry getEntry(int i) {
		return (PackageEntry) entries.get(i);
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

	public final View getView(int i, View view, ViewGroup viewgroup) {
		PackageEntry packageentry = getEntry(i);
		ViewHolder viewholder;
		// Views with no tag get a fresh holder and layout. Tagged views reuse their holder.
		if (view == null || view.getTag() == null) {
			viewholder = new ViewHolder(activity, (byte) 0);
			view = inflater.inflate(R.layout.whitelist_item, viewgroup, false);
			viewholder.icon = (ImageView) view.findViewById(R.id.item_icon);
			viewholder.title = (TextView) view.findViewById(R.id.item_title);
			viewholder.checkBox = (CheckBox) view.findViewById(R.id.item_checkbox);
			view.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) view.getTag();
		}
		// Icon and label are requested on every bind. The loaders match them to the row by its
		// tag.
		WhiteListActivity.loadIcon(activity, viewholder.icon, packageentry);
		WhiteListActivity.loadLabel(activity, viewholder.title, packageentry);
		// Recycled rows may carry another entry's state, so the checkbox is always reset from the
		// entry.
		viewholder.checkBox.setChecked(packageentry.checked);
		return view;
	}
}
