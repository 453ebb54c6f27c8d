package com.leon.assistivetouch.main;

import android.content.pm.ResolveInfo;

/**
 * One picker row: the resolved activity, its package's first install time, and a label that
 * PickUpAppLabelLoader sets later.
 */
final class PickUpAppEntry implements Comparable {
	ResolveInfo resolveInfo;
	long installTime;
	CharSequence label;
	
	public PickUpAppEntry(ResolveInfo resolveInfo, long installTime) {
		this.resolveInfo = resolveInfo;
		this.installTime = installTime;
	}
	
	// 按安装时间倒序排列
	@Override
	public final int compareTo(Object another) {
		PickUpAppEntry entry = (PickUpAppEntry) another;
		// The other entry's time minus this one's puts later installs first. For example, this at
		// 100 and the other at 200 gives 1, so this entry sorts after.
		long diff = entry.installTime - installTime;
		if (diff > 0) {
			return 1;
		} else if (diff == 0){
			return 0;
		} else {
			return -1;
		}
	}
	
}
