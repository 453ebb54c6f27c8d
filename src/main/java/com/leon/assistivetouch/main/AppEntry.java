package com.leon.assistivetouch.main;

import android.content.Intent;
import android.content.pm.ResolveInfo;

/**
 * Holds one launchable app: the resolved activity, the intent that starts it, and the label shown
 * under its icon in the list.
 */
final class AppEntry {
   final UpdateActivity activity;
   ResolveInfo resolveInfo;
   Intent intent;
   String label;
   
	public AppEntry(UpdateActivity activity, ResolveInfo resolveInfo, Intent intent, String label) {
		this.activity = activity;
		this.resolveInfo = resolveInfo;
		this.intent = intent;
		this.label = label;
	}
}
