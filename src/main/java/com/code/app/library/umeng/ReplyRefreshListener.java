/*
 * Sync callback for the conversation screen. It refreshes the activity's list adapter when sent
 * user replies are reported and does nothing for received developer replies.
 */
package com.code.app.library.umeng;

import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Reply;

import java.util.List;

final class ReplyRefreshListener implements SyncListener {
    final ConversationActivity activity;

    ReplyRefreshListener(ConversationActivity activity) {
        super();
        //通過構造函數設置activity 對象
        this.activity = activity;
    }

    public final void onReceiveDevReply(List<Reply> reply) {
    }

    public final void onSendUserReply(List<Reply> reply) {
        this.activity.adapter.notifyDataSetChanged();   //刷新adapter 內容列表
    }
}
