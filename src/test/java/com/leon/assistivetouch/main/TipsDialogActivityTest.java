/*
 * Checks the tips activity, which picks its flow from the intent action. The accessibility tip
 * opens the system accessibility settings, the device-lock request asks for device admin, and the
 * root request runs a check and closes. start() builds the activity for an action under the app's
 * package prefix and returns the controller, so a test can drive later lifecycle steps. The middle
 * test follows the request from AssistiveTouchService through granting admin on the shadow
 * DevicePolicyManager to a locked keyguard.
 */
package com.leon.assistivetouch.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.leon.assistivetouch.main.model.ToolItem;
import com.leon.assistivetouch.main.root.AppSettings;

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
        // The action is the package prefix plus the short name, so "SHOW_ACCESSIBILITY_DIALOG"
        // becomes com.leon.assistivetouch.main.SHOW_ACCESSIBILITY_DIALOG.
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
        // The activity stays open while settings are shown and finishes only once it is paused and
        // resumed again.
        controller.pause().resume();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deviceAdminRequestShowsResultDialogOrCloses() {
        TipsDialogActivity declined = start("REQUEST_DEVICE_LOCK_ADMIN").get();
        Intent request = shadowOf(declined).getNextStartedActivityForResult().intent;
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
        // Declining the admin request with RESULT_CANCELED closes the activity without showing a
        // result dialog.
        shadowOf(declined).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertTrue(declined.isFinishing());

        // The whole flow from the panel: lock without admin asks for it, it is granted, OK
        // closes the tips and leaves admin active, and the next lock locks the screen.
        AppSettings.setAssistiveEnabled(app, true);
        // Assistive is enabled first, then the service is created and started. Idling the looper
        // runs whatever it posted before touchController is used.
        Robolectric.buildService(AssistiveTouchService.class, new Intent(app, AssistiveTouchService.class)).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        ToolItem lock = ToolItem.create(app, 3, "-5");
        // Without admin, the lock action starts the tips activity from the application with the
        // REQUEST_DEVICE_LOCK_ADMIN action.
        AssistiveTouchService.touchController.performAction(lock, true);
        Intent tips = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.leon.assistivetouch.main.REQUEST_DEVICE_LOCK_ADMIN", tips.getAction());
        TipsDialogActivity granted = Robolectric.buildActivity(TipsDialogActivity.class, tips).setup().get();
        request = shadowOf(granted).getNextStartedActivityForResult().intent;
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Admin is marked active on the shadow manager before RESULT_OK arrives, so the activity
        // shows its dialog and stays open. It closes only when the positive button is pressed.
        shadowOf(dpm).setActiveAdmin(new ComponentName(app, DeviceAdminLockReceiver.class));
        shadowOf(granted).receiveResult(request, Activity.RESULT_OK, null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(granted.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(granted.isFinishing());
        assertTrue(DeviceAdminLockReceiver.isAdminActive(app));
        // With admin now active, the same action locks the keyguard.
        AssistiveTouchService.touchController.performAction(lock, true);
        assertTrue(((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());
    }

    @Test
    public void rootRequestRunsTheCheckAndCloses() throws Exception {
        TipsDialogActivity activity = start("REQUEST_ROOT_PERMISSION").get();
        // The root request needs no user input, and the test passes once the activity is
        // finishing.
        WhiteListActivityTest.await(activity::isFinishing);
    }
}
