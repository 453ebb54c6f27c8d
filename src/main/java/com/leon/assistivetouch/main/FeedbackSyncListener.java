/*
 * Reacts to feedback syncs: replies sent by the user are ignored. When developer replies arrive,
 * only the last one in the list is described and passed to AssistiveTouchApplication.notifyReply.
 */
package com.leon.assistivetouch.main;

import com.code.app.library.umeng.ConversationActivity;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Reply;

import java.util.List;

final class FeedbackSyncListener implements SyncListener {
	final MainActivity activity;
	
	FeedbackSyncListener(MainActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public final void onSendUserReply(List<Reply> replyList) {

    }

    @Override
    public final void onReceiveDevReply(List<Reply> replyList) {
    	// A null or empty list is returned early, which also keeps the size minus one index from
    	// going negative.
    	if (replyList == null || replyList.size() == 0) {
    		return;
    	}
    	
        Reply reply = replyList.get(replyList.size() - 1);
        AssistiveTouchApplication.notifyReply(activity, ConversationActivity.describeReply(reply));
    }
    
}
