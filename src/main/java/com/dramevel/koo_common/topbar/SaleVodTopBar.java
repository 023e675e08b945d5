/*
 * Top bar built through BaseLayout from view_topbar_salevod, with back, more, danmu and assent
 * image buttons and a title. Each button passes its click to OnVodTopBarListener when one is set,
 * and the danmu button tracks its own on/off state. The title and more button can be hidden and
 * shown together. setTitleCentered moves the title between left-aligned and centered and shows or
 * hides the danmu and assent buttons.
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

public class SaleVodTopBar extends BaseLayout {
    
    private TextView titleView;
    private ImageButton leftButton;
    private ImageButton moreButton;
    private ImageButton danmuButton;
    private ImageButton assentButton;
    /**
     * Starts false and is copied into the danmu button in initView, then flipped by each click
     * while a listener is set.
     */
    private boolean danmuSelected=false;
    private OnVodTopBarListener listener;
    /**
     * Read only in the true branch of setTitleCentered, so it must be set before that call.
     */
    private boolean needShowAddAssent = false;

    public SaleVodTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SaleVodTopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnVodToolBarLinstener(OnVodTopBarListener listener){

        this.listener=listener;

    }
    public interface OnVodTopBarListener {
        void onLeftBtnClick();
        void onMoreClick();
        void onDanMuClick(boolean selected);
        void assentsClick();
    }

    @Override
    protected void initView() {

        this.titleView = (TextView) findView( R.id.title_tv);
        this.leftButton = (ImageButton) findView(R.id.topBar_left_btn);
        this.moreButton = (ImageButton) findView(R.id.more_btn);
        this.danmuButton = (ImageButton) findView(R.id.danmuSelect_btn);
        this.assentButton = (ImageButton) findView(R.id.assent_btn);
        // Matches the button's selected look to the field as soon as the button is found.
        danmuButton.setSelected(danmuSelected);
        initClickListeners();


    }

    private void initClickListeners() {

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftBtnClick();
                }
            }
        });

        assentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.assentsClick();
                }
            }
        });
        danmuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the click is dropped and the state stays as it was. Otherwise
                // the new state goes to the listener before the button shows it.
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

    @Override
    protected int getLayoutId() {
        return  R.layout.view_topbar_salevod;
    }
    public void setTitle(String title){
        titleView.setText(title);
    }
    public void hideTitleAndMore(){
        // INVISIBLE rather than GONE, so the other views keep their positions.
        titleView.setVisibility(INVISIBLE);
        moreButton.setVisibility(INVISIBLE);
    }
    public void showTitleAndMore(){
        titleView.setVisibility(VISIBLE);
        moreButton.setVisibility(VISIBLE);
    }
    public void setTitleCentered(boolean centered) {

        // true shows the danmu button and left-aligns the title, with the assent button visible
        // only when needShowAddAssent is set. false hides both buttons and centers the title.
        if(centered){
            danmuButton.setVisibility(VISIBLE);
            assentButton.setVisibility(INVISIBLE);
            if(needShowAddAssent){
                assentButton.setVisibility(View.VISIBLE);
            }
            RelativeLayout.LayoutParams params =(RelativeLayout.LayoutParams) titleView.getLayoutParams();
            // removeRule exists only from API 17; below that the opposite rule stays and the new
            // one is added next to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            }
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            titleView.setLayoutParams(params);
        }else{
            danmuButton.setVisibility(INVISIBLE);
            assentButton.setVisibility(INVISIBLE);
            RelativeLayout.LayoutParams params =(RelativeLayout.LayoutParams) titleView.getLayoutParams();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            titleView.setLayoutParams(params);
        }

    }
    /**
     * Changes nothing on screen until setTitleCentered(true) runs again.
     */
    public void setNeedShowAddAssent(boolean needShowAddAssent){
        this.needShowAddAssent=needShowAddAssent;
    }
    /**
     * Empty; this bar loads no data.
     */
    @Override
    protected void initData() {

    }
}
