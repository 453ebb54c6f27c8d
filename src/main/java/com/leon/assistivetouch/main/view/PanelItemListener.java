/*
 * Receives what TouchPanelLayout reports: a button click with its ToolItem and slot index, a key
 * event's field values with its ToolItem, and configuration changes.
 */
package com.leon.assistivetouch.main.view;

import com.leon.assistivetouch.main.model.ToolItem;

public interface PanelItemListener {
    public abstract void onItemClick(ToolItem item, int position);

    public abstract void onItemKeyEvent(ToolItem item, long downTime,
                                        long when, int action, int keyCode, int repeatCount, int flags);

    public abstract void onLayoutChanged();
}
