/*
 * Makes a view draggable within bounds and reports taps, through a touch listener that the
 * constructor installs. On down it records the raw touch point, takes the parent's size as bounds
 * and notifies the drag listener. Each move shifts the view by the raw delta since the previous
 * event, clamps it and lays it out directly, and an up with no move counts as a click. The
 * listener returns the consumeTouch flag for every event.
 */
package com.dramevel.koo_common;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 拖动触摸辅助类
 * 提供视图的拖动和点击事件处理功能
 * 支持视图拖动边界限制和点击事件识别
 */
@SuppressLint("AppCompatCustomView")
public class DragTouchHelper {
    private View view;
    private int downRawX; // 按下时的X坐标
    private int downRawY; // 按下时的Y坐标
    private int boundLeft; // 边界左侧位置
    private int boundTop; // 边界顶部位置
    private int boundRight; // 边界右侧位置
    private int boundBottom; // 边界底部位置
    private View.OnClickListener clickListener; // 点击事件监听器
    private boolean hasBounds = false; // 是否已设置边界
    /**
     * Set by any move event with no distance threshold, so even a small jitter prevents the click
     * on up.
     */
    private boolean moved = false; // 是否已移动
    DragStartListener dragListener; // 拖动开始监听器
    private boolean consumeTouch = false; // 是否消费触摸事件

    /**
     * 构造方法
     *
     * @param view 需要处理拖动和点击的视图
     */
    public DragTouchHelper(View view) {
        this.view = view;
        initTouch();
    }

    /**
     * 设置点击事件监听器
     *
     * @param listener 点击事件监听器
     */
    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    /**
     * 初始化触摸事件处理
     * 设置拖动和点击的逻辑
     */
    private void initTouch() {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        moved = false;
                        // Raw screen coordinates are used because the view itself moves, and
                        // coordinates local to the view would shift with every relayout.
                        downRawX = (int) event.getRawX();
                        downRawY = (int) event.getRawY();

                        // Without explicit bounds, the parent's edges are taken on each down.
                        // These are in parent-local coordinates, the same space the child is
                        // laid out in.
                        if (!hasBounds) {
                            // If the view has no parent, the bounds from the previous down stay in
                            // effect, or zero bounds on the very first down.
                            ViewGroup viewGroup = (ViewGroup) v.getParent();
                            if (viewGroup != null) {
                                boundLeft = 0;
                                boundTop = 0;
                                boundRight = viewGroup.getWidth();
                                boundBottom = viewGroup.getHeight();
                            }
                        }
                        if (dragListener != null) {
                            dragListener.onDragStart();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        moved = true;
                        int endRawX = (int) event.getRawX();
                        int endRawY = (int) event.getRawY();
                        // This is the delta since the previous event, because downRawX and
                        // downRawY are refreshed at the end of each move.
                        int moveX = endRawX - downRawX;
                        int moveY = endRawY - downRawY;

                        int left = v.getLeft();
                        int top = v.getTop();
                        int right = v.getRight();
                        int bottom = v.getBottom();

                        int newLeft = left + moveX;
                        int newTop = top + moveY;
                        int newRight = right + moveX;
                        int newBottom = bottom + moveY;

                        // 边界检查，确保视图不超出设定的边界
                        if (newLeft < boundLeft) {
                            newLeft = boundLeft;
                            newRight = boundLeft + v.getWidth();
                        }
                        if (newTop < boundTop) {
                            newTop = boundTop;
                            newBottom = boundTop + v.getHeight();
                        }
                        if (newRight > boundRight) {
                            newRight = boundRight;
                            newLeft = boundRight - v.getWidth();
                        }
                        if (newBottom > boundBottom) {
                            newBottom = boundBottom;
                            newTop = boundBottom - v.getHeight();
                        }

                        // Places the view directly with layout() instead of changing its layout
                        // params.
                        v.layout(newLeft, newTop, newRight, newBottom);
                        downRawX = (int) event.getRawX();
                        downRawY = (int) event.getRawY();
                        break;
                    // ACTION_CANCEL is not handled, so a cancelled gesture fires no click.
                    case MotionEvent.ACTION_UP:
                        if (clickListener != null && !moved) {
                            clickListener.onClick(v);
                        }
                        break;
                }
                // When this returns false, the view's own onTouchEvent still receives the event.
                return consumeTouch;
            }
        });
    }

    /**
     * 设置是否消费触摸事件
     * 当设置为true时，触摸事件不会传递给其父视图
     *
     * @param intercept 是否拦截触摸事件
     */
    public void setConsumeTouch(boolean intercept) {
        consumeTouch = intercept;
    }

    public void setDragListener(DragStartListener dragListener) {
        this.dragListener = dragListener;
    }

    public interface DragStartListener {
        void onDragStart();
    }
}
