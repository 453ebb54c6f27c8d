/*
 * Checks whether the app may show floating windows and, on devices that MiuiChecker detects,
 * guides the user to the setting that grants it. showFloatPermissionDialog is the entry point: it
 * returns early on other devices and shows a dialog only when the check fails. The dialog's
 * confirm button hands off to PermissionClickListener, which calls the open helpers in fallback
 * order. Each opener adds FLAG_ACTIVITY_NEW_TASK because the context need not be an Activity.
 */
package com.leon.assistivetouch.main.misc;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import com.leon.assistivetouch.main.R;

import java.lang.reflect.Method;

public final class FloatWindowPermission {

    public static boolean isFloatPermissionGranted(Context context) {
        // Starts as granted, so a reflection failure on KITKAT and above reports the permission as
        // granted.
        boolean grant = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Class<?> managerClass = manager.getClass();
            try {
                Class[] argsType = new Class[3];
                argsType[0] = Integer.TYPE;
                argsType[1] = Integer.TYPE;
                argsType[2] = String.class;
                // checkOp(int, int, String) is found by reflection and called with op code 24, the
                // caller's uid and this package. Only MODE_ALLOWED counts as granted, so any other
                // mode gives false.
                Method method = managerClass.getDeclaredMethod("checkOp", argsType);
                // Outside an incoming binder call, getCallingUid returns this process's own uid.
                int result = (Integer) method.invoke(manager, 24, Binder.getCallingUid(), context.getPackageName());
                grant = (result == AppOpsManager.MODE_ALLOWED);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Below KITKAT, the permission counts as granted only when bit 27 of the application
            // flags is set.
            if ((context.getApplicationInfo().flags & 1 << 27) != 1 << 27) {
                grant = false;
            }
        }
        return grant;
    }

    public static boolean openMiuiPermissionEditor(Context context) {
        boolean success = false;
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("extra_pkgname", context.getPackageName());
            intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity"));
            // Any failure to start, such as the component not existing, is caught and yields
            // false.
            context.startActivity(intent);
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    static boolean isMiuiSecurityInstalled(Context context) {
        boolean installed;
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which maps
            // to false.
            context.getPackageManager().getPackageInfo("com.miui.securitycenter", 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            installed = false;
        }

        return installed;
    }

    public static void openMiuiSecurityCenter(Context context) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("com.miui.securitycenter");
        // Exceptions from this launch are not caught here; they propagate to the caller.
        context.startActivity(intent);
    }


    public static boolean openAppSettings(Context context) {
        boolean success;
        try {
            Uri uri = Uri.parse("package:" + context.getPackageName());
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }

        return success;
    }

    public static void showFloatPermissionDialog(Context context) {
        if (!MiuiChecker.isMiui()) {
            return;
        }
        boolean granted = isFloatPermissionGranted(context);
        if (!granted) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(R.string.float_permission_message);
            builder.setPositiveButton(R.string.dialog_confirm, new PermissionClickListener(context));
            builder.show();
        }
    }
}
