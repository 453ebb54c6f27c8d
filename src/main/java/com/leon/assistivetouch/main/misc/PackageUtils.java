/*
 * Looks up information on installed packages, and from it this app's own version name.
 */
package com.leon.assistivetouch.main.misc;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class PackageUtils {
    /**
     * Also requests signatures and activities. An unknown package's exception is swallowed, and
     * the method returns null.
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            // 获取程序的签名
            packageInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES | PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return packageInfo;
    }

    /**
     * 获取当前应用的版本名称
     */
    public static String getVersionName(Context context) {
        // Returns null when the lookup of this app's own package fails; otherwise returns
        // versionName, which may itself be null.
        PackageInfo packageInfo = getPackageInfo(context, context.getPackageName());
        if (packageInfo == null) {
            return null;
        }
        return packageInfo.versionName;
    }
}
