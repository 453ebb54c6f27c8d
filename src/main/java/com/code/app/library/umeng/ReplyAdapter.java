/*
 * Turns the activity's conversation into list rows. Row 0 is a fixed tips row dated with the
 * activity's firstTime, and row n shows reply n-1. The reply list is read from the activity on
 * each call, so calling notifyDataSetChanged is enough to refresh. Developer replies and the tips
 * row sit on the left, and all other replies sit on the right.
 */
package com.code.app.library.umeng;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.leon.assistivetouch.main.R;
import com.umeng.fb.model.Reply;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

final class ReplyAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    final ConversationActivity activity;


    /*
    构造函数
     */
    public ReplyAdapter(ConversationActivity activity, Context context) {
        super();
        this.activity = activity;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);   //当前的context
    }

    /*
    覆 写 adapter 的getCount 函数
     */
    public final int getCount() {
        // A null reply list counts as empty and gives one row, the tips row. Three replies give
        // four rows.
        List<Reply> list = this.activity.conversation.getReplyList();
        int i;
        if (list == null) {
            i = 0;
        } else {
            i = list.size(); //得到对应的count
        }
        return i + 1;
    }
    /*
    覆 写 adapter 的getItem 函数
     */
    public final Object getItem(int i) {
        List<Reply> list = this.activity.conversation.getReplyList();
        // Position 0 is the tips row; the replies follow it, shifted by one as in getView.
        return i == 0 ? null : list.get(i - 1);
    }
    /*
    覆 写 adapter 的getItemId 函数
     */
    public final long getItemId(int i) {
        // The position is used as the row id.
        return i;
    }
    /*
    覆 写 adapter 的getView 函数
     */
    public final View getView(int i, View view, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated only when no recycled view is passed in. The holder stored in the tag
        // avoids repeating findViewById for each bind.
        if (view == null) {
            view = inflater.inflate(R.layout.conversation_list_item, null); //从xml 文檔生成view
            holder = new ViewHolder(this);  //得到新的Holder view
            holder.dateView = view.findViewById(R.id.umeng_fb_reply_date);

            holder.contentView = view.findViewById(R.id.umeng_fb_reply_content);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Fresh params are built on each bind so a recycled row does not keep the alignment rule
        // from its earlier side.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);  //生成layoutParam实例

        Reply reply = null;
        if (i != 0) {
            reply = this.activity.conversation.getReplyList().get(i - 1);
        }
        // reply is set whenever i is not 0, since it was read just above. Any type other than
        // dev_reply goes to the right with the right-hand background.
        if ((i != 0) && (!"dev_reply".equals(reply.type))) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT); /*對于文本的位置┣這個是right */
            holder.contentView.setLayoutParams(layoutParams);
            holder.contentView.setBackgroundResource(R.drawable.reply_right_bg);
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);/*對于文本的位置┣這個是left */
            holder.contentView.setLayoutParams(layoutParams);
            holder.contentView.setBackgroundResource(R.drawable.reply_left_bg);
        }
        // The tips row shows the stored first-open time. Reply rows format created_at in the
        // device's default date-time style.
        if (i == 0) {
            DateFormat dateformat = SimpleDateFormat.getDateTimeInstance();
            holder.dateView.setText(dateformat.format(this.activity.firstTime));
            holder.contentView.setText(R.string.umeng_fb_tips);
        } else {
            DateFormat dateformat = SimpleDateFormat.getDateTimeInstance();
            long time = reply.created_at;
            String str = dateformat.format(time);
            holder.dateView.setText(str);
            // Non-text replies show a placeholder such as [Audio] instead of their content.
            String str2 = ConversationActivity.describeReply(reply);
            holder.contentView.setText(str2);
        }
        return view;
    }
}
