/*
 * LRU cache of app icons keyed by package name, sized in units of 1024: the limit of 5120 units
 * holds about 5 MB of bitmaps.
 */
package com.leon.assistivetouch.main;

import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;

final class IconCache extends LruCache<String, Drawable> {
	final WhiteListActivity activity;
	
	IconCache(WhiteListActivity activity) {
		super(5120);
		this.activity = activity;
	}

	protected final void entryRemoved(boolean evicted, String key, Drawable oldValue, Drawable newValue) {
	}

	protected final int sizeOf(String s, Drawable drawable) {
		int i = WhiteListActivity.getBitmapSize(drawable) / 1024;
		// A size that divides down to 0 is raised to 1, so no entry is free against the limit.
		if (i == 0) {
			i = 1;
		}
		return i;
	}
}
