/*
 * Holds a list row's date and content text views, kept in the row's tag for reuse.
 */
package com.code.app.library.umeng;

import android.widget.TextView;

/*
列表项的控件持有者
 */
final class ViewHolder {
    final ReplyAdapter adapter;
    TextView contentView;
    TextView dateView;

    /*
    构造函数
     */
    ViewHolder(ReplyAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
