/*
 * Drags the touch panel under the finger and records where it ends up. onDown stores the touch
 * point relative to the panel; onScroll subtracts that offset from the finger's screen position so
 * the same spot of the panel stays under the finger, then writes the result both to the panel's
 * layout margins and to the activity's current position triple.
 */
package com.leon.assistivetouch.main;

import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.leon.assistivetouch.main.model.IntTriple;

final class PickUpPositionGestureListener extends GestureDetector.SimpleOnGestureListener {

    final PickUpPositionActivity activity;
    
    PickUpPositionGestureListener(PickUpPositionActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final boolean onDown(MotionEvent e) {
        activity.touchDownX = e.getX();
        activity.touchDownY = e.getY();
        // Returning true claims the gesture; since the touch listener passes this result back to
        // the view, returning false here would stop later move events and onScroll would never
        // run.
        return true;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float x = e2.getRawX();
        float y = e2.getRawY();
        
        // Example: finger at raw 300,500 after pressing 20,30 inside the panel gives leftMargin
        // 280 and topMargin 470; the start event e1 and the distance arguments are not used.
        int left = (int) (x - activity.touchDownX);
        int top = (int) (y - activity.touchDownY);
        
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.touchPanel.getLayoutParams();
        params.leftMargin = left;
        params.topMargin = top;
        // Gravity is forced to top-left so the margins count from the parent's top-left corner
        // whatever gravity the panel had before.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        activity.touchPanel.setLayoutParams(params);

        // The triple returned by getCurrentPosition is changed in place, so the activity sees the
        // new left, top and gravity without any setter call.
        IntTriple pos = activity.getCurrentPosition();
        pos.first = left;
        pos.second = top;
        pos.third = Gravity.TOP | Gravity.LEFT;

        return true;
    }
}
