/*
 * Slides the floating dot horizontally to endX at a fixed y by posting messages to its own
 * Handler. Each message works out x from the elapsed time and speed, moves the window, and posts
 * again until x reaches endX. DotTouchHandler fills the fields, sets animating and posts the first
 * message.
 */
package com.leon.assistivetouch.main.controller;

import android.os.Handler;
import android.os.Message;

/**
 * 按键拖动时的动画
 */
final class DotSlideAnimator implements Handler.Callback {

    final Handler handler;
    final TouchController controller;
    boolean animating;
    long duration;
    boolean movingLeft;
    float fixedY;
    long startTime;
    float startX;
    float startY;
    float speed;
    float endX;

    DotSlideAnimator(TouchController controller) {
        this.controller = controller;
        duration = 300;
        animating = false;
        handler = new Handler(this);
    }

    private void moveTo(int x, int y) {
        controller.dotWindow.moveTo(x, y);
    }

    @Override
    public final boolean handleMessage(Message msg) {
        long elapsedTime = System.currentTimeMillis() - startTime;
        // Position comes from wall-clock time, not a step count, so a late message jumps further.
        // For example, speed 1.8 px/ms after 100 ms gives 180 px from startX.
        int elapsedX = (int) (speed * elapsedTime);
        if (!movingLeft) {
            int x = (int) (startX + elapsedX);
            moveTo(x, (int) fixedY);
            // x is tested after the move, so the last step can pass endX before animating is
            // cleared and drags are accepted again.
            if (x >= endX) {
                handler.removeMessages(0);
                animating = false;
            } else {
                handler.sendEmptyMessage(0);
            }
        } else {
            int x = (int) (startX - elapsedX);
            moveTo(x, (int) fixedY);
            if (x <= endX) {
                handler.removeMessages(0);
                animating = false;
            } else {
                handler.sendEmptyMessage(0);
            }
        }
        return true;
    }
}
