/*
 * Small text overlay that hides itself after a delay. The Handler is created with the view, so
 * hideTask runs on that thread's looper, which is normally the UI thread.
 */
package com.dramevel.koo_common.noticemodule;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramevel.koo_common.R;

public class ToastView extends RelativeLayout {

    private TextView textView;
    private Context context;
    private Handler handler = new Handler();

    public ToastView(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
        inflateView();
    }

    public ToastView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflateView();
    }

    private void inflateView(){
        LayoutInflater.from(context).inflate(R.layout.layout_toast, this);
        textView = findViewById(R.id.toastText);
    }

    public void setToastText(String text){
        textView.setText(text);
    }

    /**
     * Default duration of 2000 ms.
     */
    public void show(){
        showFor(2000);
    }

    public void showFor(long time){
        setVisibility(VISIBLE);
        // Earlier hides stay queued. showFor(5000) followed one second later by show() hides the
        // view at the three-second mark.
        handler.postDelayed(hideTask, time);
    }

    Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };
}
