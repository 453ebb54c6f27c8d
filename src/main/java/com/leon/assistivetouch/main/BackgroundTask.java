/*
 * Runs the root access check on a background thread, then finishes the tips activity on the main
 * thread once the check returns.
 */
package com.leon.assistivetouch.main;

import android.os.AsyncTask;

import com.leon.assistivetouch.main.root.RootChecker;

final class BackgroundTask extends AsyncTask {
	final TipsDialogActivity activity;

	BackgroundTask(TipsDialogActivity activity) {
		this.activity = activity;
	}

	protected final Object doInBackground(Object[] aobj) {
		RootChecker.checkRootAccess();
		return null;
	}

	protected final void onPostExecute(Object obj) {
		activity.finish();
	}
}
