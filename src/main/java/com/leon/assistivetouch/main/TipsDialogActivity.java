/*
 * Shows one of three tip flows, chosen by the intent action: an accessibility dialog, a device
 * lock admin request, or a root permission panel that runs a BackgroundTask. Any other action
 * finishes the activity at once. The back key is ignored, so the activity closes only through
 * these flows. accessibilityOpened links openAccessibilitySettings to onResume, and the admin
 * result arrives in onActivityResult under request code 100.
 */
package com.leon.assistivetouch.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.leon.assistivetouch.main.root.AppSettings;
import com.umeng.analytics.MobclickAgent;

/**
 * A dialog activity that shows tips selected by the intent action: enabling the
 * accessibility service, requesting the device lock admin or the root permission.
 */
public class TipsDialogActivity extends Activity {
    private String action;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity, such as a service, start this
     * screen.
     */
    public static void showTips(Context context, String action) {
        Intent intent = new Intent(context, TipsDialogActivity.class);
        intent.setAction(action);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        MobclickAgent.onEvent(context, "show_tips_dialog", action);
    }

    void openAccessibilitySettings() {
        // The flag is set before launching, so onResume can finish this activity when the user
        // returns. If no activity handles the settings intent, startActivity throws and this
        // activity finishes instead.
        accessibilityOpened = true;
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        try {
            startActivity(intent);
            MobclickAgent.onEvent(this, "go_accessibility", "1");
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            MobclickAgent.onEvent(this, "go_accessibility", "0");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 is handled; results with any other code leave the activity open.
        if (requestCode == 100) {
            if (DeviceAdminLockReceiver.isAdminActive(this)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The success dialog cannot be cancelled, so it closes only through its button or
                // a dismiss, and the dismiss listener receives this activity.
                builder.setCancelable(false);
                builder.setMessage(R.string.dialog_device_admin_success_message);
                builder.setPositiveButton(R.string.dialog_device_admin_success_confirm, new DeviceAdminSuccessListener(this));
                Dialog dialog = builder.show();
                dialog.setOnDismissListener(new TipsFinishListener(this));
                MobclickAgent.onEvent(this, "device_lock_admin", "success");
            } else {
                finish();
                MobclickAgent.onEvent(this, "device_lock_admin", "fail");

            }
        }
    }

    // set once the accessibility settings were opened
    boolean accessibilityOpened = false;

    /**
     * Left empty on purpose so the back key does nothing.
     */
    @Override
    public void onBackPressed() {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        action = getIntent().getAction();
        if ("com.leon.assistivetouch.main.SHOW_ACCESSIBILITY_DIALOG".equals(action)) {
            final Dialog dialog = new Dialog(this, R.style.CustomDialog);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.accessibility_tips_layout);
            TextView textView = dialog.findViewById(R.id.tips_text);
            textView.setText(Html.fromHtml(getString(R.string.dialog_accessibility_message)));
            TipsConfirmClickListener clickListener = new TipsConfirmClickListener(this, dialog);
            dialog.findViewById(R.id.image).setOnClickListener(clickListener);
            dialog.findViewById(R.id.confirm_button).setOnClickListener(clickListener);
            dialog.setOnDismissListener(new TipsDismissListener(this));
            dialog.show();
        } else if ("com.leon.assistivetouch.main.REQUEST_DEVICE_LOCK_ADMIN".equals(action)) {
            // When requestAdmin returns false the user sees a toast and the activity closes;
            // otherwise it stays open.
            if (!DeviceAdminLockReceiver.requestAdmin(this)) {
                Toast.makeText(this, "fail!", Toast.LENGTH_LONG).show();
                MobclickAgent.onEvent(this, "lock_admin_fail");
                finish();
            }
        } else if ("com.leon.assistivetouch.main.REQUEST_ROOT_PERMISSION".equals(action)) {
            setContentView(R.layout.root_process_layout);
            View panelLayout = findViewById(R.id.panel_layout);
            int size = AppSettings.getPanelSize(this);
            // The panel is sized as a square using the stored panel size.
            ViewGroup.LayoutParams layoutParams = panelLayout.getLayoutParams();
            layoutParams.width = size;
            layoutParams.height = size;
            panelLayout.setLayoutParams(layoutParams);
            new BackgroundTask(this).execute();
        } else {
            finish();
        }
        // This also runs for a null or unknown action, because finish() only marks the activity to
        // close and onCreate carries on.
        MobclickAgent.onEvent(this, "show_tips_dialog", action);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs on the first display, when accessibilityOpened is still false, so
        // only a return from the accessibility settings logs 1 or 0 for the service's running
        // state and then finishes.
        if (accessibilityOpened && "com.leon.assistivetouch.main.SHOW_ACCESSIBILITY_DIALOG".equals(action)) {
            MobclickAgent.onEvent(this, "accessibility_result2", String.valueOf(AssistiveTouchAccessibilityService.isRunning() ? 1 : 0));
            finish();
        }
    }
}
