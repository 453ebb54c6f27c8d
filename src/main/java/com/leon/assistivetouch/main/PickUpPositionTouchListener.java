/*
 * Forwards every touch on the view to the activity's gestureDetector and returns its result, so
 * the gesture listener's answer to the down event decides whether the rest of the gesture is
 * delivered.
 */
package com.leon.assistivetouch.main;

import android.view.MotionEvent;
import android.view.View;

final class PickUpPositionTouchListener implements View.OnTouchListener {

    final PickUpPositionActivity activity;
    
    PickUpPositionTouchListener(PickUpPositionActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return activity.gestureDetector.onTouchEvent(event);
    }

}
