/*
 * Row data for the whitelist: the package, its loaded label and whether it is checked. Sorting
 * puts checked entries first and, within each group, the most recently installed first. An entry
 * installed later than another compares as smaller.
 */
package com.leon.assistivetouch.main;

import android.content.pm.PackageInfo;

final class PackageEntry implements Comparable {
	PackageInfo packageInfo;
	String packageName;
	CharSequence label;
	boolean checked;

	public PackageEntry(PackageInfo packageInfo, boolean checked) {
		this.packageInfo = packageInfo;
		packageName = packageInfo.packageName;
		this.checked = checked;
	}

	public final int compareTo(Object obj) {
		PackageEntry that = (PackageEntry) obj;
		int result = 2;
		long diff = that.packageInfo.firstInstallTime - packageInfo.firstInstallTime;
		if (that.checked == checked) {
			if (diff == 0) {
				result = 0;
			} else if (diff > 0) {
				result = 1;
			} else {
				result = -1;
			}
		} else if (checked) {
			result = -2;
		} else {
			result = 2;
		}
		return result;
	}
}
