/*
 * A compound playback control bar, inflated from a layout, that holds a play/pause toggle, a seek
 * bar with time labels, a speed label, bullet-comment, comment and back buttons, and an overlay
 * that can cover the controls. User actions go to one OnPlayBackControllerListener registered
 * through its setter. The host pushes player state back through setters such as setSeekProgress,
 * setEndTime, setBufferUpdate and setPlay. isPlay is shared by the click toggle and those setters,
 * so the button's selected state and the next callback stay in step. updateView switches between
 * full-screen and inline arrangements by changing visibility and margins. The play toggle needs a
 * registered listener, while the other handlers skip the callback when none is set.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dramevel.koo_common.sideslipview.SpeedView;
import com.dramevel.koo_core.util.StrUtils;
import com.dramevel.koo_core.util.screen.ScreenUtil;
import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.utils.StatusUtils;
import com.dramevel.koo_main.utils.UIUtils;
import com.dramevel.koo_main.utils.convert.SpeedConvertUtil;

public class PlayBackControllerView extends RelativeLayout {
    private AppCompatButton danmuBtn;
    private AppCompatButton pinglunBtn;
    private AppCompatButton switchScreenBtn;
    private AppCompatButton quiteBack;
    private OnPlayBackControllerListener mOnPlayBackControllerListener;
    private ImageView mPlayButton;
    private TextView mStartTimeTextView;
    private SeekBar mSeekBar;
    private RelativeLayout mSeekBarRl;
    private TextView mEndTimeTextView;
    private View mForbidView;
    private SpeedView mSpeedTextView;
    private RelativeLayout mContainerView;
    private TextView startAndEndTimeTextView;
    private Drawable drawablePress;
    private Drawable drawableNormal;
    private Context mContext;
    /**
     * Default of 5, passed unchanged to onQuiteBack when the back button is tapped; it can be
     * changed through setMinVideTime or by writing the public field directly.
     */
    public int MinVideTime=5;
    /**
     * Mirrors the play button's selected state; playclick reads it to choose which callback to
     * fire and then flips it.
     */
    private boolean isPlay=false;
    private int styleType=STYLE_TYPE_WHITE;

    public static final int STYLE_TYPE_BLACK=0;
    public static final int STYLE_TYPE_WHITE=1;

    public void setOnPlayBackControllerListener(OnPlayBackControllerListener mOnPlayBackControllerListener) {
        this.mOnPlayBackControllerListener = mOnPlayBackControllerListener;
    }

    public PlayBackControllerView(Context context){
        super(context);
        init(context);
    }

    public PlayBackControllerView(Context context, AttributeSet attributeSet){
        super(context,attributeSet);
        init(context);
    }

    public PlayBackControllerView(Context context, AttributeSet attributeSet,int defStyle){
        super(context,attributeSet,defStyle);
        init(context);
    }
    /**
     * A second touch target that runs the same toggle as the play button itself.
     */
    private View play_btn_ext;
    private void init(Context context) {
        this.mContext = context;
        // Inflating with this view as the root attaches the layout's children directly here, so
        // every findViewById call below depends on this running first.
        LayoutInflater.from(context).inflate(R.layout.view_playback_controller, this);

        mPlayButton = (ImageView ) findViewById(R.id.play_btn);
        // Starts in the playing state, so the first tap fires onStopClick.
        isPlay=true;
        mPlayButton.setSelected(isPlay);

        mStartTimeTextView = (TextView) findViewById(R.id.labStartTime);
        mEndTimeTextView = (TextView) findViewById(R.id.labEndTime);
        mSeekBar = (SeekBar) findViewById(R.id.barSeekCtrl);
        mSeekBarRl = (RelativeLayout) findViewById(R.id.barSeekCtrlRl);
        mForbidView = findViewById(R.id.id_forbid_bg);
        mSpeedTextView = (SpeedView) findViewById(R.id.speed_label);
        mSpeedTextView.setSpeedImage(1.0f);

        mContainerView = (RelativeLayout) findViewById(R.id.container_view);
        danmuBtn=(AppCompatButton)findViewById(R.id.danmubtn);
        danmuBtn.setSelected(false);
        pinglunBtn=(AppCompatButton)findViewById(R.id.pinglunbtn);
        startAndEndTimeTextView=(TextView) findViewById(R.id.start_end_time);
        // Both thumb drawables are loaded once here and swapped in by startSeek and endSeek during
        // a drag.
        drawablePress=context.getResources().getDrawable(R.drawable.seekbar_press);
        drawableNormal=context.getResources().getDrawable(R.drawable.seekbar_normal);
        switchScreenBtn=(AppCompatButton)findViewById(R.id.switchscreenbtn);
        quiteBack=(AppCompatButton)findViewById(R.id.quiteback);
        play_btn_ext=findViewById(R.id.play_btn_ext);

        initEvent();
    }

    /**
     * Fires the callback for the opposite of the current state, then flips the state. For example,
     * with isPlay true it calls onStopClick, sets isPlay false and deselects the button.
     */
    private void playclick() {
        if (isPlay) {
            mOnPlayBackControllerListener.onStopClick();
            isPlay=false;
        } else {
            mOnPlayBackControllerListener.onPlayClick();
            isPlay=true;
        }
        mPlayButton.setSelected(isPlay);
    }

    private void initEvent() {
        mPlayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playclick();
            }
        });
        play_btn_ext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playclick();
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mOnPlayBackControllerListener != null) {
                    mOnPlayBackControllerListener.onSeekChange(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mOnPlayBackControllerListener != null) {
                    mOnPlayBackControllerListener.onStartSeek();
                }
                // The thumb is swapped only after the listener has been told the drag began.
                startSeek();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mOnPlayBackControllerListener != null) {
                    mOnPlayBackControllerListener.onEndSeek(seekBar.getProgress());
                }
                endSeek();
            }
        });

        mSpeedTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnPlayBackControllerListener != null) {
                    mOnPlayBackControllerListener.onSpeedClick();
                }
            }
        });

        // The forbid overlay shows a no-network hint unless playing a local file
        mForbidView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StatusUtils.isLocalPlay()) {
                    return;
                }
                UIUtils.isNoNetWorkTip(mContext);
            }
        });

        danmuBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnPlayBackControllerListener != null) {
                    // Selection is toggled before the callback, so the listener gets the new
                    // state. Without a listener, the button does not toggle at all.
                    danmuBtn.setSelected(!danmuBtn.isSelected());
                    mOnPlayBackControllerListener.onDanMuClick(danmuBtn.isSelected());
                }
            }
        });

        pinglunBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnPlayBackControllerListener != null) {
                    mOnPlayBackControllerListener.onPinglunClick();
                }
            }
        });

        quiteBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnPlayBackControllerListener!=null){
                    // Passes the configured minimum time.
                    mOnPlayBackControllerListener.onQuiteBack(MinVideTime);
                }
            }
        });

    }

    /**
     * During a drag the thumb gets the pressed drawable and a 15 px offset. endSeek restores a 0
     * offset and the normal drawable.
     */
    public void startSeek(){
        mSeekBar.setThumbOffset(15);
        mSeekBar.setThumb(drawablePress);
    }

    public void endSeek(){
        mSeekBar.setThumbOffset(0);
        mSeekBar.setThumb(drawableNormal);
    }

    public void setMinVideTime(int minVideTime){
        this.MinVideTime=minVideTime;
    }

    /**
     * The combined label takes the end label's current text, so setEndTime must run before this
     * for the combined label to show a new end time. For example, an end of "10:00" and a start of
     * "01:23" give "01:23/10:00".
     */
    public void setStartTime(String startTime) {
        this.mStartTimeTextView.setText(startTime);
        this.startAndEndTimeTextView.setText(startTime+"/"+mEndTimeTextView.getText());
    }

    /**
     * Updates only the separate end label; the combined label picks it up on the next
     * setStartTime.
     */
    public void setEndTime(String endTime) {
        this.mEndTimeTextView.setText(endTime);
    }

    public void setSeekProgress(int progress) {
        this.mSeekBar.setProgress(progress);
    }

    /**
     * Updates the state and the icon without firing any listener callback.
     */
    public void setPlay(boolean play) {
        this.isPlay = play;
        mPlayButton.setSelected(play);
    }

    public int getSeekValue() {
        return mSeekBar.getProgress();
    }

    public int getMaxSeek() {
        return mSeekBar.getMax();
    }

    /**
     * Hiding the overlay exposes the controls. While it is shown, its own click listener runs
     * instead and shows the no-network tip unless playback is local.
     */
    public void enable() {
        mForbidView.setVisibility(INVISIBLE);
    }

    public void disable() {
        mForbidView.setVisibility(VISIBLE);
    }

    /**
     * The SeekBar keeps progress within 0 to max, so set the max before setSeekProgress and
     * setBufferUpdate.
     */
    public void setMaxSeek(int data) {
        mSeekBar.setMax(data);
    }

    /**
     * A blank name falls back to 1.0; otherwise SpeedConvertUtil maps the name to the value shown.
     */
    public void setSpeedName(String name) {
        if (StrUtils.isBlank(name)) {
            mSpeedTextView.setSpeedImage(1.0f);
        }else{
            float value= SpeedConvertUtil.getSpeedValue(name);
            mSpeedTextView.setSpeedImage(value);
        }
    }

    public void setSpeedValue(float value){
        mSpeedTextView.setSpeedImage(value);
    }

    public void setStyleType(int type){
       this.styleType=type;
        mStartTimeTextView.setTextColor(mContext.getResources().getColor(R.color.white));
        mEndTimeTextView.setTextColor(mContext.getResources().getColor(R.color.white));
        mPlayButton.setBackgroundResource(R.drawable.playbtnwhite);
        mContainerView.setBackgroundResource(R.drawable.playcontrol_bg_new);
    }

    /**
     * Full screen shows the bullet-comment, back and combined time controls, and shows the comment
     * button only when the parameter module reports support. Inline mode hides them all and brings
     * back the separate time labels. Every margin is given in dp and converted with getpx.
     */
    public void updateView(boolean isFullScreen) {
        if (isFullScreen) {
            danmuBtn.setVisibility(View.VISIBLE);
            quiteBack.setVisibility(View.VISIBLE);
            if (AppManager.getParamModule().isSupportEvaluate()) {
                pinglunBtn.setVisibility(View.VISIBLE);
            }else{
                pinglunBtn.setVisibility(View.GONE);
            }
            startAndEndTimeTextView.setVisibility(View.VISIBLE);
            mStartTimeTextView.setVisibility(View.INVISIBLE);
            mEndTimeTextView.setVisibility(INVISIBLE);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSeekBarRl.getLayoutParams();
            // Full screen pulls the seek row up by 2 dp with no side margins; inline mode uses 30
            // dp left, 12 dp top and 75 dp right.
            params.setMargins(0, getpx(-2), 0, 0);
            mSeekBarRl.setLayoutParams(params);

            RelativeLayout.LayoutParams switchBtnLayoutParams=(RelativeLayout.LayoutParams)switchScreenBtn.getLayoutParams();
            switchBtnLayoutParams.setMargins(0,0,getpx(20),0);
            switchScreenBtn.setLayoutParams(switchBtnLayoutParams);

            RelativeLayout.LayoutParams seekBarTimeLayoutParams=(RelativeLayout.LayoutParams)mSpeedTextView.getLayoutParams();
            seekBarTimeLayoutParams.setMargins(0,0,getpx(30),0);
            mSpeedTextView.setLayoutParams(seekBarTimeLayoutParams);

            RelativeLayout.LayoutParams playBtnLayoutParams=(RelativeLayout.LayoutParams)mPlayButton.getLayoutParams();
            playBtnLayoutParams.setMargins(getpx(15),0,0,0);
            mPlayButton.setLayoutParams(playBtnLayoutParams);
        } else {
            danmuBtn.setVisibility(View.INVISIBLE);
            pinglunBtn.setVisibility(View.INVISIBLE);
            quiteBack.setVisibility(View.INVISIBLE);
            startAndEndTimeTextView.setVisibility(View.INVISIBLE);
            mStartTimeTextView.setVisibility(VISIBLE);
            mEndTimeTextView.setVisibility(VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSeekBarRl.getLayoutParams();
            params.setMargins(getpx(30), getpx(12), getpx(75), 0);
            mSeekBarRl.setLayoutParams(params);

            RelativeLayout.LayoutParams switchBtnLayoutParams=(RelativeLayout.LayoutParams)switchScreenBtn.getLayoutParams();
            switchBtnLayoutParams.setMargins(0,0,getpx(10),0);
            switchScreenBtn.setLayoutParams(switchBtnLayoutParams);

            RelativeLayout.LayoutParams seekBarTimeLayoutParams=(RelativeLayout.LayoutParams)mSpeedTextView.getLayoutParams();
            seekBarTimeLayoutParams.setMargins(0,0,getpx(18),0);
            mSpeedTextView.setLayoutParams(seekBarTimeLayoutParams);

            RelativeLayout.LayoutParams playBtnLayoutParams=(RelativeLayout.LayoutParams)mPlayButton.getLayoutParams();
            playBtnLayoutParams.setMargins(getpx(10),0,0,0);
            mPlayButton.setLayoutParams(playBtnLayoutParams);

        }
    }

    private int getdip(int px){
       return ScreenUtil.pxToDp(getContext(),px);
    }

    private int getpx(int dip){
        return ScreenUtil.dpToPx(getContext(),dip);
    }

    /**
     * Secondary progress shows the buffered amount, in the same units as the max set through
     * setMaxSeek.
     */
    public void setBufferUpdate(int buffer) {
        mSeekBar.setSecondaryProgress(buffer);
    }

    /**
     * Same effect as setPlay(false): no callback is fired.
     */
    public void setPause() {
        isPlay=false;
        mPlayButton.setSelected(false);
    }

    /**
     * onSeekChange fires on every progress change, whether from a drag or from the host. onEndSeek
     * receives the final progress when the finger lifts, and onQuiteBack receives MinVideTime.
     */
    public interface OnPlayBackControllerListener {

        void onPlayClick();

        void onStopClick();

        void onStartSeek();

        void onSeekChange(int progress);

        void onEndSeek(int progress);

        void onSpeedClick();

        void onDanMuClick(boolean danmuOn);

        void onPinglunClick();

        void onQuiteBack(int time);
    }

}
