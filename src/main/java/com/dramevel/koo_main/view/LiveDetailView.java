/*
 * Shows the live-class header and bottom button row: the class status text, the online user count,
 * and the switch-line, audio/video and mic-link buttons. The base class drives setup through
 * getLayoutId and initView; initView binds every child view and then wires the click handlers.
 * Taps are forwarded to an optional OnLiveDetailListener. Callers drive the rest through setters,
 * and the flags isShowLianmai and isLianmaiCanClick carry state between calls. updateLayout
 * rebuilds visibility from isShowLianmai, so a setShowLianMai value that was only stored shows up
 * on the next updateLayout(false).
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramevel.koo_main.R;
import com.dramevel.koo_main.enums.LiveStatusEnum;

public class LiveDetailView extends BaseLayout {
    private View mSwitchLineContainer;
    private TextView mUserNumTextView;
    private View mSwitchAVContainer;
    private View mLianMaiContainer;
    private ImageView mLiveIconImageView;
    private TextView mClassTypeTextView;
    private LinearLayout mClassStatusContainer;
    private ImageView mSwitchAVIconView;
    private TextView mSwitchAVTextView;
        private TextView fengeTextView;
        private TextView bottombtn_lianmai_name;
        private ImageView mSwitchLianMaiIconView;
    private boolean isShowNum=true;
    /**
     * Read by the mic-link click handler; it starts true, so taps go through until
     * setLianmaiCanClick(false).
     */
    private boolean isLianmaiCanClick=true;
    /**
     * The last value given to setShowLianMai, kept so updateLayout can pick between the AV and
     * mic-link buttons.
     */
    private boolean isShowLianmai=false;
    /**
     * While true, setShowLianMai only records its choice and leaves visibility to updateLayout.
     */
    private boolean isNormalScreen=true;

    /**
     * May stay null; every click handler checks it before forwarding, so taps before registration
     * are dropped.
     */
    private OnLiveDetailListener mOnLiveDetailListener;

    public void setOnLiveDetailListener(OnLiveDetailListener mOnLiveDetailListener) {
        this.mOnLiveDetailListener = mOnLiveDetailListener;
    }

    public LiveDetailView(Context context) {
        super(context);
    }

    public LiveDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        // Each cast assumes the matching view type in view_livedetail; a different widget type
        // there throws ClassCastException here.
        mSwitchLineContainer=bindViewId(R.id.switchline_ll);
        mSwitchAVContainer=bindViewId(R.id.switchav_ll);
        mLianMaiContainer=bindViewId(R.id.lianmai_ll);
        mClassStatusContainer=(LinearLayout) bindViewId(R.id.classstatus_ll);
        mLiveIconImageView=(ImageView)bindViewId(R.id.liveicon);
        mClassTypeTextView=(TextView)bindViewId(R.id.classtype);
        mUserNumTextView=(TextView)bindViewId(R.id.usernum_tv);
        fengeTextView= (TextView)bindViewId(R.id.fengeid);
        mSwitchLianMaiIconView= (ImageView)bindViewId(R.id.bottombtn_lianmai__icon);
        mSwitchAVIconView= (ImageView)bindViewId(R.id.bottombtn_switchav__icon);
        mSwitchAVTextView=(TextView)bindViewId(R.id.bottombtn_switchav_name);
        bottombtn_lianmai_name= (TextView)bindViewId(R.id.bottombtn_lianmai_name);
        // A selected icon with the audiobtn label is the same state that setAVSelect(false)
        // produces, so the view starts in video mode.
        mSwitchAVIconView.setSelected(true);
        mSwitchAVTextView.setText(R.string.audiobtn);
        // Must come after the bindings above, since the listeners are attached to the containers
        // bound here.
        initEvent();
    }

    private void initEvent(){
        mSwitchLineContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnLiveDetailListener!=null){
                    mOnLiveDetailListener.onSwitchLineClick();
                }
            }
        });
        mSwitchAVContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnLiveDetailListener!=null){
                    mOnLiveDetailListener.onSwitchAVClick();
                }
            }
        });
        mLianMaiContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A disabled mic-link button stays clickable and visible but swallows the click;
                // the flag is set by setLianmaiCanClick(boolean).
                if(mOnLiveDetailListener!=null&&isLianmaiCanClick){
                    mOnLiveDetailListener.onLianMaiClick();
                }
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.view_livedetail;
    }

    @Override
    protected void initData() {

    }

    public void setClassType(LiveStatusEnum liveStatusEnum){
        // Switching on a null enum throws NullPointerException, and a constant without a case
        // leaves the previous text in place.
        switch (liveStatusEnum){
            case NOLIVE:
                mClassTypeTextView.setText(mContext.getText(R.string.classstatusnostart));
                break;
            case LIVING:
                mClassTypeTextView.setText(mContext.getText(R.string.classstatusliving));
                break;
            case PAUSE:
                mClassTypeTextView.setText(mContext.getText(R.string.classstatuspasue));
                break;
            case OVER:
                mClassTypeTextView.setText(mContext.getText(R.string.classstatusover));
                break;
        }
    }

    public void setUserNum(int num){
        // The count is inserted without formatting, so num 25 gives "在线25人" and a negative num is
        // shown as is.
        mUserNumTextView.setText("在线"+num+"人");
    }

    /**
     * Called from the view click listeners, so each callback runs on the UI thread.
     */
    public interface OnLiveDetailListener{
        public void onSwitchLineClick();
        public void onSwitchAVClick();
        public void onLianMaiClick();
    }
    /**
     * In full screen the line container goes INVISIBLE rather than GONE, so it keeps its space,
     * while the AV and mic-link buttons are removed. Outside full screen exactly one of AV and
     * mic-link is shown, chosen by the last setShowLianMai value.
     */
    public  void updateLayout(boolean isFullScreen){
        if(!isFullScreen){
            mSwitchLineContainer.setVisibility(View.VISIBLE);
                if(isShowLianmai){
                    mSwitchAVContainer.setVisibility(View.GONE);
                    mLianMaiContainer.setVisibility(View.VISIBLE);
                }else {
                    mSwitchAVContainer.setVisibility(View.VISIBLE);
                    mLianMaiContainer.setVisibility(View.GONE);
                }

            // CENTER centres the status row both ways; CENTER_VERTICAL in full screen keeps the
            // default horizontal alignment.
            mClassStatusContainer.setGravity(Gravity.CENTER);
        }else{
            mSwitchLineContainer.setVisibility(View.INVISIBLE);
            mSwitchAVContainer.setVisibility(View.GONE);
            mLianMaiContainer.setVisibility(View.GONE);
            mClassStatusContainer.setGravity(Gravity.CENTER_VERTICAL);
        }
    }


    /**
     * The icon is selected in video mode, so the text and selection state must be changed
     * together. initView starts in video mode with the icon selected.
     */
    public  void setAVSelect(boolean isAudio){
        mSwitchAVIconView.setSelected(!isAudio);
        if(!isAudio){
            mSwitchAVTextView.setText(R.string.audiobtn);
        }else{
            mSwitchAVTextView.setText(R.string.videobtn);
        }

    }

    /**
     * Records the choice first, so it holds even when visibility is not applied here.
     */
    public  void setShowLianMai(boolean isShow){
         isShowLianmai=isShow;
        // In the normal-screen state visibility is left to the next updateLayout(false), which
        // reads isShowLianmai.
        if(isNormalScreen){
            return;
        }
        if(isShow){
            mSwitchAVContainer.setVisibility(View.GONE);
            mLianMaiContainer.setVisibility(View.VISIBLE);
        }else {
            mSwitchAVContainer.setVisibility(View.VISIBLE);
            mLianMaiContainer.setVisibility(View.GONE);
        }
    }
    //是否支持连麦「True」可点击 False「不可点击」
    public void setLianmaiCanClick(boolean isCanLianmai){
          // The flag and the look change together: white text with the full icon when enabled,
          // grey text with the gray icon when disabled.
          isLianmaiCanClick=isCanLianmai;
          if(isLianmaiCanClick){
              bottombtn_lianmai_name.setTextColor(Color.parseColor("#FFFFFF"));
              mSwitchLianMaiIconView.setBackgroundResource(R.drawable.lianmaibtnfull);
          }else {
              bottombtn_lianmai_name.setTextColor(Color.parseColor("#A4AAB3"));
              mSwitchLianMaiIconView.setBackgroundResource(R.drawable.lianmaibtnfull_gray);
          }
    }

    /**
     * INVISIBLE keeps the space of the count and its separator, so neighbouring views do not move
     * when the count is hidden.
     */
    public  void setShowNum(boolean isShow){
           isShowNum=isShow;
           if(!isShowNum){
               fengeTextView.setVisibility(View.INVISIBLE);
               mUserNumTextView.setVisibility(View.INVISIBLE);
           }else{
               fengeTextView.setVisibility(View.VISIBLE);
               mUserNumTextView.setVisibility(View.VISIBLE);
           }
    }

}
