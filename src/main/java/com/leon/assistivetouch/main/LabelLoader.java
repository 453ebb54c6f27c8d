/*
 * Loads one app label in the background and stores it on the entry. It sets the label on the row
 * only if the row's tag still names that package, then clears the label loading state and starts
 * the next label.
 */
package com.leon.assistivetouch.main;

import android.widget.TextView;

final class LabelLoader implements AsyncJob {
	final WhiteListActivity activity;
	final PackageEntry entry;
	final TextView labelView;
	final String packageName;

	LabelLoader(WhiteListActivity activity, PackageEntry entry, TextView labelView, String packageName) {
		this.activity = activity;
		this.entry = entry;
		this.labelView = labelView;
		this.packageName = packageName;
	}

	public final Object load() {
		return entry.packageInfo.applicationInfo.loadLabel(activity.packageManager);
	}

	public final void onLoaded(Object obj) {
		CharSequence charsequence = (CharSequence) obj;
		if (!activity.isFinishing()) {
			WhiteListActivity.resetLabelLoading(activity);
			entry.label = charsequence;
			String s = (String) labelView.getTag();
			if (packageName.equals(s)) {
				labelView.setText(charsequence);
			}
			activity.loadNextLabel();
		}
	}
}
