/*
 * Kills background processes of running packages and reports how much memory that freed. load
 * builds the candidate set from running processes, dropping whitelisted packages, this app itself
 * and system packages whose process importance is below visible, then kills each distinct package
 * once and returns the count. onLoaded takes that count, compares fresh available memory with
 * memoryBefore and shows a toast.
 */
package com.leon.assistivetouch.main.root;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.Toast;

import com.leon.assistivetouch.main.AsyncJob;
import com.leon.assistivetouch.main.R;
import com.leon.assistivetouch.main.misc.Logger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public final class MemoryCleanTask implements AsyncJob {
    final Context context;
    /**
     * Available memory in megabytes before cleaning; onLoaded subtracts it from getAvailMemory,
     * which uses the same unit.
     */
    final long memoryBefore;

    public MemoryCleanTask(Context context, long memoryBefore) {
        this.context = context;
        this.memoryBefore = memoryBefore;
    }

    @Override
    public Object load() {
        int num = 0;
        HashSet<String> whitelist = MemoryCleanUtils.loadWhitelist(context);
        // The app's own package is added to the loaded copy so it is never put on the kill list.
        whitelist.add(context.getPackageName());

        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        List<PackageInfo> installedPackages = context.getPackageManager()
                .getInstalledPackages(0);
        // Indexing installed packages by name lets each process's package names be looked up for
        // the system flag; a name with no entry is never treated as a system package.
        Map<String, PackageInfo> packageInfos = new HashMap<String, PackageInfo>();
        for (PackageInfo packageInfo : installedPackages) {
            packageInfos.put(packageInfo.packageName, packageInfo);
        }

        if (null != runningProcesses) {
            // A set, because several processes can share one package; each package is killed and
            // counted once.
            HashSet<String> packages = new HashSet<String>();
            for (int i = 0; i < runningProcesses.size(); i++) {
                ActivityManager.RunningAppProcessInfo appProcessInfo = runningProcesses.get(i);
                for (String name : appProcessInfo.pkgList) {
                    PackageInfo packageInfo = packageInfos.get(name);
                    if (null != packageInfo) {
                        // System packages are skipped only when they are less important than visible.
                        if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                                && appProcessInfo.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                            Logger.i("ClearMemory", "系统应用过滤 : " + name);
                            // continue moves on to the next package name of the same process,
                            // skipping the whitelist check for this one.
                            continue;
                        }
                    }

                    if (whitelist.contains(name)) {
                        Logger.i("ClearMemory", "白名单过滤 : " + name);
                    } else {
                        packages.add(name);
                    }
                }
            }
            for (String name : packages) {
                num++;
                Logger.d("ClearMemory", "It will be killed, package name : " + name);
                am.killBackgroundProcesses(name);
            }
        }
        return num;
    }

    @Override
    public void onLoaded(Object result) {
        int num = (Integer) result;
        long memoryAfter = MemoryCleanUtils.getAvailMemory(context);
        long cleanupMemory = memoryAfter - memoryBefore;
        String msg;
        // Nothing killed, or no rise in available memory, gives the no-clear tip instead of a zero
        // or negative figure.
        if (num == 0 || cleanupMemory <= 0) {
            msg = context.getString(R.string.clear_memory_noclear_tips);
        } else {
            // Values under 1024 MB print as whole megabytes, larger ones as gigabytes: 512 gives
            // "512M", 1536 gives "1.50G".
            String freedStr = cleanupMemory < 1024 ? (cleanupMemory + "M") : String
                    .format("%.2fG", cleanupMemory / 1024f);

            String availStr = memoryAfter < 1024 ? (memoryAfter + "M") : String
                    .format("%.2fG", memoryAfter / 1024f);

            msg = context.getString(R.string.clear_memory_tips,
                    freedStr, availStr);
        }
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
