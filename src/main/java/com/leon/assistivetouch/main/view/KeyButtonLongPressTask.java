/*
 * Runnable that KeyButtonView posts for the long-press timeout on each press. It does anything
 * only if the button is still pressed when it runs.
 */
package com.leon.assistivetouch.main.view;

import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;

import com.leon.assistivetouch.main.misc.Logger;

final class KeyButtonLongPressTask implements Runnable {

    final KeyButtonView keyButton;

    KeyButtonLongPressTask(KeyButtonView view) {
        keyButton = view;
    }

    @Override
    public final void run() {
        if (keyButton.isPressed()) {
            Logger.debug("KeyButtonViewlongpressed: " + this);
            // 长按事件触发
            if (keyButton.keyCode > 0) {
                keyButton.sendKey(KeyEvent.ACTION_DOWN, KeyEvent.FLAG_LONG_PRESS);
                keyButton.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_LONG_CLICKED);
            } else {
                // 没有对应键
                keyButton.performLongClick();
            }
        }
    }

}
