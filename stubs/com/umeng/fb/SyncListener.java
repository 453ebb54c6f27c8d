// Stand-in for Umeng's feedback SDK (not served): hears what a sync sent and received.
package com.umeng.fb;

import com.umeng.fb.model.Reply;

import java.util.List;

public interface SyncListener {
    /** The developer's replies that this device had not seen before. */
    void onReceiveDevReply(List<Reply> replyList);

    /** The user's replies that the sync sent. */
    void onSendUserReply(List<Reply> replyList);
}
