package com.leon.assistivetouch.main;

import android.content.pm.PackageInfo;

/**
 * Orders entries with checked ones first, then by newest firstInstallTime.
 */
final class PackageEntry implements Comparable {
	PackageInfo packageInfo;
	String packageName;
	CharSequence label;
	boolean checked;

	public PackageEntry(PackageInfo packageinfo, boolean flag) {
		packageInfo = packageinfo;
		packageName = packageinfo.packageName;
		checked = flag;
	}

	public final int compareTo(Object obj) {
		PackageEntry that = (PackageEntry) obj;
		int i = 2;
		// A positive difference means the other entry was installed later, so this one sorts after
		// it.
		long l = that.packageInfo.firstInstallTime - packageInfo.firstInstallTime;
		if (that.checked == checked) {
			if (l == 0) {
				i = 0;
			} else if (l > 0) {
				i = 1;
			} else {
				i = -1;
			}
		} else if (checked) {
			// A checked entry sorts before an unchecked one. The size of the value (2) has no
			// extra meaning.
			i = -2;
		} else {
			i = 2;
		}
		return i;
	}
}
