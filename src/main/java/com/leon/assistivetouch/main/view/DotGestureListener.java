/*
 * Turns gestures detected on a DotTouchView into calls on that view's DotTouchListener. The view's
 * listener field and its stored down point are read on each event, so a listener set later is
 * still used. A tap sends an accessibility event and plays the click sound. A long press sends an
 * accessibility event and gives haptic feedback. Both happen even when no listener is set.
 */
package com.leon.assistivetouch.main.view;

import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.accessibility.AccessibilityEvent;

/**
 * 手势识别事件
 */
final class DotGestureListener extends GestureDetector.SimpleOnGestureListener {

    final DotTouchView dotView;

    DotGestureListener(DotTouchView view) {
        dotView = view;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        return dotView.listener == null ? false : dotView.listener
                .onDoubleTap();
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent e) {
        return super.onDoubleTapEvent(e);
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        // DotTouchView returns the detector's result from onTouchEvent, so returning true here is
        // what keeps the rest of the gesture arriving at the view.
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2,
                                 float velocityX, float velocityY) {
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        dotView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_LONG_CLICKED);
        dotView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        // 长按事件
        if (dotView.listener != null) {
            dotView.listener.onLongPress();
        }
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2,
                                  float distanceX, float distanceY) {
        // Each scroll step reports the finger's current raw screen position together with the down
        // point. DotTouchView stores that down point from getX and getY, so it is relative to the
        // view. The listener's answer becomes the detector's result.
        return dotView.listener == null ? false : dotView.listener.onDrag(
                e2.getRawX(), e2.getRawY(), dotView.downX, dotView.downY);
    }

    @Override
    public final void onShowPress(MotionEvent e) {
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        // This fires only after the double-tap timeout passes with no second tap, so a double tap
        // never also produces onTap.
        dotView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
        dotView.playSoundEffect(SoundEffectConstants.CLICK);
        // 单独点击的事件
        if (dotView.listener != null) {
            dotView.listener.onTap();
            return true;
        }
        return false;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        if (dotView.listener != null) {
        }
        return false;
    }

}
