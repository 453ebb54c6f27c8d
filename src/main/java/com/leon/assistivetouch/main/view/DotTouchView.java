/*
 * Floating dot: a FrameLayout holding one ImageView pinned to the top-left corner, whose touches
 * are fed through a GestureDetector backed by DotGestureListener. onTouchEvent records the down
 * point for the gesture listener, lets the detector dispatch tap, double tap, long press and drag
 * callbacks, and then reports the drag end itself on each ACTION_UP. Configuration changes are
 * passed on to the same DotTouchListener.
 */
package com.leon.assistivetouch.main.view;

import android.content.Context;
import android.content.res.Configuration;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.leon.assistivetouch.main.R;
import com.leon.assistivetouch.main.misc.Logger;

public final class DotTouchView extends FrameLayout {

public DotTouchView(Context context) {
    this(context, (byte) 0);
}

/**
 * 私有构造函数
 *
 * @param context
 * @param unused
 */
private DotTouchView(Context context, byte unused) {
    super(context, null);

    /* 手势识别事件 */
    gestureDetector = new GestureDetector(context, gestureListener);
    /* 点图片 */
    dotImage = new ImageView(context);
    dotImage.setImageResource(R.drawable.ic_launcher);
    /* 构建大小 */
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
    /* 点图片添加到当前视图 */
    addView(dotImage, params);
}

/* 配置改变时通知监听器 */
@Override
protected final void onConfigurationChanged(
        Configuration newConfiguration) {
    super.onConfigurationChanged(newConfiguration);
    Logger.debug("on configuration changed...");
    if (listener != null) {
        listener.onConfigChanged();
    }
}

/* 处理DotView 的触控事件 */
@Override
public final boolean onTouchEvent(MotionEvent event) {
    // The down point is stored before the detector sees the event, so every later onScroll in this
    // gesture reads this gesture's down point.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
        /* 当前按下的坐标 */
        downX = event.getX();
        downY = event.getY();
    }
    /* 手势识别事件 */
    boolean handled = gestureDetector.onTouchEvent(event);
    // onDragEnd is sent on every up, plain taps included, with the raw screen point of release and
    // the view-relative down point. It is not sent on ACTION_CANCEL.
    if (event.getAction() == MotionEvent.ACTION_UP) {
        /* 事件发生时点的坐标 */
        float upX = event.getRawX();
        float upY = event.getRawY();
        if (listener != null) {
            listener.onDragEnd(upX, upY, downX, downY);
        }
    }
    return handled;
}

/*
 * 设置DotView 的透明度
 * 
 * @param alpha
 *            透明度
 */
public final void setDotAlpha(int alpha) {
    // ImageView.setAlpha(int) takes values from 0, fully transparent, to 255, opaque.
    dotImage.setAlpha(alpha);
}

public final void setEnableVirtual(boolean enable) {
    virtualEnabled = enable;
}

public final void setOnTouchDotViewListener(DotTouchListener listener) {
    this.listener = listener;
}

DotTouchListener listener;

/**
 * 手势识别事件
 */
GestureDetector.SimpleOnGestureListener gestureListener = new DotGestureListener(
        this);
float downX;

float downY;

private GestureDetector gestureDetector;

public ImageView dotImage;

private boolean virtualEnabled;
}
