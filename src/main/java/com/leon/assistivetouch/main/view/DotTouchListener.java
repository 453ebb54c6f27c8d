package com.leon.assistivetouch.main.view;

/**
 * 绑点触控监听类
 */
public interface DotTouchListener {
    /**
     * 单独点击事件
     */
    public abstract void onTap();

    /**
     * 拖拽事件
     *
     * @param x  移动后的x坐标
     * @param y  移动后的y坐标
     * @param px 移动前的x坐标
     * @param py 移动前的y坐标
     */
    public abstract boolean onDrag(float x, float y, float px, float py);

    /**
     * 拖拽结束
     *
     * @param x  结束的x坐标
     * @param y  结束的y坐标
     * @param px 开始的x坐标
     * @param py 开始的y坐标
     */
    public abstract void onDragEnd(float x, float y, float px, float py);

    /**
     * 长按事件
     */
    public abstract void onLongPress();

    /**
     * 配置改变
     */
    public abstract void onConfigChanged();

    /**
     * 双击事件,返回是否处理
     */
    public abstract boolean onDoubleTap();

}
