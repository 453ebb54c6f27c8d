/*
 * Wraps DevicePolicyManager calls around this receiver's ComponentName, so every static helper
 * refers to the same admin identity. An activity calls requestAdmin to open the system screen for
 * granting admin rights. Callers check isAdminActive before lockScreen, because locking needs
 * active admin rights. removeAdmin gives the rights up again. Once the system enables the admin,
 * onEnabled starts AssistiveTouchService.
 */
package com.leon.assistivetouch.main;

import android.app.Activity;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class DeviceAdminLockReceiver extends DeviceAdminReceiver {

    /**
     * Returns true when the system admin screen was launched, not when the user granted rights;
     * the outcome arrives later in the activity's onActivityResult with request code 100. Any
     * exception from the launch is printed and turns into false.
     */
    public static boolean requestAdmin(Activity activity){
        ComponentName adminComponent = new ComponentName(activity,DeviceAdminLockReceiver.class);

        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,activity.getString(R.string.device_admin_explanaction));
        boolean ok = false;
        try {
            activity.startActivityForResult(intent,100);
            ok = true;
        } catch (Exception e) {
            e.printStackTrace();
            ok = false;
        }
        return ok;
    }

    public static void removeAdmin(Context context)
    {
        ComponentName adminComponent = new ComponentName(context,DeviceAdminLockReceiver.class);
        DevicePolicyManager devicePolicyManager=(DevicePolicyManager)context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Checks first, so the method does nothing when the admin is already inactive.
        if(devicePolicyManager.isAdminActive(adminComponent))
            devicePolicyManager.removeActiveAdmin(adminComponent);
    }

    public static boolean isAdminActive(Context context){
        ComponentName adminComponent = new ComponentName(context,DeviceAdminLockReceiver.class);

        DevicePolicyManager devicePolicyManager=(DevicePolicyManager)context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        return devicePolicyManager.isAdminActive(adminComponent);
    }

    public static void lockScreen(Context context){
        // lockNow needs this receiver to be an active device admin, so check isAdminActive before
        // calling it.
        DevicePolicyManager devicePolicyManager=(DevicePolicyManager)context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        devicePolicyManager.lockNow();
    }

    @Override
    public void onEnabled(Context context, Intent intent) {
        super.onEnabled(context, intent);
        // Runs when the user grants admin rights, so the service starts right after activation.
        context.startService(new Intent(context, AssistiveTouchService.class));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }
}
