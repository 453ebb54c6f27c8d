/*
 * Builds the list the app picker shows. load queries activities that answer ACTION_MAIN, adding
 * the launcher category when the activity's mode is 0. It pairs each activity with its package's
 * first install time and sorts the list. onLoaded expects that list, hides the progress bar and
 * replaces the adapter's entries with it.
 */
package com.leon.assistivetouch.main;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取APP列表信息
 * 
 */
final class AppListLoader implements AsyncJob {
	final PickUpAppActivity activity;
	
	AppListLoader(PickUpAppActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public final Object load() {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        if (activity.mode == 0) {
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        }

        // Installed packages are indexed by name, so each resolved activity finds its install time
        // with one map read.
        List<PackageInfo> packageList = activity.packageManager.getInstalledPackages(0);
        Map<String, PackageInfo> packageMap = new HashMap<String, PackageInfo>();
        for (PackageInfo aPackage : packageList) {
            packageMap.put(aPackage.packageName, aPackage);
        }

        List<ResolveInfo> apps = activity.packageManager.queryIntentActivities(mainIntent, 0);
        List<PickUpAppEntry> result = new ArrayList<PickUpAppEntry>();
        long installTime;
        for (ResolveInfo app : apps) {
            // The time is reset for each activity. One whose package is not in the map keeps 0, so
            // it sorts after any app with a later recorded time.
            installTime = 0;
            PackageInfo info = packageMap.get(app.activityInfo.packageName);
            if (info != null) {
                installTime = info.firstInstallTime;
            }

            PickUpAppEntry entry = new PickUpAppEntry(app, installTime);
            result.add(entry);
        }

        // Newest install first, per PickUpAppEntry.compareTo.
        Collections.sort(result);
        return result;
    }

    @Override
    public final void onLoaded(Object result) {
        List<PickUpAppEntry> appEntryList = (List<PickUpAppEntry>) result;
        // A finishing activity gets nothing: the result is dropped and the adapter is left as it
        // was.
        if (activity.isFinishing()) {
            return;
        }

        // 隐藏加载Layout
        activity.progressBar.setVisibility(View.GONE);
        PickUpAppAdapter adapter = activity.adapter;
        adapter.entries.clear();
        adapter.entries.addAll(appEntryList);
        adapter.notifyDataSetChanged();
    }
}
