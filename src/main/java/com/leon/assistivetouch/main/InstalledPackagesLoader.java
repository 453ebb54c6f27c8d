/*
 * Builds the package list for the whitelist screen in the background. Each installed package
 * becomes a PackageEntry, checked when the saved whitelist holds its name. The list is sorted with
 * checked entries first and newer installs first. On delivery, unless the activity is finishing,
 * the progress bar is hidden and the adapter's entries are replaced.
 */
package com.leon.assistivetouch.main;

import android.content.pm.PackageInfo;
import android.view.View;

import com.leon.assistivetouch.main.root.MemoryCleanUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

final class InstalledPackagesLoader implements AsyncJob {
	final WhiteListActivity activity;

	InstalledPackagesLoader(WhiteListActivity activity) {
		this.activity = activity;
	}

	public final Object load() {
		HashSet<String> whitelist = MemoryCleanUtils.loadWhitelist(activity);
		List<PackageInfo> installed = activity.packageManager.getInstalledPackages(0);
		List entries = new ArrayList();
		for (PackageInfo packageInfo : installed) {
			PackageEntry entry = new PackageEntry(packageInfo, whitelist.contains(packageInfo.packageName));
			entries.add(entry);
		}

		// The order comes from PackageEntry.compareTo.
		Collections.sort(entries);
		return entries;
	}

	public final void onLoaded(Object obj) {
		List entries = (List) obj;
		// Skipped while finishing, so the views of a closing activity are not touched.
		if (!activity.isFinishing()) {
			activity.progressBar.setVisibility(View.GONE);
			WhiteListAdapter adapter = activity.adapter;
			adapter.entries.clear();
			adapter.entries.addAll(entries);
			adapter.notifyDataSetChanged();
		}
	}
}
