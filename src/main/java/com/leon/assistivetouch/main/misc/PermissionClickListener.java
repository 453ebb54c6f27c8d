/*
 * Confirm handler for the float-permission dialog that opens the most specific permission screen
 * available.
 */
package com.leon.assistivetouch.main.misc;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.leon.assistivetouch.main.R;

final class PermissionClickListener implements DialogInterface.OnClickListener {

    final Context context;

    PermissionClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With the security package installed, its permission editor is tried first and the
        // security center is the fallback. Without that package, the app's settings page opens
        // with a tip toast, and the security center is the fallback if that fails.
        boolean installed = FloatWindowPermission.isMiuiSecurityInstalled(context);
        if (installed) {
            boolean success = FloatWindowPermission.openMiuiPermissionEditor(context);
            if (!success) {
                FloatWindowPermission.openMiuiSecurityCenter(context);
            }
        } else {
            boolean opened = FloatWindowPermission.openAppSettings(context);
            if (opened) {
                Toast.makeText(context, R.string.float_permission_tips, Toast.LENGTH_LONG).show();
            } else {
                FloatWindowPermission.openMiuiSecurityCenter(context);
            }
        }
    }
}
