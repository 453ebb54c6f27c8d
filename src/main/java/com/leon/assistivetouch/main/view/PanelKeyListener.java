/*
 * Bridges the panel's KeyButtonViews to its PanelItemListener. It finds the button's slot in the
 * panel's keyButtons list and forwards the ToolItem stored in the button's tag. A button that is
 * not in the list is logged as an error and ignored.
 */
package com.leon.assistivetouch.main.view;

import android.view.KeyCharacterMap;
import android.view.KeyEvent;

import com.leon.assistivetouch.main.misc.Logger;
import com.leon.assistivetouch.main.model.ToolItem;

final class PanelKeyListener implements KeyButtonListener {

    final TouchPanelLayout panel;

    PanelKeyListener(TouchPanelLayout layout) {
        panel = layout;
    }

    @Override
    public final void onKeyClick(KeyButtonView keyBtn) {
        // The slot index is the button's position in keyButtons, which follows the key1 to key9
        // binding order and matches the index into the item list.
        int pos = panel.keyButtons.indexOf(keyBtn);
        if (pos == -1) {
            Logger.error("pos == -1");
            return;
        }
        if (Logger.debugEnabled) {
            Logger.debug("点击了:" + pos);
        }
        if (panel.panelListener != null) {
            // The tag holds the ToolItem that refreshKeys assigned, and it is null for a slot
            // given a null item.
            panel.panelListener.onItemClick((ToolItem) keyBtn.getTag(), pos);
        }
    }

    @Override
    public final void onKeyEvent(KeyButtonView keyBtn, long downTime, long when,
                                 int action, int keyCode, int repeatCount, int flags) {

        if (Logger.debugEnabled) {
            // This KeyEvent is built only for the debug log. It uses meta state 0, the virtual
            // keyboard device, scan code 0 and the keyboard source.
            Logger.debug("按键事件:" + new KeyEvent(downTime, when, action, keyCode,
                    repeatCount, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0,
                    flags,
                    android.view.InputDevice.SOURCE_KEYBOARD).toString());
        }
        int pos = panel.keyButtons.indexOf(keyBtn);
        if (pos == -1) {
            Logger.error("pos == -1");
            return;
        }

        if (panel.panelListener != null) {
            panel.panelListener.onItemKeyEvent((ToolItem) keyBtn.getTag(),
                    downTime, when, action, keyCode, repeatCount, flags);
        }

    }

}
