/*
 * Memory cache of app icons, keyed by package name through PickUpAppIconLoader's put, and capped
 * at 5120 size units.
 */
package com.leon.assistivetouch.main;

import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;

final class PickUpAppIconCache extends LruCache {
	final PickUpAppActivity activity;
	
	PickUpAppIconCache(PickUpAppActivity activity) {
		super(5120);
		this.activity = activity;
	}
	
	@Override
	protected void entryRemoved(boolean evicted, Object key, Object oldValue,
			Object newValue) {
	}

	// 以KB为单位计算图标大小,最小为1
	@Override
	protected int sizeOf(Object key, Object value) {
		// For example, a 3000-byte icon counts as 2 and a 500-byte icon as 1.
		Drawable drawable = (Drawable) value;
		int size = PickUpAppActivity.getDrawableSize(drawable) / 1024;
		return size == 0 ? 1 : size;
	}
	
}
