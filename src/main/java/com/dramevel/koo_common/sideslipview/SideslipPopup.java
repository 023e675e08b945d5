/*
 * A popup pinned to the top right of a parent view that shows one of two sections: a playback
 * speed radio group, or a control layout holding small-window and background-play radio groups.
 * Each selection is reported through one of three listener interfaces. Its width is a fraction of
 * the parent's width and its height equals the parent's height, recomputed on every global layout
 * of the parent. Callers that change a selection in code go through selectSpeed or selectBackwork,
 * which clear a flag first so the listener receives false as its second argument. The flag is set
 * back to true afterwards. Each reported selection schedules a dismissal 200 ms later, each show
 * schedules one 5000 ms later, and dismissing cancels whatever is still pending.
 */
package com.dramevel.koo_common.sideslipview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.dramevel.koo_common.R;
import com.dramevel.koo_common.util.WindowHelper;

/**
 * 侧滑弹窗
 */
public class SideslipPopup extends PopupWindow {

    // 事件监听器
    private PlaySpeedListener speedListener;
    private CanPlayBackListener backworkListener;
    private WindowOpenListener windowListener;

    // 上下文和父视图
    private Context context;
    /**
     * Used as the size source for the popup and as the anchor for showAtLocation in both show
     * methods.
     */
    private ViewGroup parentView;

    // 父视图尺寸相关
    private int videoWidth = -1;
    /**
     * Both stay -1 until the first global layout callback copies the parent's real size.
     */
    private int videoHeight = -1;
    /**
     * Fraction of the parent width used as popup width, 0.5 by default; changed through
     * setWidthRatio.
     */
    private float widthRatio = 0.5f;

    // 控件引用
    private RadioGroup speedGroup;
    private RelativeLayout controlLayout;
    private RadioGroup smallWindowGroup;
    private RadioGroup backworkGroup;

    // 状态标志（程序设置选中时为false，回调后重置为true）
    private boolean windowOpenFlag = true;
    private boolean backworkFlag = true;
    private boolean speedFlag = true;

    // 自动隐藏
    private Handler handler = new Handler();
    /**
     * Kept as a single instance so that handler.removeCallbacks can cancel every pending post of
     * it at once.
     */
    Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public SideslipPopup(Context context, ViewGroup parentView) {
        this.context = context;
        this.parentView = parentView;

        observeLayout();
        initContent();
    }

    private void observeLayout() {
        if (parentView != null) {
            // The listener is never removed, so it runs on every layout pass of the parent and the
            // popup size follows parent resizes. For example, a 1920x1080 parent with ratio 0.5
            // gives a 960x1080 popup. PopupWindow applies setWidth and setHeight to a window that
            // is already showing only on its next show or update.
            parentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    videoWidth = parentView.getWidth();
                    videoHeight = parentView.getHeight();
                    // 动态设置宽高
                    setWidth((int) (videoWidth * widthRatio));
                    setHeight(videoHeight);
                }
            });
        }
    }

    private void initContent() {
        // Inflating with a null root discards any layout params declared on the XML root view.
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_sideslip, null);
        setContentView(contentView);
        // Outside touches plus focus let a tap outside the popup, or the back key, close it.
        setOutsideTouchable(true);
        setFocusable(true);
        // A semi-transparent background drawable is painted behind the content.
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#66000000")));
        setAnimationStyle(R.style.popwindow_anim_style);
        bindViews(contentView);
        WindowHelper.setLayoutInScreen(this, true);
    }

    private void bindViews(View view) {
        speedGroup = view.findViewById(R.id.speedLayout);
        controlLayout = view.findViewById(R.id.controlLayout);
        smallWindowGroup = view.findViewById(R.id.smallWindowGroup);
        backworkGroup = view.findViewById(R.id.backworkGroup);
        bindListeners();
    }

    private void bindListeners() {
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Removes pending auto-dismiss posts, so a delayed post from an earlier showing
                // cannot close a later showing early.
                handler.removeCallbacks(dismissRunnable);
            }
        });

        // 播放速度
        speedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (speedListener != null) {
                    // Six fixed button ids map to the speeds 0.8 to 2.0. Any other checked id
                    // reports nothing but still resets the flag and schedules a dismissal.
                    if (checkedId == R.id.radioButton08) {
                        speedListener.onPlaySpeed(0.8f, speedFlag);
                    } else if (checkedId == R.id.radioButton10) {
                        speedListener.onPlaySpeed(1.0f, speedFlag);
                    } else if (checkedId == R.id.radioButton12) {
                        speedListener.onPlaySpeed(1.2f, speedFlag);
                    } else if (checkedId == R.id.radioButton15) {
                        speedListener.onPlaySpeed(1.5f, speedFlag);
                    } else if (checkedId == R.id.radioButton18) {
                        speedListener.onPlaySpeed(1.8f, speedFlag);
                    } else if (checkedId == R.id.radioButton20) {
                        speedListener.onPlaySpeed(2.0f, speedFlag);
                    }
                    // 重置标志
                    speedFlag = true;
                    // Runs for programmatic selections from selectSpeed too, so calling it while
                    // the popup is showing also closes it 200 ms later.
                    scheduleDismiss(200);
                }
            }
        });

        // 小窗播放
        smallWindowGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (windowListener != null) {
                    // The first argument is true for the open button and false for the close
                    // button. The second argument passes the current windowOpenFlag.
                    if (checkedId == R.id.smallWindowOpen) {
                        windowListener.onWindowOpen(true, windowOpenFlag);
                        // 重置标志
                        windowOpenFlag = true;
                    } else if (checkedId == R.id.smallWindowClose) {
                        windowListener.onWindowOpen(false, windowOpenFlag);
                        // 重置标志
                        windowOpenFlag = true;
                    }
                    scheduleDismiss(200);
                }
            }
        });

        // 后台播放
        backworkGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (backworkListener != null) {
                    // Same pattern as the speed group: true for the open button, false for the
                    // close button, and the second argument is backworkFlag, which is reset to
                    // true afterwards.
                    if (checkedId == R.id.backworkOpen) {
                        backworkListener.onCanPlayBack(true, backworkFlag);
                    } else if (checkedId == R.id.backworkClose) {
                        backworkListener.onCanPlayBack(false, backworkFlag);
                    }
                    // 重置标志
                    backworkFlag = true;
                    scheduleDismiss(200);
                }
            }
        });
    }

    private void scheduleDismiss(long delayMillis) {
        // Each call posts another delayed dismiss without removing earlier ones, so several can be
        // pending at once. All of them are removed in onDismiss.
        handler.postDelayed(dismissRunnable, delayMillis);
    }

    /**
     * 设置宽度比例
     */
    public void setWidthRatio(float ratio) {
        this.widthRatio = ratio;
        // Uses the last measured parent width. Before the first layout pass videoWidth is -1, so a
        // ratio of 0.5 gives (int) -0.5 = 0. On a 1080 px wide parent the same ratio gives 540.
        // The next global layout recomputes the width with the stored ratio either way.
        setWidth((int) (videoWidth * ratio));
    }

    /**
     * 设置小窗播放按钮是否可用
     */
    public void setSmallWindowEnabled(boolean enabled) {
        // Every child of smallWindowGroup is cast to RadioButton, so a child of any other type
        // throws ClassCastException here.
        for (int i = 0; i < smallWindowGroup.getChildCount(); i++) {
            // 不可用时显示灰色样式
            styleButton((RadioButton) smallWindowGroup.getChildAt(i), !enabled);
            // 设置按钮可用状态
            smallWindowGroup.getChildAt(i).setEnabled(enabled);
        }
    }

    private void styleButton(RadioButton btn, boolean isDisabled) {
        if (isDisabled) {
            btn.setBackgroundResource(R.drawable.background_pop_rounded_gray);
            btn.setTextColor(Color.parseColor("#888888"));
        } else {
            // A ColorStateList uses the first entry whose states match. A negative attribute means
            // the state is absent, so unchecked buttons get the first color and checked buttons
            // get the second.
            int[][] states = {
                    {-android.R.attr.state_checked},
                    {android.R.attr.state_checked}
            };
            int[] colors = {
                    Color.parseColor("#FFFFFF"),
                    Color.parseColor("#26D3BC")
            };
            ColorStateList colorStateList = new ColorStateList(states, colors);

            btn.setBackgroundResource(R.drawable.button_popitem);
            btn.setTextColor(colorStateList);
        }
    }

    /**
     * 选择播放速度
     */
    public void selectSpeed(float speedValue) {
        // Acts only when speedValue exactly equals one of the six listed floats and that button is
        // not already checked. Other values change nothing. Example: selectSpeed(1.5f) while 1.0
        // is checked clears speedFlag and checks radioButton15. RadioGroup fires its listener
        // synchronously, so the listener gets onPlaySpeed(1.5f, false), the flag returns to true,
        // and a 200 ms dismissal is queued.
        int checkedId = speedGroup.getCheckedRadioButtonId();
        if (speedValue == 0.8f && checkedId != R.id.radioButton08) {
            speedFlag = false;
            ((RadioButton) speedGroup.findViewById(R.id.radioButton08)).setChecked(true);
        } else if (speedValue == 1.0f && checkedId != R.id.radioButton10) {
            speedFlag = false;
            ((RadioButton) speedGroup.findViewById(R.id.radioButton10)).setChecked(true);
        } else if (speedValue == 1.2f && checkedId != R.id.radioButton12) {
            speedFlag = false;
            ((RadioButton) speedGroup.findViewById(R.id.radioButton12)).setChecked(true);
        } else if (speedValue == 1.5f && checkedId != R.id.radioButton15) {
            speedFlag = false;
            ((RadioButton) speedGroup.findViewById(R.id.radioButton15)).setChecked(true);
        } else if (speedValue == 1.8f && checkedId != R.id.radioButton18) {
            speedFlag = false;
            ((RadioButton) speedGroup.findViewById(R.id.radioButton18)).setChecked(true);
        } else if (speedValue == 2.0f && checkedId != R.id.radioButton20) {
            speedFlag = false;
            ((RadioButton) speedGroup.findViewById(R.id.radioButton20)).setChecked(true);
        }
    }

    /**
     * 选择后台播放
     */
    public void selectBackwork(boolean checked) {
        int checkedId = backworkGroup.getCheckedRadioButtonId();
        // Compares against the current check so that no listener call happens when the state
        // already matches. When nothing is checked the id is -1, so the else branch runs: true
        // checks the open button and false does nothing.
        if (checkedId == R.id.backworkOpen) {
            if (!checked) {
                backworkFlag = false;
                ((RadioButton) backworkGroup.findViewById(R.id.backworkClose)).setChecked(true);
            }
        } else {
            if (checked) {
                backworkFlag = false;
                ((RadioButton) backworkGroup.findViewById(R.id.backworkOpen)).setChecked(true);
            }
        }
    }

    /**
     * 显示播放速度设置菜单
     */
    public void showSpeedMenu() {
        // Hides the control layout so that only the speed group is visible. The 5000 ms dismissal
        // is posted before showing, and the popup is anchored to the parent's top right corner
        // with zero offsets.
        controlLayout.setVisibility(View.GONE);
        speedGroup.setVisibility(View.VISIBLE);
        scheduleDismiss(5000);
        showAtLocation(parentView, Gravity.TOP | Gravity.RIGHT, 0, 0);
    }

    /**
     * 显示小窗播放设置面板
     */
    public void showSmallWindowPanel() {
        speedGroup.setVisibility(View.GONE);
        // Mirror of showSpeedMenu: the speed group is hidden and the small-window and
        // background-play controls are shown, with the same 5000 ms auto-dismiss.
        controlLayout.setVisibility(View.VISIBLE);
        scheduleDismiss(5000);
        showAtLocation(parentView, Gravity.TOP | Gravity.RIGHT, 0, 0);
    }

    /**
     * 关闭面板
     */
    public void dismissPanel() {
        // Goes through dismiss, so the dismiss listener also cancels any pending auto-dismiss.
        dismiss();
    }

    /**
     * 设置播放速度监听器
     */
    public void setSpeedListener(PlaySpeedListener listener) {
        this.speedListener = listener;
    }

    /**
     * 设置后台播放监听器
     */
    public void setBackworkListener(CanPlayBackListener listener) {
        this.backworkListener = listener;
    }

    /**
     * 设置小窗播放监听器
     */
    public void setWindowListener(WindowOpenListener listener) {
        this.windowListener = listener;
    }

    // 回调接口定义
    public interface PlaySpeedListener {
        /**
         * userFlag is true for a user tap. It is false when the change was made by selectSpeed or
         * selectBackwork before the flag was reset.
         */
        void onPlaySpeed(float speed, boolean userFlag);
    }

    public interface CanPlayBackListener {
        void onCanPlayBack(boolean canBack, boolean userFlag);
    }

    public interface WindowOpenListener {
        void onWindowOpen(boolean isOpen, boolean userFlag);
    }

}
