/*
 * Turns touch gestures over a player area into volume, brightness and seek changes, and into
 * single and double clicks. onInterceptTouchEvent records the down point and takes over moves that
 * are mostly vertical. onTouchEvent then locks each gesture into a vertical or a horizontal mode.
 * Vertical drags drive the volume panel on the right half and the brightness panel on the left,
 * while horizontal drags seek at a rate chosen from the finger's velocity. A global layout
 * listener keeps the view's position and size, the panel positions and the velocity thresholds
 * current, and each up or cancel runs click detection and resets the gesture state.
 */
package com.dramevel.koo_common;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.dramevel.koo_common.control.VolumeController;
import com.dramevel.koo_common.control.BrightnessController;
import com.dramevel.koo_common.control.SeekBarController;
import com.dramevel.koo_common.util.DisplayUtils;

public class ContolerView extends RelativeLayout {
    private BrightnessController controlPanel;
    private VolumeController sidePanel;
    private SeekBarController progressPanel;
    private float startX;
    private float startY;
    private int viewLeft;
    private int viewTop;
    private int viewHeight;
    private int viewWidth;
    /**
     * When false, down, move and up skip all panel and seek handling, but click detection on up
     * still runs.
     */
    private boolean canControl = true;
    /**
     * Cleared after the first vertical move shows a panel, so show() is called only once per
     * gesture. It is set again on up or cancel.
     */
    private boolean firstScroll = true;
    private int centerX;
    private int centerY;
    private float controlWidth;
    private float controlHeight;
    private float progressWidth;
    private float progressHeight;
    /**
     * X origin of the current seek, so seekProgress is the offset from this point. It is set on
     * down and set again whenever the velocity band changes or the panel reports a failed
     * adjustment.
     */
    private int downX;
    /**
     * Used both as the seek bar maximum and to scale pixel offsets into seek units.
     */
    private int totalTime;
    /**
     * Velocity band used by the last seek move: -6 fast, -5 middle, -4 slow. The -7 set on up or
     * cancel matches no band, so the next seek always resets its base.
     */
    private int seekState;
    public SeekListener seekListener;
    private boolean scrollEnabled = true;
    private ViewClickListener viewClickListener = null;
    private VelocityTracker velocityTracker = null;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private final int baseMaxVelocity = 3500;
    private final int baseMinVelocity = 1580;
    /**
     * -3 while the gesture is undecided, -2 once it locks vertical (volume or brightness), -1 once
     * it locks horizontal (seek). It goes back to -3 on up or cancel.
     */
    private int scrollMode = -3;

    // 双击处理
    private Handler handler = new Handler();
    /**
     * Ups counted toward a double click. It is reset to 0 after a double click or a moved gesture,
     * and to 1 when the second up comes too late.
     */
    private int clickCount = 0;
    private long firstClickTime = 0;
    private long secondClickTime = 0;
    private boolean doubleClicked = false;
    /**
     * Set once either axis strays more than 20 px from the down point. It suppresses the delayed
     * single click and is cleared by that delayed task.
     */
    private boolean moved = false;
    private final int doubleClickInterval = 200; // 双击间隔
    private int maxVelocity = 3500; // 速度阀值
    private int minVelocity = 1580; // 速度阀值
    private double fastRatio = 0.4; // 高速跳转比例
    private double slowRatio = 0.2; // 低速跳转比例

    public ContolerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ContolerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * 初始化全局布局监听器
     * 监听控件位置、大小变化，并更新相关参数
     */
    private void initLayoutListener() {
        ViewTreeObserver vto = getViewTreeObserver();
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // getX and getY are relative to the parent, so the panel positions computed from
                // them are in the parent's coordinate space.
                viewLeft = (int) getX();
                viewTop = (int) getY();
                viewHeight = getHeight();
                viewWidth = getWidth();
                layoutViews();
                // The thresholds are scaled from a 1080-wide reference to the current width,
                // always starting from the base values.
                maxVelocity = baseMaxVelocity * viewWidth / 1080;
                minVelocity = baseMinVelocity * viewWidth / 1080;
            }
        };
        vto.addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before adding keeps the listener from being registered twice on the same
        // observer when the view is attached again.
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }

    /**
     * 初始化子视图
     * 创建各个面板控制器，设置默认尺寸
     *
     * @param context 上下文
     */
    private void initViews(Context context) {
        controlPanel = new BrightnessController(context);
        sidePanel = new VolumeController(context);
        progressPanel = new SeekBarController(context);

        // The volume and brightness panels share this size, and the seek panel uses progressWidth
        // and progressHeight. layoutViews centers each panel using these sizes.
        controlWidth = DisplayUtils.dpToPx(context, 101);
        controlHeight = DisplayUtils.dpToPx(context, 57);

        progressWidth = DisplayUtils.dpToPx(context, 145);
        progressHeight = DisplayUtils.dpToPx(context, 68);
        initLayoutListener();
    }

    /**
     * 拦截触摸事件
     * 处理水平和垂直方向的手势
     *
     * @param ev 触摸事件
     * @return 是否拦截事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float currentX = ev.getX();
        float currentY = ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // ACTION_DOWN always passes through a ViewGroup's onInterceptTouchEvent, so startX
                // and startY set here are also the origin that onTouchEvent measures from.
                startX = currentX;
                startY = currentY;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float deltaXAbsolute = Math.abs(currentX - startX);
                float deltaYAbsolute = Math.abs(currentY - startY);
                //垂直手势
                if (deltaXAbsolute < deltaYAbsolute) {
                    // Returning true takes the rest of the gesture away from the children. Mostly
                    // horizontal moves fall through to the default ViewGroup behavior.
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 处理触摸事件
     * 实现滑动、点击、双击等复杂手势
     *
     * @param event 触摸事件
     * @return 事件处理结果
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (canControl) {
                    if (velocityTracker == null) {
                        // The tracker is created or cleared on each down and recycled on up or
                        // cancel. If canControl was false on down, the first seek move obtains it.
                        velocityTracker = VelocityTracker.obtain();
                    } else {
                        velocityTracker.clear();
                    }
                    //水平滑动部分
                    downX = (int) event.getX();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Either axis beyond 20 px marks the gesture as moved, which stops the click
                // handling on up.
                if (Math.max(distance(startY, event.getY()), distance(startX, event.getX())) > 20) {
                    moved = true;
                }
                if (canControl) {
                    if (scrollMode == -3) {
                        // The mode locks only when one axis clearly dominates: dy above twice dx
                        // gives vertical, and dx above twice dy gives seek. For example, dx 30 and
                        // dy 10 locks seek, but dx 30 and dy 20 leaves the gesture undecided, and
                        // the next move tries again.
                        if (distance(startY, event.getY()) > distance(startX, event.getX()) * 2) {
                            scrollMode = -2;
                        } else if(scrollEnabled && distance(startY, event.getY())*2 < distance(startX,event.getX())){
                            scrollMode = -1;
                            // onStart fires once per gesture, at the moment seek mode locks.
                            if(seekListener!=null) seekListener.onStart();
                        }
                    } else if (scrollMode == -2 && distance(startY, event.getY()) > 20) {
                        // The side is fixed by where the gesture began: the right half gives
                        // volume and the left half gives brightness.
                        if (startX > viewWidth / 2) {
                            if (firstScroll) {
                                firstScroll = false;
                                sidePanel.show();
                            }
                            // Fraction of the view height moved upward since the start, positive
                            // going up. On a 600 px tall view, 150 px upward gives 0.25. The value
                            // is cumulative from the start point, not per move.
                            float value = (startY - event.getY()) / viewHeight;
                            sidePanel.adjustVolume(value);
                        } else {
                            if (firstScroll) {
                                firstScroll = false;
                                controlPanel.show();
                            }
                            float delta = (startY - event.getY()) / viewHeight;
                            controlPanel.adjustBrightness(delta);
                        }
                    } else if (scrollMode == -1 && scrollEnabled) {
                        //水平部分
                        progressPanel.show();
                        // Tracking starts only after the mode locks, so movements before that are
                        // not part of the velocity. A touch taken over from a child had no down here.
                        if (velocityTracker == null) {
                            velocityTracker = VelocityTracker.obtain();
                        }
                        velocityTracker.addMovement(event);
                        velocityTracker.computeCurrentVelocity(1000);
                        seekByVelocity(velocityTracker, event);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Click detection runs for every up or cancel, even when canControl is false.
                handleClick();
                if (canControl) {
                    // Resetting firstScroll and dismissing every panel lets the next gesture show
                    // its panel again.
                    firstScroll = true;
                    sidePanel.dismiss();
                    controlPanel.dismiss();
                    progressPanel.dismiss();
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    // onSeekFinish pairs with onStart only for gestures that locked into seek
                    // mode.
                    if (scrollMode == -1 && seekListener != null) {
                        seekListener.onSeekFinish();
                    }
                    scrollMode = -3;
                    seekState = -7;
                }
                break;
            }
        }
        return true;
    }

    /**
     * 处理点击事件
     * 识别单击和双击手势
     */
    private void handleClick() {
        // Each up counts as a click. A delayed task fires onViewClick after doubleClickInterval
        // unless a double click or movement happened first.
        clickCount++;
        doubleClicked = false;
        if (viewClickListener != null) {
            // A task is posted on every up, including the second. The double-click branch removes
            // it together with every other pending message on this handler.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!doubleClicked && !moved) {
                        viewClickListener.onViewClick();
                    }
                    moved = false;
                }
            }, doubleClickInterval);
        }
        if (moved) {
            clickCount = 0;
        } else if (1 == clickCount) {
            firstClickTime = System.currentTimeMillis();
        } else if (2 == clickCount) {
            secondClickTime = System.currentTimeMillis();
            // Times are taken at each up. Ups at 0 ms and 150 ms make a double click, while ups at
            // 0 and 250 ms make the second up the new first click.
            if (secondClickTime - firstClickTime < doubleClickInterval) {
                doubleClicked = true;
                handler.removeCallbacksAndMessages(null);
                if (viewClickListener != null) {
                    viewClickListener.onViewDoubleClick();
                }
                clickCount = 0;
                firstClickTime = 0;
            } else {
                firstClickTime = secondClickTime;
                clickCount = 1;
            }
            secondClickTime = 0;
        }
    }

    /**
     * 设置视频总时长
     *
     * @param totalTime 总时长
     */
    public void setTotalTime(int totalTime) {
        // totalTime also scales the seek offsets in seekByVelocity.
        this.totalTime = totalTime;
        progressPanel.setMax(totalTime);
    }

    /**
     * 设置当前播放进度
     *
     * @param time 当前进度
     */
    public void setCurrentTime(int time) {
        progressPanel.setProgress(time);
    }

    /**
     * 根据滑动速度调整播放进度
     * 实现快速和慢速跳转
     *
     * @param velocityTracker 速度追踪器
     * @param event           触摸事件
     */
    private void seekByVelocity(VelocityTracker velocityTracker, MotionEvent event) {
        // With no seek listener the whole method does nothing, including the panel adjustment.
        if (seekListener != null) {
            // Pixels per second from computeCurrentVelocity(1000), taken as a magnitude so drags
            // in either direction can reach the fast band.
            int velocity = (int) Math.abs(velocityTracker.getXVelocity());
            int seekProgress;
            // Entering a different band resets the panel's seek base and downX. The offset then
            // restarts at zero from that point, so ratios from different bands never mix.
            if (velocity >= maxVelocity) {
                if (seekState != -6) {
                    seekState = -6;
                    progressPanel.resetSeekBase();
                    downX = (int) event.getX();
                }
                // The pixel offset is scaled by the ratio and by totalTime per view width. On a
                // 1080 px view with totalTime 600, a 180 px drag gives 180*0.4*600/1080 = 40 in
                // the fast band, 20 in the slow band and 30 in the middle band, which uses the
                // mean ratio 0.3.
                seekProgress = (int) ((event.getX() - downX) * fastRatio * totalTime / viewWidth);
            } else if (velocity <= minVelocity) {
                if (seekState != -4) {
                    seekState = -4;
                    progressPanel.resetSeekBase();
                    downX = (int) event.getX();
                }
                seekProgress = (int) ((event.getX() - downX) * slowRatio * totalTime / viewWidth);
            } else {
                if (seekState != -5) {
                    seekState = -5;
                    progressPanel.resetSeekBase();
                    downX = (int) event.getX();
                }
                seekProgress = (int) ((event.getX() - downX) * ((slowRatio + fastRatio) / 2) * totalTime / viewWidth);
            }
            // When the panel reports false, the base moves to the current position, so later moves
            // measure from here.
            if (!progressPanel.adjustProgressBy(seekProgress)) {
                progressPanel.resetSeekBase();
                downX = (int) event.getX();
            }
            // The listener receives the panel's progress after the adjustment, not the offset.
            seekListener.onSeekSecond(progressPanel.getProgress());

        }
    }

    /**
     * Read on every touch event, so a change applies from the next event.
     */
    public void setCanControl(boolean canControl) {
        this.canControl = canControl;
    }

    private float distance(float a, float b) {
        return Math.abs(a - b);
    }

    /**
     * With false, horizontal drags never lock into seek mode, and a gesture already in seek mode
     * stops seeking.
     */
    public void setStyle(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    /**
     * 布局子视图
     * 根据当前视图大小和位置调整子面板的位置
     */
    private void layoutViews() {
        // A zero width or height, as before the first layout, skips positioning.
        if (viewWidth * viewHeight != 0) {
            // Centers each panel on the view's center. A left of 0 and width 1080 give centerX
            // 540, and a panel 300 px wide then gets its left edge at 390.
            centerX = viewLeft + viewWidth / 2;
            centerY = viewTop + viewHeight / 2;
            if (controlPanel != null) {
                controlPanel.setDialogPosition((int) (centerX - controlWidth / 2.0f), (int) (centerY - controlHeight / 2.0f));
            }
            if (sidePanel != null) {
                sidePanel.setDialogPosition((int) (centerX - controlWidth / 2.0f), (int) (centerY - controlHeight / 2.0f));
            }
            if (progressPanel != null) {
                progressPanel.setDialogPosition((int) (centerX - progressWidth / 2.0f), (int) (centerY - progressHeight / 2.0f));
            }
        }
    }

    public void setSeekSecondListener(SeekListener seekListener) {
        this.seekListener = seekListener;
    }

    /**
     * Calls arrive in order within a seek gesture: onStart when the mode locks, onSeekSecond on
     * each seek move, and onSeekFinish on up or cancel.
     */
    public interface SeekListener {
        void onStart();

        void onSeekSecond(int second);

        void onSeekFinish();
    }

    /**
     * 设置视图点击事件监听器
     *
     * @param viewClickListener 点击事件监听器
     */
    public void setOnViewClickListene(ViewClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }

    /**
     * 视图点击事件监听器接口
     * 定义单击和双击事件回调
     */
    public interface ViewClickListener {
        /**
         * 单击事件回调
         */
        void onViewClick();

        /**
         * 双击事件回调
         */
        void onViewDoubleClick();
    }
}
