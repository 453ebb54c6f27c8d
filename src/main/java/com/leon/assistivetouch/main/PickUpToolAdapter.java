/*
 * Binds each entry of the activity's items list to a pick_up_item row, showing the tool's icon and
 * label and, for tools that need root, a fixed notice coloured by whether an su path is set. The
 * list is read live on every call, so the list and the adapter must change together. The first
 * freshly inflated row saves the default title and summary colours into the activity so non-root
 * rows can restore them on recycled views.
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

final class PickUpToolAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    final PickUpToolActivity activity;
    
    public PickUpToolAdapter(PickUpToolActivity activity, Context context) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }

    private PickUpToolItem getItemAt(int position) {
        return activity.items.get(position);
    }

    @Override
    public final int getCount() {
        return activity.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is the position, so it is not stable when items changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        PickUpToolViewHolder holder = null;

        // A new row is inflated only when no recycled view is offered; the holder set as its tag
        // caches the view lookups for later reuse.
        if (convertView == null) {
            holder = new PickUpToolViewHolder(activity);
            convertView = inflater.inflate(R.layout.pick_up_item, parent, false);
            holder.iconLayout = convertView.findViewById(R.id.icon_layout);
            holder.icon = convertView.findViewById(R.id.item_icon);
            holder.title = convertView.findViewById(R.id.item_title);
            holder.summary = convertView.findViewById(R.id.item_summary);

            holder.iconLayout.setBackgroundResource(R.drawable.pickup_icon_bg);

            // These defaults are read back in the non-root branch to undo the red or green a
            // recycled root row may still carry.
            activity.titleColors  = holder.title.getTextColors();
            activity.summaryColors  = holder.summary.getTextColors();

            convertView.setTag(holder);
        }
        else {
            holder = (PickUpToolViewHolder) convertView.getTag();
        }

        PickUpToolItem toolItem = getItemAt(position);
        ToolItem info = toolItem.item;

        holder.icon.setImageDrawable(info.icon);
        holder.title.setText(info.label);

        // Root tools always get the fixed notice text and a visible summary line, coloured red or
        // green as the existing comment states.
        if (toolItem.needRoot) {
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
            // Non-root tools carry no summary text, so the line is always hidden with GONE after
            // the default colours are restored.
            holder.title.setTextColor(activity.titleColors);
            holder.summary.setTextColor(activity.summaryColors);
            holder.summary.setVisibility(View.GONE);
        }

        return convertView;
    }
}
