package com.leon.assistivetouch.main;

import android.content.pm.ResolveInfo;

/**
 * Sorted newest install first.
 */
final class AppEntry2 implements Comparable {
	ResolveInfo resolveInfo;
	long installTime;
	CharSequence label;
	
	public AppEntry2(ResolveInfo resolveInfo, long installTime) {
		this.resolveInfo = resolveInfo;
		this.installTime = installTime;
	}
	
	// 按安装时间倒序排列
	@Override
	public final int compareTo(Object another) {
		AppEntry2 appEntry2 = (AppEntry2) another;
		// A positive difference means the other entry is newer, so this entry sorts after it.
		long substrate = appEntry2.installTime - installTime;
		if (substrate > 0) {
			return 1;
		} else if (substrate == 0){
			return 0;
		} else {
			return -1;
		}
	}
	
}
