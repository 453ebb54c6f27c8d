/*
 * Holds the title, summary and icon views of one picker row, so PickUpAppAdapter can reuse them on
 * recycled rows.
 */
package com.leon.assistivetouch.main;

import android.widget.ImageView;
import android.widget.TextView;

final class AppViewHolder {
	final PickUpAppActivity activity;
	TextView title;
	TextView summary;
	ImageView icon;
	
	private AppViewHolder(PickUpAppActivity activity) {
		this.activity = activity;
	}

	AppViewHolder(PickUpAppActivity activity, byte b) {
		this(activity);
	}
	
}
