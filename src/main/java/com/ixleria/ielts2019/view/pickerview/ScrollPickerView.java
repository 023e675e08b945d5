/*
 * Keeps its own copy of the items, the selected index and a pixel offset for the drag in progress.
 * onDraw places the rows from these, and a subclass's drawItem paints each one. Each time a drag
 * passes half a row, the selection moves one step and the offset moves back by a row. On release
 * the offset is reset, so the rows snap into place, and the listener is given the selection.
 */
package com.ixleria.ielts2019.view.pickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of visibleItemCount rows; the row at centerPosition holds the selected item.
 * Dragging moves the items by whole rows and, on release, selects the item at the centre row and
 * tells the OnSelectedListener.
 */
public abstract class ScrollPickerView<T> extends View {
    public interface OnSelectedListener {
        void onSelected(ScrollPickerView view, int position);
    }

    private List<T> data = new ArrayList<>();
    private int visibleItemCount = 3;
    /**
     * The row of the window that holds the selected item, with 0 at the top.
     */
    private int centerPosition = 1;
    private int selectedPosition;
    /**
     * Pixel offset of the drag in progress, positive downward; it stays within half a row except
     * at the ends of the list.
     */
    private float moveOffset;
    private float lastY;
    private OnSelectedListener listener;

    public ScrollPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Draws item at the row whose top is y; relative is its distance in rows from the centre. */
    public abstract void drawItem(Canvas canvas, T item, float y, float itemHeight, float relative);

    public void setData(List<? extends T> list) {
        // Copies the list so later changes by the caller do not reach the picker; null becomes
        // empty. The selection is then clamped, to 0 when the list is empty.
        data = new ArrayList<>(list == null ? new ArrayList<T>() : list);
        selectedPosition = Math.max(0, Math.min(selectedPosition, data.size() - 1));
        invalidate();
    }

    public List<T> getData() {
        return data;
    }

    public T getSelectedItem() {
        return data.isEmpty() ? null : data.get(selectedPosition);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Out-of-range positions are ignored, and the listener is not told either way.
     */
    public void setSelectedPosition(int position) {
        if (position < 0 || position >= data.size()) {
            return;
        }
        selectedPosition = position;
        moveOffset = 0;
        invalidate();
    }

    public void setVisibleItemCount(int count) {
        visibleItemCount = count;
        invalidate();
    }

    public void setCenterPosition(int position) {
        // Clamped against the current visible count, so set that count first.
        centerPosition = Math.max(0, Math.min(position, visibleItemCount - 1));
        invalidate();
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        // Rows share the view height: 300 pixels and 3 rows give 100 each.
        return (float) getHeight() / visibleItemCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        if (data.isEmpty() || itemHeight <= 0) {
            return;
        }
        // One extra row is drawn above and below the window so items can slide in during a drag.
        for (int row = -1; row <= visibleItemCount; row++) {
            // With selection 5 and centre 1, row 0 shows item 4 and row 1 shows item 5; indexes
            // outside the list leave the row empty.
            int index = selectedPosition + row - centerPosition;
            if (index >= 0 && index < data.size()) {
                float y = row * itemHeight + moveOffset;
                // relative is 0 at the centre row and grows by 1 per row; a drag offset makes it
                // fractional.
                drawItem(canvas, data.get(index), y, itemHeight, (y - centerPosition * itemHeight) / itemHeight);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float itemHeight = itemHeight();
        if (data.isEmpty() || itemHeight <= 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveOffset += event.getY() - lastY;
                lastY = event.getY();
                // Whole rows dragged past move the selection; the rest stays as offset.
                while (moveOffset >= itemHeight / 2 && selectedPosition > 0) {
                    // With rows of 60, a drag down of 40 passes 30, so the selection moves up one
                    // and the offset becomes -20. At index 0 the loop stops and the offset keeps
                    // growing.
                    selectedPosition--;
                    moveOffset -= itemHeight;
                }
                while (moveOffset <= -itemHeight / 2 && selectedPosition < data.size() - 1) {
                    selectedPosition++;
                    moveOffset += itemHeight;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Dropping the offset snaps the rows with no animation. The listener is called on
                // every release, even if the selection did not change.
                moveOffset = 0;
                invalidate();
                if (listener != null) {
                    listener.onSelected(this, selectedPosition);
                }
                return true;
            default:
                return true;
        }
    }
}
