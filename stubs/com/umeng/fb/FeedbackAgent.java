// Stand-in for Umeng's feedback SDK (not served): hands out this device's conversation, which
// talks to the feedback server at the system property assistivetouch.feedback.url.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;

public class FeedbackAgent {
    private final Conversation conversation;

    public FeedbackAgent(Context context) {
        conversation = new Conversation(context);
    }

    public Conversation getDefaultConversation() {
        return conversation;
    }
}
