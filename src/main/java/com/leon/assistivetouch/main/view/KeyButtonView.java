/*
 * Panel button that turns touches into key event values for its KeyButtonListener when keyCode is
 * positive, and into ordinary clicks when keyCode is zero or less. onTouchEvent drives it. Down
 * stamps downTime, sends key down and schedules the long-press task. Up or cancel sends the
 * matching key up and removes the task. setPressed animates glowAlpha, glowScale and drawingAlpha
 * through their public setters, and dispatchDraw paints the glow from those values. With no glow
 * drawable, the getters return 0 and the setters ignore their input.
 */
package com.leon.assistivetouch.main.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.leon.assistivetouch.main.R;
import com.leon.assistivetouch.main.misc.ImageUtils;
import com.leon.assistivetouch.main.misc.Logger;

/**
 * 按钮视图类
 */
public class KeyButtonView extends FrameLayout {

    // 按键监听器
    KeyButtonListener listener;
    /**
     * glowAlpha and drawingAlpha run from 0 to 1 and are multiplied by 255 when drawn. glowScale
     * is 1 at rest and 1.8 while pressed.
     */
    private float glowAlpha = 0f, glowScale = 1f, drawingAlpha = 1f;

    private boolean virtualEnabled;
    /**
     * 默认：允许长按
     */
    boolean longPressEnabled = true;

    /**
     * Comes from the keyCode attribute or from setKeyCode. Only values above 0 produce key events;
     * 0 or less selects the click path.
     */
    int keyCode;

    /**
     * Uptime of the last ACTION_DOWN. Every key event of that press reports it as the down time,
     * including the long-press repeat and the final up.
     */
    private long downTime;

    private Drawable glowDrawable;

    /**
     * Reused rectangle for the content layer. Only right and bottom are updated; left and top stay
     * 0.
     */
    private RectF glowBounds = new RectF(0, 0, 0, 0);

    // 长按逻辑
    private Runnable longPressTask = new KeyButtonLongPressTask(this);

    private int touchSlop;

    private ImageView iconView;

    private View.OnClickListener clickListener = new KeyButtonClickListener(this);

    public KeyButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        // The glow is painted in dispatchDraw, around the children, which runs whether or not the
        // view draws itself; drawing stays enabled.
        setWillNotDraw(false);

        // 获取资源
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KeyButtonView, defStyle, 0);

        // 按钮关联输入值
        keyCode = a.getInteger(R.styleable.KeyButtonView_keyCode, 0);

        // 默认启动长按事件
        longPressEnabled = a.getBoolean(R.styleable.KeyButtonView_supportLongPress, true);

        // 光晕资源
        glowDrawable = a.getDrawable(R.styleable.KeyButtonView_glowBackground);
        if (glowDrawable != null) {
            // Buttons with a glow rest at 0.6 content alpha and brighten to full while pressed.
            // Buttons without one keep the field at 1 and never open a layer.
            drawingAlpha = 0.6f;
        }

        a.recycle();

        // Buttons without a key code reach KeyButtonClickListener through this click listener, via
        // performClick in onTouchEvent.
        setClickable(true);
        setOnClickListener(clickListener);

        // 触摸时允许的滑动范围，超过以后取消按下状态
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        iconView = new ImageView(context);
        addView(iconView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private void dispatchKey(int action, int flags, long when) {
        // A long-press flag gives repeat count 1, anything else 0. FLAG_FROM_SYSTEM and
        // FLAG_VIRTUAL_HARD_KEY are added to every event, so for example flags 0 go out as exactly
        // those two flags.
        int repeatCount = (flags & KeyEvent.FLAG_LONG_PRESS) != 0 ? 1 : 0;
        if (listener != null) {
            listener.onKeyEvent(this, downTime, when, action, keyCode, repeatCount,
                    flags | KeyEvent.FLAG_FROM_SYSTEM | KeyEvent.FLAG_VIRTUAL_HARD_KEY);
        }
    }

    final void sendKey(int action, int flags) {
        // Stamps the event time as now, while downTime keeps the press's start. A long press
        // therefore reports a later when than its downTime.
        dispatchKey(action, flags, SystemClock.uptimeMillis());
    }

    public float getDrawingAlpha() {
        // ObjectAnimator reads these getters for the start value, because setPressed passes only a
        // target value.
        if (glowDrawable == null) return 0;
        return drawingAlpha;
    }

    public float getGlowAlpha() {
        if (glowDrawable == null) return 0;
        return glowAlpha;
    }

    public float getGlowScale() {
        if (glowDrawable == null) return 0;
        return glowScale;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Paints the glow scaled about the centre, then opens a layer at drawingAlpha that the
        // restore after super.dispatchDraw closes, so the icon child is drawn inside it. The two
        // glowDrawable checks must stay paired, or save and restore calls get unbalanced.
        if (glowDrawable != null) {
            canvas.save();
            int w = getWidth();
            int h = getHeight();
            canvas.scale(glowScale, glowScale, w * 0.5f, h * 0.5f);
            glowDrawable.setBounds(0, 0, w, h);
            glowDrawable.setAlpha((int) (glowAlpha * 255));
            glowDrawable.draw(canvas);
            canvas.restore();
            glowBounds.right = w;
            glowBounds.bottom = h;
            canvas.saveLayerAlpha(glowBounds, (int) (drawingAlpha * 255),
                    Canvas.ALL_SAVE_FLAG);
        }
        super.dispatchDraw(canvas);
        if (glowDrawable != null) {
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Logger.debug("press..");
                // downTime is set first because dispatchKey reports it as this key's down time.
                downTime = SystemClock.uptimeMillis();
                setPressed(true);
                if (keyCode > 0) {
                    // key down
                    dispatchKey(KeyEvent.ACTION_DOWN, 0, downTime);
                }
                if (virtualEnabled) {
                    performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                }
                if (longPressEnabled) {
                    // Removing before posting keeps at most one long-press task queued, even if a
                    // new down arrives while an older one is still waiting.
                    removeCallbacks(longPressTask);
                    postDelayed(longPressTask, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_UP:
                // isPressed is read before being cleared. A finger that moved outside the slop
                // area has already cleared it in ACTION_MOVE, so that release counts as a cancel.
                final boolean doIt = isPressed();
                setPressed(false);
                if (keyCode > 0) {
                    if (doIt) {
                        sendKey(KeyEvent.ACTION_UP, 0);
                        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
                        playSoundEffect(SoundEffectConstants.CLICK);
                    } else {
                        // 取消
                        sendKey(KeyEvent.ACTION_UP, KeyEvent.FLAG_CANCELED);
                    }
                } else {
                    // Without a key code, only a release that is still pressed fires performClick,
                    // which reaches KeyButtonClickListener.
                    if (doIt) {
                        // 没有输入键是通过 Event 完成
                        performClick();
                    }
                }
                // Dropping the task on release means a long press fires only when the finger is
                // held past the timeout.
                if (longPressEnabled) {
                    removeCallbacks(longPressTask);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel sends an up flagged FLAG_CANCELED whenever a key code exists, even if the
                // finger had already slid out.
                setPressed(false);
                if (keyCode > 0) {
                    // 取消
                    sendKey(KeyEvent.ACTION_UP, KeyEvent.FLAG_CANCELED);
                }
                if (longPressEnabled) {
                    removeCallbacks(longPressTask);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                final int x = (int) ev.getX();
                final int y = (int) ev.getY();
                // The press holds while the finger stays within touchSlop pixels outside the
                // bounds. For example, with a 100 px wide view and a slop of 8, x from -8 to 107
                // keeps it pressed. Leaving the area does not remove the long-press task; the task
                // checks isPressed when it runs.
                boolean newPressState = x >= -touchSlop
                        && x < getWidth() + touchSlop
                        && y >= -touchSlop
                        && y < getHeight() + touchSlop;
                setPressed(newPressState);
                break;
        }

        // Every action is consumed, so the view keeps receiving the whole gesture.
        return true;
    }

    public void setButtonSize(int size) {
        ViewGroup.LayoutParams lp = iconView.getLayoutParams();
        // Width and height get the same value, so passing WRAP_CONTENT makes both dimensions wrap
        // the icon.
        lp.width = lp.height = size;
        iconView.setLayoutParams(lp);
    }

    public void setDrawingAlpha(float alpha) {
        if (glowDrawable == null) return; // let's not dirty the display list
        drawingAlpha = alpha;
        invalidate();
    }

    public void setEnableVirtual(boolean enable) {
        virtualEnabled = enable;
    }

    public void setGlowAlpha(float alpha) {
        if (glowDrawable == null) return; // let's not dirty the display list
        glowAlpha = alpha;
        invalidate();
    }

    public void setGlowScale(float scale) {
        if (glowDrawable == null) return; // let's not dirty the display list
        glowScale = scale;
        {
            // The glow scales about the centre and can be drawn past the view's own bounds, so the
            // enlarged area is invalidated in the parents. For a 100 by 60 view, rx is about 41
            // and ry about 25, and the rectangle is in the parent's coordinates.
            final float w = getWidth();
            final float h = getHeight();
            // 按最大放大倍数 (1.8 - 1) 计算需要重绘的范围
            final float rx = (w * 0.79999995f) / 2 + 1;
            final float ry = (h * 0.79999995f) / 2 + 1;
            final RectF r = new RectF(getLeft() - rx,
                    getTop() - ry,
                    getRight() + rx,
                    getBottom() + ry);
            ViewUtils.invalidateParents(this, r);
        }

        ((View) getParent()).invalidate();
    }

    public void setImageDrawable(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }

    public void setKeyCode(int keyCode) {
        this.keyCode = keyCode;
    }

    public void setOnKeyButtonListener(KeyButtonListener listener) {
        this.listener = listener;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setPressed(boolean pressed) {
        // 支持 Api 11 并且有 glowDrawable 并且状态变化
        if (ImageUtils.isApi11() && glowDrawable != null && pressed != isPressed()) {
            // The animation starts only when the pressed state actually changes, so repeated
            // setPressed(true) calls from ACTION_MOVE do not restart it.
            if (pressed) {
                // 显示放大按钮的效果
                AnimatorSet as = new AnimatorSet();
                // Raising the start values makes the glow appear at full size at once. The 50 ms
                // animation then only lifts glowAlpha from at least 0.6 to 1.
                if (glowScale < 1.8f) glowScale = 1.8f;
                if (glowAlpha < 0.6f) glowAlpha = 0.6f;
                setDrawingAlpha(1f);
                Animator a1 = ObjectAnimator.ofFloat(
                        this, "glowAlpha", 1f);
                Animator a2 = ObjectAnimator.ofFloat(
                        this, "glowScale", 1.8f);
                as.playTogether(a1, a2);
                as.setDuration(50);
                as.start();
            } else {
                // Release fades back to the resting values over 500 ms: glow alpha 0, scale 1 and
                // content alpha 0.6.
                AnimatorSet as = new AnimatorSet();
                Animator a1 = ObjectAnimator.ofFloat(
                        this, "glowAlpha", 0f);
                Animator a2 = ObjectAnimator.ofFloat(
                        this, "glowScale", 1f);
                Animator a3 = ObjectAnimator.ofFloat(
                        this, "drawingAlpha", 0.6f);
                as.playTogether(a1, a2, a3);
                as.setDuration(500);
                as.start();
            }
        }

        // The superclass call comes after the check above, because that check compares against the
        // old pressed state.
        super.setPressed(pressed);
    }

}
