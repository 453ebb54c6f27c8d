/*
 * Feedback chat screen that loads the feedback agent's default conversation, lists its replies
 * through ReplyAdapter and sends what the user types. Every send and every resume syncs the
 * conversation. ReplyRefreshListener then refreshes the list when the sync reports sent replies.
 * The time the screen was first opened is kept in default preferences and shown on the tips row at
 * the top of the list.
 */
package com.code.app.library.umeng;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import com.leon.assistivetouch.main.R;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.util.Date;

public class ConversationActivity extends BaseAdActivity implements View.OnClickListener {
    ReplyAdapter adapter;
    Conversation conversation;
    Date firstTime;
    private EditText replyContent;

    private ListView replyList;
    private FeedbackAgent feedbackAgent;

    /**
     * Turns a reply into list text. Text replies show their content, audio and image replies show
     * a bracketed tag, and any other content type shows an empty string.
     */
    public static String describeReply(Reply reply) {
        if ("text_reply".equals(reply.content_type))
            return reply.content;
        if ("audio_reply".equals(reply.content_type))
            return "[Audio]";
        if ("image_reply".equals(reply.content_type))
            return "[Image]";
        return "";
    }

    private void syncReplies() {
        this.conversation.sync(new ReplyRefreshListener(this));
    }

    public void onClick(View view) {
        if (view.getId() == R.id.umeng_fb_send) {
            // Input that is empty after trimming, for example only spaces, is ignored, so no blank
            // reply is added or synced.
            String str = this.replyContent.getEditableText().toString().trim();
            if (!TextUtils.isEmpty(str)) {
                this.replyContent.getEditableText().clear();
                this.conversation.addUserReply(str);
                syncReplies();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null)
                    inputMethodManager.hideSoftInputFromWindow(this.replyContent.getWindowToken(), 0);
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        setContentView(R.layout.activity_conversation);
        this.feedbackAgent = new FeedbackAgent(this);
        this.conversation = this.feedbackAgent.getDefaultConversation();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A stored value of 0 means no time has been saved yet. The first open saves the current
        // time, later opens reuse it, and so the tips date stays fixed.
        long firstTimeMillis = preferences.getLong("conversation_first_time", 0L);
        if (firstTimeMillis == 0L) {
            firstTimeMillis = System.currentTimeMillis();
            preferences.edit().putLong("conversation_first_time", firstTimeMillis).commit();
        }
        this.firstTime = new Date(firstTimeMillis);
        findViewById(R.id.umeng_fb_send).setOnClickListener(this);
        this.replyContent = ((EditText) findViewById(R.id.umeng_fb_reply_content));
        this.replyList = ((ListView) findViewById(R.id.umeng_fb_reply_list));
        // The adapter reads conversation and firstTime from this activity, so both must be set
        // before the list is attached.
        this.adapter = new ReplyAdapter(this, this);
        this.replyList.setAdapter(this.adapter);
    }

    protected void onResume() {
        super.onResume();
        // Sync runs on every resume, not only on create, so returning to the screen refreshes the
        // conversation.
        syncReplies();
    }
}
