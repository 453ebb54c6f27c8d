/*
 * Handles the result of an update check. Status 0 always shows a toast and opens the update
 * screen; statuses 1 and 3 show a toast only when showMessages is true; any other status is
 * silent. finishUpdateCheck runs after the switch for every status.
 */
package com.leon.assistivetouch.main;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

final class UpdateReturnListener implements UmengUpdateListener {

    final boolean showMessages;
    final AssistiveTouchApplication application;

    UpdateReturnListener(AssistiveTouchApplication application, boolean showMessages) {
        this.application = application;
        this.showMessages = showMessages;
    }

    @Override
    public final void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        switch (updateStatus) {
        case 0: // has update
            AssistiveTouchApplication.showToast(R.string.find_update_title);
            AssistiveTouchApplication.showUpdate(application.getApplicationContext(), updateInfo);
            break;
        case 1: // has no update
            if (showMessages) {
                AssistiveTouchApplication.showToast(R.string.menu_no_found_update);
            }
            break;
        // Status 3 is reported with the timeout message.
        case 3:
            if (showMessages) {
                AssistiveTouchApplication.showToast(R.string.UMCheck_timeout);
            }
            break;
        default:
            break;
        }

        // Runs after every branch, including default, so the check is always closed whatever the
        // status.
        AssistiveTouchApplication.finishUpdateCheck(application);
    }

}
