/*
 * Holds one key-picker entry: the tool item, whether it needs root, and a summary shown only for
 * entries that do not need root.
 */
package com.leon.assistivetouch.main;

import com.leon.assistivetouch.main.model.ToolItem;

final class PickUpKeyItem {
    ToolItem info;
    boolean needRoot;
    String summary;

    public PickUpKeyItem(ToolItem info, boolean needRoot, String summary) {
        this.info = info;
        this.needRoot = needRoot;
        this.summary = summary;
    }
}
