/*
 * Shows five playback-speed labels, from 0.8X to 2.0X, in one of two inflated layouts, highlights
 * the selected one and reports clicks through OnSpeedControlListener. Every layout switch goes
 * through setStyleLayout. It removes the old child, inflates a new LinearLayout, rebinds the five
 * TextView fields to it and attaches click handlers, then initData recolors the labels from
 * mCurSelectSpeedLabel. The selected label string is the only state that survives a layout switch,
 * so the highlight carries over to the new layout. Every constructor starts in the vertical
 * layout.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramevel.koo_core.util.screen.ScreenUtil;
import com.dramevel.koo_main.R;

/**
 * 倍速控制
 */
public class SpeedControlView extends RelativeLayout {
    /**
     * Values accepted by setStyleLayout; any other value leaves the current layout in place.
     */
    public static final int STYLE_VERTICAL = 1;//垂直布局
    public static final int STYLE_HORIZONTAL = 2;//水平布局

    /**
     * Read by init to choose the starting layout.
     */
    private int curLayout = STYLE_VERTICAL;//默认垂直布局

    private OnSpeedControlListener mOnSpeedControlListener;
    private Context mContext;
    /**
     * The inflated child that is currently attached, kept so that the next layout switch can
     * remove it before adding a new one.
     */
    private LinearLayout mCurView;//当前视图
    /**
     * Rebound on every layout switch, so they always point into mCurView; initData and initEvent
     * rely on all five being non-null.
     */
    private TextView speed08,speed1,speed125,speed15,speed2;
    /**
     * Only highlighted when it equals one of the five exact labels, such as 1.25X; any other
     * non-null string leaves every label white.
     */
    private String mCurSelectSpeedLabel = "1.0X";//当前选中速度

    public interface OnSpeedControlListener {
        void onSpeedClick(String speedLabel);//当前点击的速度
    }

    public SpeedControlView(Context context) { super(context); init(context); }
    public SpeedControlView(Context context, AttributeSet attrs) { super(context, attrs); init(context); }
    public SpeedControlView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); init(context);}

    /**
     * Stores the label and recolors at once; a null name makes initData throw when it compares
     * labels.
     */
    public void setCurSpeedName(String speedName){
        this.mCurSelectSpeedLabel = speedName;
        initData();
    }

    public void setOnSpeedControlListener(OnSpeedControlListener listener){
        this.mOnSpeedControlListener = listener;
    }

    /**
     * A value other than STYLE_VERTICAL or STYLE_HORIZONTAL skips the rebuild but still recolors
     * the existing labels.
     */
    public void setStyleLayout(int styleLayout){
        if(styleLayout == STYLE_VERTICAL){
            loadVerticalLayout();
        }else if(styleLayout == STYLE_HORIZONTAL){
            loadHorizontalLayout();
        }
        initData();
    }

    private void init(Context context) {
        this.mContext = context;
        // Runs during construction, so a child and bound labels exist before any setter can be
        // called.
        setStyleLayout(curLayout);
    }

    /**
     * 垂直样式
     */
    private void loadVerticalLayout(){
        // Removing the old child first keeps only one layout attached; without it, repeated
        // switches would stack children.
        if(mCurView != null){
            removeView(mCurView);
        }
        // Inflating with a null parent drops the root layout attributes from the XML, which is why
        // LayoutParams are set by hand below.
        mCurView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.view_speedcontrol_ver, null);
        speed08 = (TextView)mCurView.findViewById(R.id.speed_0_8);
        speed1 = (TextView)mCurView.findViewById(R.id.speed_1_0);
        speed125 = (TextView)mCurView.findViewById(R.id.speed_1_25);
        speed15 = (TextView)mCurView.findViewById(R.id.speed_1_5);
        speed2 = (TextView)mCurView.findViewById(R.id.speed_2_0);
        // Full parent width and a fixed height of 40 dp, converted to pixels through
        // ScreenUtil.dpToPx.
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ScreenUtil.dpToPx(mContext,40));
        mCurView.setLayoutParams(mParams);
        addView(mCurView);
        // Handlers must be attached after the fields are rebound, because freshly inflated
        // TextViews have none.
        initEvent();
    }

    /**
     * 水平样式
     */
    private void loadHorizontalLayout(){
        if(mCurView != null){
            removeView(mCurView);
        }
        mCurView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.view_speedcontrol_hor, null);
        speed08 = (TextView)mCurView.findViewById(R.id.speed_0_8);
        speed1 = (TextView)mCurView.findViewById(R.id.speed_1_0);
        speed125 = (TextView)mCurView.findViewById(R.id.speed_1_25);
        speed15 = (TextView)mCurView.findViewById(R.id.speed_1_5);
        speed2 = (TextView)mCurView.findViewById(R.id.speed_2_0);
        // Wraps its width and takes a fixed height of 300 dp; the margins set below are raw
        // pixels, not dp.
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ScreenUtil.dpToPx(mContext,300));
        mParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);//居右
        mParams.setMargins(0, 150, 0, 150);//设置上下边距
        mCurView.setLayoutParams(mParams);
        addView(mCurView);
        initEvent();
    }

    private void initData(){
        // Returns early if the labels are not bound, so recoloring before a layout exists does
        // nothing.
        if(speed08 == null) return;
        // Resets all five to white first so that only one label ends up highlighted; without this,
        // the previous selection would keep its color.
        speed08.setTextColor(Color.parseColor("#FFFFFF"));
        speed1.setTextColor(Color.parseColor("#FFFFFF"));
        speed125.setTextColor(Color.parseColor("#FFFFFF"));
        speed15.setTextColor(Color.parseColor("#FFFFFF"));
        speed2.setTextColor(Color.parseColor("#FFFFFF"));

        // Exact, case-sensitive match; a label like 1.0x or 1X matches nothing, and no label is
        // highlighted.
        if(mCurSelectSpeedLabel.equals("0.8X")){
            speed08.setTextColor(Color.parseColor("#28bbff"));
        }else if(mCurSelectSpeedLabel.equals("1.0X")){
            speed1.setTextColor(Color.parseColor("#28bbff"));
        }else if(mCurSelectSpeedLabel.equals("1.25X")){
            speed125.setTextColor(Color.parseColor("#28bbff"));
        }else if(mCurSelectSpeedLabel.equals("1.5X")){
            speed15.setTextColor(Color.parseColor("#28bbff"));
        }else if(mCurSelectSpeedLabel.equals("2.0X")){
            speed2.setTextColor(Color.parseColor("#28bbff"));
        }
    }

    /**
     * Each handler notifies the listener with its label before storing it and recoloring, so the
     * listener runs while the old highlight is still shown; clicking the already selected speed
     * still fires the callback.
     */
    private void initEvent(){
        speed08.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnSpeedControlListener != null){
                    mOnSpeedControlListener.onSpeedClick("0.8X");
                }
                mCurSelectSpeedLabel = "0.8X";
                initData();
            }
        });
        speed1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnSpeedControlListener != null){
                    mOnSpeedControlListener.onSpeedClick("1.0X");
                }
                mCurSelectSpeedLabel = "1.0X";
                initData();
            }
        });
        speed125.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnSpeedControlListener != null){
                    mOnSpeedControlListener.onSpeedClick("1.25X");
                }
                mCurSelectSpeedLabel = "1.25X";
                initData();
            }
        });
        speed15.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnSpeedControlListener != null){
                    mOnSpeedControlListener.onSpeedClick("1.5X");
                }
                mCurSelectSpeedLabel = "1.5X";
                initData();
            }
        });
        speed2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnSpeedControlListener != null){
                    mOnSpeedControlListener.onSpeedClick("2.0X");
                }
                mCurSelectSpeedLabel = "2.0X";
                initData();
            }
        });
    }



}
