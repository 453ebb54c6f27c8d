/*
 * Holds one tool-picker entry: the tool item and whether using it needs root.
 */
package com.leon.assistivetouch.main;

import com.leon.assistivetouch.main.model.ToolItem;

final class PickUpToolItem {
    ToolItem item;
    boolean needRoot;

    public PickUpToolItem(ToolItem item, boolean needRoot) {
        this.item = item;
        this.needRoot = needRoot;
    }
}
