/*
 * Turns gestures on the floating dot into controller work. Tap, double tap and long press run the
 * configured ToolItem actions. A drag moves the dot window. Drag end clamps the position, may snap
 * it to the nearest side with or without a slide, and saves it. The handler reads and writes
 * TouchController's package fields directly: screen size, status bar height, dotLayoutParams and
 * the DotSlideAnimator fields. A configuration change rescales the dot position to the new screen
 * size.
 */
package com.leon.assistivetouch.main.controller;

import android.util.DisplayMetrics;

import com.leon.assistivetouch.main.R;
import com.leon.assistivetouch.main.misc.AppStore;
import com.leon.assistivetouch.main.root.AppSettings;
import com.leon.assistivetouch.main.view.DotTouchListener;

final class DotTouchHandler implements DotTouchListener {

    final TouchController controller; // 持有触屏控制器的引用

    DotTouchHandler(TouchController controller) {
        this.controller = controller;
    }

    @Override
    public final void onTap() {
        controller.performAction(controller.singleClickAction, false);
    }

    @Override
    public final boolean onDrag(float rawX, float rawY, float ofsX, float ofsY) {
        // The new top-left is the raw point minus the offset; for example, raw 300 with offset 20
        // gives 280.
        int newX = (int) (rawX - ofsX); // 新的x
        int newY = (int) (rawY - ofsY); // 新的y
        // 不允许移出屏幕
        newX = (newX < 0) ? 0 : newX;
        // Only the left edge and the status bar are enforced while dragging. The right edge is
        // clamped only in onDragEnd.
        newY = (newY < controller.statusBarHeight) ? controller.statusBarHeight : newY;
        // 如果没有动画，就直接移动圆点
        if (!(controller.dotAnimator.animating)) {
            // While a slide runs, drag moves are ignored and false is returned, so the animator
            // alone moves the window.
            controller.dotWindow.moveTo(newX, newY);
            return true;
        }
        return false;
    }

    @Override
    public final void onLongPress() {
        controller.performAction(controller.longPressAction, false);
    }

    @Override
    public final void onDragEnd(float rawX, float rawY, float ofsX, float ofsY) {
        // Returns before any position is saved when the dot window is not attached.
        if (!(controller.dotWindow.isAttached())) return;
        int newX = (int) (rawX - ofsX); // 新的x
        int newY = (int) (rawY - ofsY); // 新的y
        // For example, a screen 1080 wide and a dot 120 wide give maxRight 960.
        int maxRight = controller.screenWidth - controller.dotWindow.getWidth();  //最大距离不能超过屏幕
        newX = (newX < 0) ? 0 : newX;
        newX = (newX > maxRight) ? maxRight : newX;
        newY = (newY < controller.statusBarHeight) ? controller.statusBarHeight : newY;
        // Without snapping, the clamped drop point is saved unchanged.
        if (!controller.snapToEdge) {
            AppSettings.setDotPosition(controller.context, newX, newY);
        } else {
            float targetX;
            // The side is decided by the dot's center. With width 120 on a 1080 screen, x 400
            // (center 460) goes to 0 and x 500 (center 560) goes to 960.
            if (controller.isOnLeftSide(newX)) {
                targetX = 0;
            } else {
                targetX = maxRight;
            }
            // The side-specific window animation styles apply only when edgeSnap is on; otherwise
            // window animations are cleared.
            if (!controller.edgeSnap) {
                controller.dotLayoutParams.windowAnimations = 0;
            } else if (controller.isOnLeftSide(newX)) {
                controller.dotLayoutParams.windowAnimations = R.style.LeftDotAnimalStyle;
            } else {
                controller.dotLayoutParams.windowAnimations = R.style.RightDotAnimalStyle;
            }

            // A slide is used only when the dot is not already on an edge. If a slide is already
            // running, this drop is discarded and nothing is saved.
            if (controller.animateOnDrag && newX != 0 && newX != maxRight) {
                DotSlideAnimator animator = controller.dotAnimator;
                if (animator.animating) {
                    return;
                }
                if (!(animator.animating)) {
                    animator.startX = newX;
                    animator.startY = newY;
                    animator.endX = targetX;
                    animator.fixedY = newY;
                    animator.movingLeft = (newX > targetX);
                    // Half the screen width per duration; for example, 1080 / 2 / 300 = 1.8 px/ms.
                    animator.speed = (float) ((animator.controller.screenWidth / 2.0) / animator.duration);
                    if (!animator.animating) {
                        animator.animating = true;
                        animator.startTime = System.currentTimeMillis();
                        animator.handler.sendEmptyMessage(0);
                    }
                }
            } else {
                controller.dotWindow.moveTo((int) targetX, newY);
            }
            // The edge x is saved at once, before any slide finishes.
            AppSettings.setDotPosition(controller.context, (int) targetX, newY);
        }
    }

    @Override
    public final boolean onDoubleTap() {
        boolean result = false;
        // Returns true only when a double-click action is set and was run.
        if (controller.doubleClickAction != null) {
            controller.performAction(controller.doubleClickAction, false);
            result = true;
        }
        return result;
    }

    @Override
    public final void onConfigChanged() {
        controller.statusBarHeight = AppStore.getStatusBarHeight(controller.context);
        DisplayMetrics dm = controller.context.getResources().getDisplayMetrics();
        int oldWidth = controller.screenWidth;
        int oldHeight = controller.screenHeight;
        int oldX = controller.dotLayoutParams.x;
        int oldY = controller.dotLayoutParams.y;
        controller.screenWidth = dm.widthPixels;
        controller.screenHeight = dm.heightPixels;
        // Keeps the same fraction of the screen. For example, x 540 of 1080 becomes 960 of 1920,
        // truncated to an int.
        int x = (int) (controller.screenWidth * (oldX / (float) oldWidth));
        int y = (int) (controller.screenHeight * (oldY / (float) oldHeight));
        if (y < controller.statusBarHeight) {
            y = controller.statusBarHeight;
        }
        controller.dotLayoutParams.x = x;
        controller.dotLayoutParams.y = y;
        // Snaps the params to a side when snapToEdge is set; the window is then moved to the
        // adjusted params.
        controller.moveDotToEdge();
        controller.dotWindow.moveTo(controller.dotLayoutParams.x, controller.dotLayoutParams.y);
    }
}
