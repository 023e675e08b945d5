/*
 * Top bar built through BaseLayout from view_topbar_salelive, with back, more, danmu and assent
 * image buttons and a title. Each button passes its click to OnLiveTopBarListener when one is set,
 * and the danmu button also keeps its own on/off state. setTitleCentered moves the title between
 * centered and left-aligned and shows or hides the side buttons. In the left-aligned case,
 * needShowAddAssent decides the assent button.
 */
package com.dramevel.koo_common.topbar;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramevel.koo_common.R;
import com.dramevel.koo_common.base.BaseLayout;

public class SaleLiveTopBar extends BaseLayout {
    private ImageButton leftButton;
    private ImageButton moreButton;
    private ImageButton danmuButton;
    private ImageButton assentButton;
    private TextView titleView;
    /**
     * Changed only by the danmu button's click handler, which mirrors it into the button's
     * selected state.
     */
    private boolean danmuSelected=false;

    private OnLiveTopBarListener listener;
    /**
     * Read only in the left-aligned branch of setTitleCentered, so it must be set before that call
     * to take effect.
     */
    private boolean needShowAddAssent = false;

    public SaleLiveTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SaleLiveTopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNeedShowAddAssent(boolean needShowAddAssent) {
        this.needShowAddAssent = needShowAddAssent;
    }

    public void setOnLiveTopBarListener(OnLiveTopBarListener listener) {
        this.listener = listener;
    }

    public interface OnLiveTopBarListener {
        void onLeftClick();
        void onMoreClick();
        void onDanMuClick(boolean selected);
        void assentsClick();
    }


    @Override
    protected void initView() {

        // initClickListeners runs right after these lookups and relies on all five fields being
        // filled.
        this.leftButton = (ImageButton) findView(R.id.topBar_left_btn);
        this.danmuButton = (ImageButton) findView(R.id.danmuSelect_btn);
        this.moreButton = (ImageButton) findView(R.id.more_btn);
        this.titleView = (TextView) findView(R.id.title_tv);
        this.assentButton = (ImageButton) findView(R.id.assent_btn);
        initClickListeners();
    }

    @Override
    protected int getLayoutId() {

        return R.layout.view_topbar_salelive;

    }
    private void initClickListeners() {
        assentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.assentsClick();
                }
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onLeftClick();
                }
            }
        });
        danmuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no listener the click is ignored and the state stays as it was. With one,
                // the state flips, the listener gets the new value, and then the button shows it.
                if (listener != null) {
                    danmuSelected = !danmuSelected;
                    listener.onDanMuClick(danmuSelected);
                    danmuButton.setSelected(danmuSelected);
                }
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onMoreClick();
                }
            }
        });
        
    }
    public void setTitleCentered(boolean centered) {
        
        // INVISIBLE keeps the buttons' space in the layout, unlike GONE.
        if (centered) {
            // 隐藏弹幕按钮，标题居中
            danmuButton.setVisibility(View.INVISIBLE);
            assentButton.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)titleView.getLayoutParams();
            // removeRule exists only from API 17; on older versions the old rule stays and the new
            // one is added next to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            titleView.setLayoutParams(params);
        } else {
            // 显示弹幕按钮，标题左对齐
          RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            }
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            titleView.setLayoutParams(params);
            // The assent button is first made visible, then needShowAddAssent sets its final
            // state: VISIBLE when true, GONE when false.
            danmuButton.setVisibility(View.VISIBLE);
            assentButton.setVisibility(View.VISIBLE);
            if(needShowAddAssent){
                assentButton.setVisibility(View.VISIBLE);
            }else {
                assentButton.setVisibility(View.GONE);
            }
        }
        
    }
    public void setTitle(String title){
        titleView.setText(title);
    }

    /**
     * Empty; this bar loads no data.
     */
    @Override
    protected void initData() {

    }
}
