/*
 * Loads one picker label. onLoaded stores the label on the entry even if the row has moved on. It
 * sets the text only when the view's tag still names this package, then calls loadNextLabel.
 */
package com.leon.assistivetouch.main;

import android.widget.TextView;

/**
 * 加载应用文案的异步任务
 * 
 */
final class PickUpAppLabelLoader implements AsyncJob {
	final PickUpAppActivity activity;
	final PickUpAppEntry appEntry;
	final TextView labelView;
	final String packageName;
	
	PickUpAppLabelLoader(PickUpAppActivity activity, PickUpAppEntry appEntry,
			TextView labelView, String packageName) {
		this.activity = activity;
		this.appEntry = appEntry;
		this.labelView = labelView;
		this.packageName = packageName;
	}

	@Override
	public final Object load() {
		return this.appEntry.resolveInfo.loadLabel(this.activity.packageManager);
	}

	@Override
	public final void onLoaded(Object result) {
		CharSequence label = (CharSequence) result;
		// When the activity is finishing, neither labelTaskFinished nor loadNextLabel runs, so the
		// chain of label requests stops here.
		if (this.activity.isFinishing()) {
			return;
		}

		PickUpAppActivity.labelTaskFinished(this.activity);
		this.appEntry.label = label;
		String tagName = (String) this.labelView.getTag();
		if (this.packageName.equals(tagName)) {
			this.labelView.setText(label);
		}
		this.activity.loadNextLabel();
	}
	
}
