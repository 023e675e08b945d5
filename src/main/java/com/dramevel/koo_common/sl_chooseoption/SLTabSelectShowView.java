/*
 * Inflates a results panel that shows how answers are spread over up to four options, each as a
 * percentage circle. The four circles exist twice, in a vertical and a horizontal layout; setType
 * picks which layout is visible, and setAllChooseViewType relabels both sets and hides the last
 * two circles for two-option questions. Both methods resize the root view, so the height stays
 * right in either call order. recordSelection adds one answer to the counters, and updateProgress
 * then pushes new percentages to all eight circles. The close button forwards clicks to an
 * optional CloseListener.
 */
package com.dramevel.koo_common.sl_chooseoption;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramevel.koo_common.R;
import com.dramevel.koo_common.util.DisplayUtils;

public class SLTabSelectShowView extends RelativeLayout {
    /**
     * Public and also set through setCloseListener; while it is null, close clicks are ignored.
     */
    public CloseListener closeListener;
    private LinearLayout verticalLayout;
    private SLCircleChooseView verticalCircle1;
    private SLCircleChooseView verticalCircle2;
    private SLCircleChooseView verticalCircle3;
    private SLCircleChooseView verticalCircle4;

    private LinearLayout horizontalLayout;
    private SLCircleChooseView horizontalCircle1;
    private SLCircleChooseView horizontalCircle2;
    private SLCircleChooseView horizontalCircle3;
    private SLCircleChooseView horizontalCircle4;

    private ImageView closeButton;
    private RelativeLayout rootView;

    private TextView totalNumText;

    private int type = 1; // 1表示竖向布局，2表示横向布局
    /**
     * Stays -1 until setAllChooseViewType is called; -1 matches no case there, so the labels stay
     * A to D from initViews and the height uses the four-option value.
     */
    private int choiceType = -1;//选项类型：134-ABCD，135-1234，136-懂/不懂，137-对/错

    /**
     * Only counts answers that pass the filters in recordSelection, and is the denominator for
     * every percentage.
     */
    private int totalCount;
    private int count1;
    private int count2;
    private int count3;
    private int count4;

    public SLTabSelectShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SLTabSelectShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Inflates the layout into this view, so findViewById finds the children directly. Vertical
     * circles get setType(1) and horizontal ones setType(2), matching this view's own layout
     * codes. The A to D labels mean a new view shows four lettered options before any choice type
     * is set.
     */
    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.sl_layout_tabselectshow, this);

        totalNumText = findViewById(R.id.totalNum);
        rootView = findViewById(R.id.rootShowView);
        closeButton = findViewById(R.id.imageclose);
        verticalLayout = findViewById(R.id.verticalLayoutCon);
        horizontalLayout = findViewById(R.id.horizontalLayoutCon);

        verticalCircle1 = findViewById(R.id.progress_circular_1);
        verticalCircle1.setType(1);
        verticalCircle2 = findViewById(R.id.progress_circular_2);
        verticalCircle2.setType(1);
        verticalCircle3 = findViewById(R.id.progress_circular_3);
        verticalCircle3.setType(1);
        verticalCircle4 = findViewById(R.id.progress_circular_4);
        verticalCircle4.setType(1);


        horizontalCircle1 = findViewById(R.id.progress_circular_h1);
        horizontalCircle1.setType(2);
        horizontalCircle2 = findViewById(R.id.progress_circular_h2);
        horizontalCircle2.setType(2);
        horizontalCircle3 = findViewById(R.id.progress_circular_h3);
        horizontalCircle3.setType(2);
        horizontalCircle4 = findViewById(R.id.progress_circular_h4);
        horizontalCircle4.setType(2);

        verticalCircle1.setLetter("A");
        verticalCircle2.setLetter("B");
        verticalCircle3.setLetter("C");
        verticalCircle4.setLetter("D");

        horizontalCircle1.setLetter("A");
        horizontalCircle2.setLetter("B");
        horizontalCircle3.setLetter("C");
        horizontalCircle4.setLetter("D");

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭按钮点击事件处理
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
    }

    /**
     * Takes a height in pixels. Reapplying the changed LayoutParams through setLayoutParams makes
     * the root view lay out again; changing the field alone would not.
     */
    private void setViewHeight(int height) {
        // 获取根布局的LayoutParams
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        // 设置高度为新的值
        layoutParams.height = height;
        // 将修改后的LayoutParams应用到根布局
        rootView.setLayoutParams(layoutParams);
    }

    /**
     * Relabels both circle sets and shows or hides circles 3 and 4, but does not reset or redraw
     * the counts. An unknown code changes no labels or visibility and still recomputes the height.
     * Only 136 and 137 hide circles 3 and 4, and only 134 and 135 show them again. For example,
     * 136 gives the labels 懂 and 不懂, hides circles 3 and 4, and sets the vertical height to 246dp.
     */
    public void setAllChooseViewType(int choiceType) {
        this.choiceType = choiceType;
        switch (choiceType) {
            case 134:
                verticalCircle1.setLetter("A");
                verticalCircle2.setLetter("B");
                verticalCircle3.setLetter("C");
                verticalCircle4.setLetter("D");
                verticalCircle3.setVisibility(View.VISIBLE);
                verticalCircle4.setVisibility(View.VISIBLE);

                horizontalCircle1.setLetter("A");
                horizontalCircle2.setLetter("B");
                horizontalCircle3.setLetter("C");
                horizontalCircle4.setLetter("D");
                horizontalCircle3.setVisibility(View.VISIBLE);
                horizontalCircle4.setVisibility(View.VISIBLE);
                break;
            case 135:
                verticalCircle1.setLetter("1");
                verticalCircle2.setLetter("2");
                verticalCircle3.setLetter("3");
                verticalCircle4.setLetter("4");
                verticalCircle3.setVisibility(View.VISIBLE);
                verticalCircle4.setVisibility(View.VISIBLE);

                horizontalCircle1.setLetter("1");
                horizontalCircle2.setLetter("2");
                horizontalCircle3.setLetter("3");
                horizontalCircle4.setLetter("4");
                horizontalCircle3.setVisibility(View.VISIBLE);
                horizontalCircle4.setVisibility(View.VISIBLE);
                break;
            case 136:
                verticalCircle1.setLetter("懂");
                verticalCircle2.setLetter("不懂");
                verticalCircle3.setVisibility(View.GONE);
                verticalCircle4.setVisibility(View.GONE);

                horizontalCircle1.setLetter("懂");
                horizontalCircle2.setLetter("不懂");
                horizontalCircle3.setVisibility(View.GONE);
                horizontalCircle4.setVisibility(View.GONE);
                break;
            case 137:
                verticalCircle1.setLetter("对");
                verticalCircle2.setLetter("错");
                verticalCircle3.setVisibility(View.GONE);
                verticalCircle4.setVisibility(View.GONE);

                horizontalCircle1.setLetter("对");
                horizontalCircle2.setLetter("错");
                horizontalCircle3.setVisibility(View.GONE);
                horizontalCircle4.setVisibility(View.GONE);
                break;
        }

        // Recomputes the height here because setType may have run before choiceType was known.
        // Vertical is 246dp for two options or 369dp for four; any other type falls to the else
        // branch and gets 135dp.
        if (type == 1) {
            if (choiceType == 136 || choiceType == 137) {
                setViewHeight(DisplayUtils.dpToPx(getContext(), 246f));
            } else {
                setViewHeight(DisplayUtils.dpToPx(getContext(), 369f));
            }
        } else {
            setViewHeight(DisplayUtils.dpToPx(getContext(), 135f));
        }
    }

    /**
     * A type other than 1 or 2 is stored but changes no visibility or height; a later
     * setAllChooseViewType then treats it as horizontal.
     */
    public void setType(int type) {
        this.type = type;
        // 1：竖向布局，2：横向布局
        if (type == 1) {
            verticalLayout.setVisibility(View.VISIBLE);
            horizontalLayout.setVisibility(View.GONE);
            if (choiceType == 136 || choiceType == 137) {
                setViewHeight(DisplayUtils.dpToPx(getContext(), 246f));
            } else {
                setViewHeight(DisplayUtils.dpToPx(getContext(), 369f));
            }
        } else if (type == 2) {
            verticalLayout.setVisibility(View.GONE);
            horizontalLayout.setVisibility(View.VISIBLE);
            setViewHeight(DisplayUtils.dpToPx(getContext(), 135f));
        }
    }

    // 重置选择计数
    public void resetCounts() {
        // Only zeroes the counters and does not redraw the circles, so old percentages stay on
        // screen until the next recordSelection.
        totalCount = 0;
        count1 = 0;
        count2 = 0;
        count3 = 0;
        count4 = 0;
    }

    /**
     * optionIndex is 1-based; any value outside 1 to 4 is dropped before it is counted.
     */
    public void recordSelection(int optionIndex) {
        if (optionIndex != 1 && optionIndex != 2 && optionIndex != 3 && optionIndex != 4) {
            return;
        }
        // Checked before totalCount grows, so dropped answers do not lower the two shown
        // percentages. The check uses the choiceType in force at the time of each call.
        if ((choiceType == 136 || choiceType == 137) && (optionIndex == 3 || optionIndex == 4)) {
            // 两个选项的题型只统计前两个选项
            return;
        }
        // Incrementing first means totalCount is at least 1 when updateProgress divides by it.
        totalCount++;
        switch (optionIndex) {
            case 1:
                count1++;
                updateProgress();
                break;
            case 2:
                count2++;
                updateProgress();
                break;
            case 3:
                count3++;
                updateProgress();
                break;
            case 4:
                count4++;
                updateProgress();
                break;
        }
    }

    /**
     * Recomputes all four options, hidden ones too, from the running counts. Progress uses integer
     * division and is truncated, while the percent text uses float division. For example, count1 =
     * 1 and totalCount = 3 give progress 33 and text "33.33".
     */
    private void updateProgress() {
        verticalCircle1.setProgress(count1 * 100 / totalCount);
        verticalCircle1.setPercent(formatPercent(count1 * 100f / totalCount));

        horizontalCircle1.setProgress(count1 * 100 / totalCount);
        horizontalCircle1.setPercent(formatPercent(count1 * 100f / totalCount));


        verticalCircle2.setProgress(count2 * 100 / totalCount);
        verticalCircle2.setPercent(formatPercent(count2 * 100f / totalCount));

        horizontalCircle2.setProgress(count2 * 100 / totalCount);
        horizontalCircle2.setPercent(formatPercent(count2 * 100f / totalCount));


        verticalCircle3.setProgress(count3 * 100 / totalCount);
        verticalCircle3.setPercent(formatPercent(count3 * 100f / totalCount));

        horizontalCircle3.setProgress(count3 * 100 / totalCount);
        horizontalCircle3.setPercent(formatPercent(count3 * 100f / totalCount));


        verticalCircle4.setProgress(count4 * 100 / totalCount);
        verticalCircle4.setPercent(formatPercent(count4 * 100f / totalCount));

        horizontalCircle4.setProgress(count4 * 100 / totalCount);
        horizontalCircle4.setPercent(formatPercent(count4 * 100f / totalCount));
    }

    /**
     * Sets the same field as the public closeListener.
     */
    public void setCloseListener(CloseListener listener) {
        this.closeListener = listener;
    }

    // 定义一个回调接口来处理关闭按钮的点击事件
    public interface CloseListener {
        // 定义一个回调方法
        void onClose();
    }

    // 格式化为两位小数
    public String formatPercent(float percent) {
        // Uses no explicit Locale, so the decimal separator follows the device's default locale.
        return String.format("%.2f", percent);
    }
}
