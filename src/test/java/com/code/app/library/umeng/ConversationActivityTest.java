/*
 * Robolectric test of the feedback conversation screen, with TestServer started before each test
 * and stopped after it. It presses the send button with blank and then real text, waits for the
 * list to grow, and adds a developer reply that appears after a pause and resume. assertRow then
 * checks each row's date, text and side.
 */
package com.code.app.library.umeng;

import static com.leon.assistivetouch.main.TestServer.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.leon.assistivetouch.main.R;
import com.leon.assistivetouch.main.TestServer;
import com.umeng.fb.model.Reply;

import java.text.DateFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {
    @After
    public void tearDown() {
        TestServer.stop();
    }

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void replyIsSentAndThreadShownAfterTipsWithSidesBySender() throws Exception {
        ActivityController<ConversationActivity> controller = Robolectric.buildActivity(ConversationActivity.class).setup();
        final ConversationActivity activity = controller.get();
        // The list rows use the same id, so the input is looked up beside the send button.
        EditText input = (EditText) ((View) activity.findViewById(R.id.umeng_fb_send).getParent())
                .findViewById(R.id.umeng_fb_reply_content);
        // Whitespace-only text leaves the input untouched. The real message below clears it.
        input.setText("  ");
        activity.findViewById(R.id.umeng_fb_send).performClick();
        assertEquals("  ", input.getText().toString());

        input.setText("The dot hides");
        activity.findViewById(R.id.umeng_fb_send).performClick();
        assertEquals("", input.getText().toString());
        // Two rows: the tips row plus the reply just sent.
        waitFor(() -> activity.adapter.getCount() == 2);
        TestServer.devReply(activity, "Fixed in 2.6");
        // The pause and resume cycle is expected to pick up the developer reply, which makes three
        // rows.
        controller.pause().resume();
        waitFor(() -> activity.adapter.getCount() == 3);

        ListView list = (ListView) activity.findViewById(R.id.umeng_fb_reply_list);
        // Row 0 is the tips text, dated with activity.firstTime and aligned left like replies from
        // the other side.
        assertRow(list, 0, DateFormat.getDateTimeInstance().format(activity.firstTime),
                activity.getString(R.string.umeng_fb_tips), RelativeLayout.ALIGN_PARENT_LEFT);
        Reply user = activity.conversation.getReplyList().get(0);
        assertRow(list, 1, DateFormat.getDateTimeInstance().format(user.created_at), "The dot hides",
                RelativeLayout.ALIGN_PARENT_RIGHT);
        // The user's reply is first in the conversation's list, so the developer reply is second
        // and is marked dev_reply.
        assertEquals("dev_reply", activity.conversation.getReplyList().get(1).type);
        assertRow(list, 2, null, "Fixed in 2.6", RelativeLayout.ALIGN_PARENT_LEFT);
    }

    /**
     * Builds a fresh row from the adapter with no convertView. side is the RelativeLayout rule
     * that must be TRUE on the content view, and a null date skips the date check.
     */
    private static void assertRow(ListView list, int position, String date, String text, int side) {
        View row = list.getAdapter().getView(position, null, list);
        TextView content = row.findViewById(R.id.umeng_fb_reply_content);
        if (date != null) {
            assertEquals(date, ((TextView) row.findViewById(R.id.umeng_fb_reply_date)).getText().toString());
        }
        assertEquals(text, content.getText().toString());
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) content.getLayoutParams()).getRule(side));
    }
}
