/*
 * Shows the status bar of a small-class live session: a status text, an online-user count with its
 * separator, and two buttons for switching the line and switching between audio and video.
 * initView binds the views from the layout named by getLayoutId and wires the two buttons. Button
 * clicks are only forwarded to OnLiveDetailListener, so the owner carries out the switch and
 * reports the result back through setAVSelect, setClassType and setUserNum. updateLayout hides the
 * buttons and shifts the status alignment for landscape.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramevel.koo_main.R;
import com.dramevel.koo_main.enums.LiveStatusEnum;

/**
 * ClassName: MiniLiveDetailView
 * <p>
 * Description: 小班详情
 */
public class MiniLiveDetailView extends BaseLayout{

    //监听
    private OnLiveDetailListener mOnLiveDetailListener;
    // 切换线路
    private View mSwitchLineContainer;
    // 切换音视频
    private View mSwitchAVContainer;
    // 切换音视频 ICON
    private ImageView mSwitchAVIconView;
    // 课程状态区域
    private LinearLayout mClassStatusContainer;
    // 直播图标
    private ImageView mLiveIconImageView;
    // 课程状态文字
    private TextView mClassTypeTextView;
    //切换音视频
    private TextView mSwitchAVTextView;
    // 在线人数
    private TextView mUserNumTextView;
    // 分隔符
    private TextView fengeTextView;
    // 是否显示在线人数
    private boolean isShowNum = true;

    /**
     * Receives the taps on the two switch buttons; the view itself changes no state when they are
     * tapped.
     */
    public interface OnLiveDetailListener{
        void onSwitchLineClick();
        void onSwitchAVClick();
    }

    /**
     * @param listener 监听
     */
    public void setOnLiveDetailListener(OnLiveDetailListener listener){
        mOnLiveDetailListener = listener;
    }


    public MiniLiveDetailView(Context context) {
        super(context);
    }

    public MiniLiveDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MiniLiveDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // All views must exist in view_minilivedetail, because the casts and the calls below
        // assume each lookup succeeds.
        mSwitchLineContainer = bindViewId(R.id.switchline_ll);
        mSwitchAVContainer = bindViewId(R.id.switchav_ll);
        mClassStatusContainer = (LinearLayout) bindViewId(R.id.classstatus_ll);
        mLiveIconImageView = (ImageView) bindViewId(R.id.liveicon);
        mClassTypeTextView = (TextView) bindViewId(R.id.classtype);
        mUserNumTextView = (TextView) bindViewId(R.id.usernum_tv);
        fengeTextView = (TextView) bindViewId(R.id.fengeid);
        mSwitchAVIconView = (ImageView) bindViewId(R.id.bottombtn_switchav__icon);
        mSwitchAVTextView = (TextView) bindViewId(R.id.bottombtn_switchav_name);
        // Starts with the icon unselected and the audiobtn label until the owner calls
        // setAVSelect.
        mSwitchAVIconView.setSelected(false);
        mSwitchAVTextView.setText(R.string.audiobtn);
        // 初始化事件
        initEvent();
    }

    // 设置切换线路和切换音视频的点击事件,回调给监听处理
    private void initEvent() {
        mSwitchLineContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are dropped silently.
                if(null != mOnLiveDetailListener){
                    mOnLiveDetailListener.onSwitchLineClick();
                }
            }
        });

        mSwitchAVContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != mOnLiveDetailListener){
                    mOnLiveDetailListener.onSwitchAVClick();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_minilivedetail;
    }

    /**
     * 设置课程住状态显示不同的内容
     * @param liveStatusEnum 课程状态
     */
    public void setClassType(LiveStatusEnum liveStatusEnum){
        // A null status throws NullPointerException from the enum switch; each of the four listed
        // states maps to its own string resource.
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

    /**
     * 设置当前的用户数量
     * @param num ：当前课堂的在线用户
     */
    public void setUserNum(int num){
        // The count is built inline; for example, 12 gives "在线12人".
        mUserNumTextView.setText("在线"+num+"人");
    }

    /**
     * 传入true时隐藏切换按钮并垂直居中,否则显示切换按钮并居中
     * @param isLandscape 是否横屏
     */
    public void updateLayout(boolean isLandscape) {
        // Landscape uses INVISIBLE, so the buttons keep their space while the status row switches
        // to vertical-only centering.
        if (!isLandscape) {
            // 竖屏显示
            mSwitchLineContainer.setVisibility(VISIBLE);
            mSwitchAVContainer.setVisibility(VISIBLE);
            mClassStatusContainer.setGravity(Gravity.CENTER);
        } else {
            mSwitchLineContainer.setVisibility(INVISIBLE);
            mSwitchAVContainer.setVisibility(INVISIBLE);
            mClassStatusContainer.setGravity(Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * 设置音视频切换按钮的图标状态和文字
     * @param isAudio 是否只播音频
     */
    public void setAVSelect(boolean isAudio) {
        // The icon is selected in video mode; the label names the mode to switch to, videobtn for
        // audio and audiobtn otherwise.
        mSwitchAVIconView.setSelected(!isAudio);
        if (isAudio) {
            mSwitchAVTextView.setText(R.string.videobtn);
        } else {
            mSwitchAVTextView.setText(R.string.audiobtn);
        }
    }

    /**
     *是否显示在线人数
     * @param isshow 是否显示
     */
    public void setShowNum(boolean isshow){
        // The separator is hidden and shown together with the count, so no dangling separator
        // remains.
        isShowNum = isshow;
        if(!isShowNum){
            fengeTextView.setVisibility(INVISIBLE);
            mUserNumTextView.setVisibility(INVISIBLE);
        }else {
            fengeTextView.setVisibility(VISIBLE);
            mUserNumTextView.setVisibility(VISIBLE);
        }
    }



}
