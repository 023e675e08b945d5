/*
 * Transparent RelativeLayout that, on construction, creates an empty item list and a reentrant
 * lock; its drawing defers entirely to the parent class.
 */
package com.dramevel.salelivechat.barrage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantLock;

public class SLBarrageViewNew extends RelativeLayout {
    private LinkedList<Object> items;
    private ReentrantLock lock;

    public SLBarrageViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setBackgroundColor(Color.TRANSPARENT);
        items = new LinkedList<Object>();
        lock = new ReentrantLock();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }


}
