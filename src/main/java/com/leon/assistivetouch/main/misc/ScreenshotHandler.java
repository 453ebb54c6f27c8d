/*
 * Handles a screenshot-finished message whose obj is the image path. It first starts
 * AssistiveTouchService with its start action, then either shows a failure toast or opens
 * ScreenCapActivity with the path.
 */
package com.leon.assistivetouch.main.misc;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.leon.assistivetouch.main.AssistiveTouchApplication;
import com.leon.assistivetouch.main.AssistiveTouchService;
import com.leon.assistivetouch.main.R;
import com.leon.assistivetouch.main.ScreenCapActivity;

import java.io.File;

public final class ScreenshotHandler extends Handler {

    final Context context;

    public ScreenshotHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        Intent intent = new Intent(context, AssistiveTouchService.class);
        intent.setAction("com.leon.assistivetouch.assistive_start_action");
        // The service is started before the path check, so it runs whether or not the capture
        // succeeded.
        context.startService(intent);
        String filePath = (String) msg.obj;
        // A null or empty path, or a path whose file does not exist, counts as failure.
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            AssistiveTouchApplication.showToast(R.string.screenshot_failed);
            Logger.log("截图失败!!");
            return;
        }
        Intent iscreen = new Intent(context, ScreenCapActivity.class);
        iscreen.putExtra("image_path", filePath);
        // NEW_TASK is needed because the handler's context need not be an Activity.
        iscreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(iscreen);
    }
}
