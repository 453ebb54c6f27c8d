/*
 * Loads one picker icon. load reads the icon from the package manager and caches it under the
 * package name. Unless the activity is finishing, onLoaded reports the task finished, sets the
 * icon on the view and asks for the next icon. The icon is set only when the view's tag still
 * names this package.
 */
package com.leon.assistivetouch.main;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 获取图标
 * 
 */
final class PickUpAppIconLoader implements AsyncJob {
	final PickUpAppActivity activity;
	final PickUpAppEntry appEntry;
	final String packageName;
	final ImageView iconView;
	
	PickUpAppIconLoader(PickUpAppActivity activity, PickUpAppEntry appEntry,
			String packageName, ImageView iconView) {
		this.activity = activity;
		this.appEntry = appEntry;
		this.packageName = packageName;
		this.iconView = iconView;
	}

	@Override
	public final Object load() {
		Drawable icon = this.appEntry.resolveInfo.loadIcon(this.activity.packageManager);
		// Cached under the package name before returning, with size counted by PickUpAppIconCache.
		this.activity.iconCache.put(this.packageName, icon);
		return icon;
	}

	@Override
	public final void onLoaded(Object result) {
		Drawable icon = (Drawable) result;
		if (this.activity.isFinishing()) {
			return;
		}
		PickUpAppActivity.iconTaskFinished(this.activity);
		String tagName = (String) this.iconView.getTag();
		// Rows are recycled, so the view may now show another app. The tag check keeps a late icon
		// off the wrong row.
		if (this.packageName.equals(tagName)) {
			this.iconView.setImageDrawable(icon);
		}
		this.activity.loadNextIcon();
	}
	
}
