/*
 * Inflates layout_title into itself, giving a back image and a title text; setText fills the title
 * and a click listener is routed to the back image.
 */
package com.dramevel.koo_common.titlelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramevel.koo_common.R;

public class TitleLayout extends RelativeLayout{

    private ImageView backButton;
    private TextView titleView;

    public TitleLayout(Context context, AttributeSet attrs) {

        this(context,attrs,0);
        
    }

    public TitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.layout_title, this);
        // 初始化返回
        backButton=findViewById(R.id.title_iv_back);
        // 初始化标题
        titleView=findViewById(R.id.title_tv_title);
    }
    private View.OnClickListener clickListener;

    /**
     * The listener goes to the back image only, and super is not called, so clicks on the rest of
     * the layout never reach it.
     */
    @Override
    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        backButton.setOnClickListener(clickListener);
    }
    public void setText(String text){
        titleView.setText(text);
    }
}
