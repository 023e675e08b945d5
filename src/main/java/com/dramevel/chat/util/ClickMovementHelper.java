/*
 * A shared movement method that makes ClickableSpans in a TextView respond only to short taps. A
 * touch-down on a span selects the span and records the time. A touch-up on a span fires its click
 * only if it comes within 500 ms of that. Touches away from any span clear the selection and fall
 * through to the default handling.
 */
package com.dramevel.chat.util;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * @Description 对TextView的点击事件的单例封装
 */
public class ClickMovementHelper extends LinkMovementMethod {

    private static ClickMovementHelper instance;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Converts the touch point into layout coordinates by removing the padding and adding
            // the scroll offset, so the character offset under the finger can be found.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    if (System.currentTimeMillis() - lastClickTime < 500) {
                        // 按下不超过500ms才触发点击
                        link[0].onClick(widget);
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
                    lastClickTime = System.currentTimeMillis();
                }

                // Returns true, consuming the event, whenever the touch lands on a span, even if
                // no click fires.
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    public static ClickMovementHelper getInstance() {
        if (null == instance) {
            instance = new ClickMovementHelper();
        }
        return instance;
    }

    /**
     * Shared by every TextView that uses the instance from getInstance.
     */
    private long lastClickTime;
}
