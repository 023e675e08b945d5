package com.dramevel.koo_common.sl_notloadview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dramevel.koo_common.R;

public class NotLoadedView extends RelativeLayout {

    public NotLoadedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotLoadedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_not_loaded, this);
    }


}
