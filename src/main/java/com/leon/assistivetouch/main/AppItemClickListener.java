/*
 * Turns a tap on a picker row into the activity's result and closes it: "type" is set to 1, "data"
 * holds the tapped entry's package and activity class name, and the result is RESULT_OK.
 */
package com.leon.assistivetouch.main;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

final class AppItemClickListener implements OnItemClickListener {
	final PickUpAppActivity activity;
	
	AppItemClickListener(PickUpAppActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent();
        ResolveInfo appInfo = activity.adapter.getItemAt(position).resolveInfo;
        intent.putExtra("type", 1);
        // The two names are joined by a colon; package com.example with activity com.example.Main
        // gives "com.example:com.example.Main".
        String data = appInfo.activityInfo.packageName + ":" + appInfo.activityInfo.name;
        intent.putExtra("data", data);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
    
}
