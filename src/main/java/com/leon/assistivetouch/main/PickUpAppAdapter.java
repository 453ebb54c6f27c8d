/*
 * Feeds the picker list from entries, which AppListLoader.onLoaded clears and refills. Each row
 * passes its icon and title views to PickUpAppActivity.loadIcon and loadLabel. The activity class
 * name is shown as a summary in every mode except 0. Rows are recycled through an AppViewHolder
 * stored as the view's tag.
 */
package com.leon.assistivetouch.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

final class PickUpAppAdapter extends BaseAdapter {
	final PickUpAppActivity activity;
    /**
     * Replaced with an empty list in the constructor. The loader then refills this same list
     * instead of swapping it.
     */
    List<PickUpAppEntry> entries = null;
    private LayoutInflater inflater;

    public PickUpAppAdapter(PickUpAppActivity activity, Context context) {
    	this.activity = activity;
        this.entries = new ArrayList<PickUpAppEntry>();
        inflater = LayoutInflater.from(context);
    }

    public final PickUpAppEntry getItemAt(int pos) {
        return entries.get(pos);
    }

    @Override
    public final int getCount() {
        return entries.size();
    }

    @Override
    public final Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so an id names a different app once the list is
        // reloaded.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        PickUpAppEntry entry = getItemAt(position);
        AppViewHolder holder;
        // A recycled view without a tag is inflated anew, so the cast below only sees views this
        // adapter tagged.
        if (convertView == null || convertView.getTag() == null) {
            holder = new AppViewHolder(activity, (byte) 0);
            convertView = inflater.inflate(R.layout.pick_up_item, parent, false);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_icon);
            holder.title = (TextView) convertView.findViewById(R.id.item_title);
            holder.summary = (TextView) convertView.findViewById(R.id.item_summary);
            convertView.setTag(holder);
        } else {
            holder = (AppViewHolder) convertView.getTag();
        }
        PickUpAppActivity.loadIcon(activity, holder.icon, entry);
        PickUpAppActivity.loadLabel(activity, holder.title, entry);

        // In mode 0 AppListLoader lists launcher entries only. In other modes the class name tells
        // apart several activities of the same app.
        if (activity.mode == 0)
            holder.summary.setVisibility(View.GONE);
        else {
            holder.summary.setText(entry.resolveInfo.activityInfo.name);
            holder.summary.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
    
}
