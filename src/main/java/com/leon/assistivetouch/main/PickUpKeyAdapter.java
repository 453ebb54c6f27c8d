/*
 * Binds each entry of the activity's keyItems list to a pick_up_item row, showing the entry's icon
 * and label plus either a fixed root-permission notice or the entry's own summary. getCount,
 * getItem and getView all read keyItems live on every call, so the adapter never holds its own
 * copy. The first freshly inflated row also writes the row's default title and summary colours
 * back into the activity, where later rows read them to undo root colouring.
 */
package com.leon.assistivetouch.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.leon.assistivetouch.main.model.ToolItem;
import com.leon.assistivetouch.main.root.AppSettings;

/**
 * Rows for the key picker. Each row is built from activity.keyItems, the same list the click listener
 * reads.
 */
final class PickUpKeyAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    final PickUpKeyActivity activity;
    
    public PickUpKeyAdapter(PickUpKeyActivity activity, Context context) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }

    private PickUpKeyItem getItemAt(int position) {
        return activity.keyItems.get(position);
    }

    @Override
    public final int getCount() {
        return activity.keyItems.size();
    }

    @Override
    public final Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        PickUpKeyViewHolder holder = null;

        // A row is inflated only when the list offers no recycled view; the holder stored with
        // setTag lets later calls skip the four findViewById lookups.
        if (convertView == null) {
            holder = new PickUpKeyViewHolder(activity);
            convertView = inflater.inflate(R.layout.pick_up_item, parent, false);
            holder.iconLayout = convertView.findViewById(R.id.icon_layout);
            holder.icon = convertView.findViewById(R.id.item_icon);
            holder.title = convertView.findViewById(R.id.item_title);
            holder.summary = convertView.findViewById(R.id.item_summary);

            holder.iconLayout.setBackgroundResource(R.drawable.pickup_icon_bg);

            // Captures the layout's default ColorStateLists from an untouched row; they are needed
            // because a recycled row may still carry the red or green set for a root item, and the
            // non-root branch restores these defaults.
            activity.titleColors = holder.title.getTextColors();
            activity.summaryColors = holder.summary.getTextColors();

            convertView.setTag(holder);
        }
        else {
            holder = (PickUpKeyViewHolder) convertView.getTag();
        }

        PickUpKeyItem keyItem = getItemAt(position);
        ToolItem info = keyItem.info;

        holder.icon.setImageDrawable(info.icon);
        holder.title.setText(info.label);

        // Root items ignore keyItem.summary and always show the fixed notice, so their summary
        // line is always made visible here even if a recycled row had hidden it.
        if (keyItem.needRoot) {
            holder.summary.setText(R.string.need_root_permission_summary);
            holder.summary.setVisibility(View.VISIBLE);
            // Red when AppSettings.getSuPath() is empty, green otherwise.
            if (TextUtils.isEmpty(AppSettings.getSuPath())) {
                holder.title.setTextColor(activity.redColor);
                holder.summary.setTextColor(activity.redColor);
            }
            else {
                holder.title.setTextColor(activity.greenColor);
                holder.summary.setTextColor(activity.greenColor);
            }
        }
        else {
            // Every property set in the root branch (colour, visibility) is reset here as well,
            // otherwise a recycled root row would leak its colour into this one.
            holder.title.setTextColor(activity.titleColors);
            holder.summary.setTextColor(activity.summaryColors);

            // A null or empty summary uses GONE rather than INVISIBLE so the line takes no space
            // and the title sits alone in the row.
            if (TextUtils.isEmpty(keyItem.summary)) {
                holder.summary.setVisibility(View.GONE);
            }
            else {
                holder.summary.setText(keyItem.summary);
                holder.summary.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }
}
