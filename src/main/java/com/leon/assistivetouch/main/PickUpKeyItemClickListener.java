/*
 * Returns the tapped key to the calling activity: the row is looked up in keyItems by the clicked
 * position, the same list the adapter draws from, and the result Intent carries type 3 and the
 * item's data before the picker finishes. The list must not change between drawing and tapping, or
 * the position would select a different entry.
 */
package com.leon.assistivetouch.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.leon.assistivetouch.main.model.ToolItem;

final class PickUpKeyItemClickListener implements AdapterView.OnItemClickListener {

    final PickUpKeyActivity activity;
    
    PickUpKeyItemClickListener(PickUpKeyActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PickUpKeyItem keyItem = activity.keyItems.get(position);
        ToolItem item = keyItem.info;

        Intent data = new Intent();
        data.putExtra("type", 3);
        data.putExtra("data", item.data);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

}
