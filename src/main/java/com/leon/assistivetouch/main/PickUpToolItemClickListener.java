/*
 * Returns the tapped tool to the calling activity: the row is looked up in items by position, the
 * same list the adapter draws, and the result Intent carries type 2, the tool's data and its label
 * as title before the picker finishes.
 */
package com.leon.assistivetouch.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.leon.assistivetouch.main.model.ToolItem;

final class PickUpToolItemClickListener implements AdapterView.OnItemClickListener {

    final PickUpToolActivity activity;
    
    PickUpToolItemClickListener(PickUpToolActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PickUpToolItem toolItem = activity.items.get(position);
        ToolItem item = toolItem.item;

        Intent data = new Intent();
        data.putExtra("type", 2);
        data.putExtra("data", item.data);
        data.putExtra("title", item.label);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

}
