/*
 * Shows the root-permission result toast when run; KeyEventSender posts it two seconds after its
 * waiting toast.
 */
package com.leon.assistivetouch.main.root;

import com.leon.assistivetouch.main.AssistiveTouchApplication;
import com.leon.assistivetouch.main.R;

final class RootToastTask implements Runnable {
    final KeyEventSender owner;

    RootToastTask(KeyEventSender owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        AssistiveTouchApplication.showToast(R.string.getting_root_permission_result);
    }
}
