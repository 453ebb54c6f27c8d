/*
 * Caches one whitelist row's icon, title and checkbox views, so rebinding a row skips
 * findViewById. The second constructor ignores its byte argument.
 */
package com.leon.assistivetouch.main;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	ImageView icon;
	TextView title;
	CheckBox checkBox;
	final WhiteListActivity activity;
	
	private ViewHolder(WhiteListActivity activity) {
		this.activity = activity;
	}

	ViewHolder(WhiteListActivity activity, byte byte0) {
		this(activity);
	}
}
