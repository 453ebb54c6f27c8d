/*
 * Hides the panel when a touch lands outside the panel window, which reports such touches as
 * ACTION_OUTSIDE because TouchController sets FLAG_WATCH_OUTSIDE_TOUCH on it. The event is never
 * consumed.
 */
package com.leon.assistivetouch.main.controller;

import android.view.MotionEvent;
import android.view.View;

final class OutsideTouchListener implements View.OnTouchListener {

    final TouchController controller; // 持有控制器的引用

    OutsideTouchListener(TouchController controller) {
        this.controller = controller;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_OUTSIDE) {
            controller.hidePanel();
        }
        return false;
    }
}
