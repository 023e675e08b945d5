/*
 * A text view for live course tips that declares three status codes and chains its constructors,
 * otherwise acting as an AppCompatTextView.
 */
package com.ixleria.ielts2019.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Package: com.ixleria.ielts2019.view
 * Description:直播课程提示TextView
 */
public class LiveCourseTipsTextView extends AppCompatTextView {

    public static final int LIVE_STATUS_NOT_BEGIN=1;
    public static final int LIVE_STATUS_LIVING_ON=2;
    public static final int LIVE_STATUS_OTHERS=3;


    public LiveCourseTipsTextView(Context context) {
       this(context,null);
    }

    public LiveCourseTipsTextView(Context context, @Nullable AttributeSet attrs) {
        // Passing 0 as the style attribute means the theme's textViewStyle is not applied,
        // although AppCompatTextView's own two-argument constructor would use it.
        this(context, attrs,0);
    }

    public LiveCourseTipsTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }
    public void setLiveStatus(int status){

    }

}
