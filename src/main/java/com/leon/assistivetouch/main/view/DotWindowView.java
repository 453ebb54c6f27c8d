/*
 * Shows the dot as its own system-alert window through WindowManager. A single LayoutParams object
 * is kept, and its x and y place the window relative to the top-left corner. show, moveTo and hide
 * use getParent() to tell whether the view is currently added. Each of them catches and prints
 * WindowManager exceptions, so a failed add, update or removal never reaches the caller.
 */
package com.leon.assistivetouch.main.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 点视图
 */
public final class DotWindowView extends FrameLayout {

    public DotWindowView(Context context) {
        this(context, (byte) 0);
    }

    private DotWindowView(Context context, byte unused) {
        super(context, null);

        /* WindowManager 添加View 对象 */
        windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        // TYPE_SYSTEM_ALERT windows float above other apps and require the system alert window
        // permission. FLAG_NOT_FOCUSABLE below keeps key input going to the window underneath.
        @SuppressWarnings("deprecation")
        int type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

        /* WindowManager 布局参数 */
        layoutParams = new WindowManager.LayoutParams();

        /* 系统提示窗口类型 */
        layoutParams.type = type;
        /* 图片格式 */
        layoutParams.format = PixelFormat.RGBA_8888;
        /* 保持接受事件,非模式窗口 */
        layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        /* 左上角对齐 */
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        /* 大小为：包裹内容 */
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        layoutParams.packageName = context.getPackageName();
        layoutParams.setTitle("DotView");
    }

    /**
     * 显示点并且添加点到窗口
     */
    public final void show() {
        if (!isAttached()) {
            try {
                windowManager.addView(this, layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 点移动到(x,y)
     *
     * @param x x坐标
     * @param y y坐标
     */
    public final void moveTo(int x, int y) {
        // The coordinates are stored even if the update later fails. A dot that is not attached is
        // added at the new spot, so moveTo also works as show.
        layoutParams.x = x;
        layoutParams.y = y;

        try {
            if (isAttached()) {
                windowManager.updateViewLayout(this, layoutParams);
            } else {
                // 未关联时重新添加
                windowManager.addView(this, layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 当前点是否和窗口关联
     *
     * @return 是否关联，true为已关联
     */
    public final boolean isAttached() {
        // A view added through WindowManager.addView gets the window's root as its parent, so a
        // non-null parent means the window is present.
        return getParent() != null;
    }

    /**
     * 隐藏点,删除窗口管理器的Attach
     */
    public final void hide() {
        if (isAttached()) {
            try {
                windowManager.removeView(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 返回窗口参数
     *
     * @return 参数对象
     */
    public final WindowManager.LayoutParams getWindowLayoutParams() {
        // Callers get the live object, so any change they make takes effect on the next moveTo, or
        // on show if the dot is not yet added.
        return layoutParams;
    }

    /* 窗口管理器 */
    private WindowManager windowManager;

    /* 窗口布局参数 */
    private WindowManager.LayoutParams layoutParams;

}
