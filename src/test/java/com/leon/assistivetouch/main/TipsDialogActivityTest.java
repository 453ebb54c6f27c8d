package com.leon.assistivetouch.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TipsDialogActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private ActivityController<TipsDialogActivity> start(String action) {
        Intent intent = new Intent(app, TipsDialogActivity.class).setAction("com.leon.assistivetouch.main." + action);
        return Robolectric.buildActivity(TipsDialogActivity.class, intent).setup();
    }

    @Test
    public void accessibilityTipsOpenSettingsAndCloseOnReturn() {
        ActivityController<TipsDialogActivity> controller = start("SHOW_ACCESSIBILITY_DIALOG");
        TipsDialogActivity activity = controller.get();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        assertEquals("android.settings.ACCESSIBILITY_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(activity.isFinishing());
        controller.pause().resume();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deviceAdminRequestShowsResultDialogOrCloses() {
        TipsDialogActivity declined = start("REQUEST_DEVICE_LOCK_ADMIN").get();
        Intent request = shadowOf(declined).getNextStartedActivityForResult().intent;
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
        shadowOf(declined).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertTrue(declined.isFinishing());

        TipsDialogActivity granted = start("REQUEST_DEVICE_LOCK_ADMIN").get();
        request = shadowOf(granted).getNextStartedActivityForResult().intent;
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(dpm).setActiveAdmin(new ComponentName(app, DeviceAdminLockReceiver.class));
        shadowOf(granted).receiveResult(request, Activity.RESULT_OK, null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(granted.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(granted.isFinishing());
    }

    @Test
    public void rootRequestRunsTheCheckAndCloses() throws Exception {
        TipsDialogActivity activity = start("REQUEST_ROOT_PERMISSION").get();
        WhiteListActivityTest.await(activity::isFinishing);
    }
}
