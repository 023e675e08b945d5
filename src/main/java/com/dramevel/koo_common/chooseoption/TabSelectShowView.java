/*
 * Displays live vote tallies for a choice question as circle indicators, in either a vertical or a
 * horizontal set of four options. Each selectOption call adds one vote to an option and to the
 * running total. refreshViews then pushes the count, the integer progress and a two-decimal
 * percentage to both sets at once, so switching orientation with setType always shows current
 * numbers. setAllChooseViewType relabels the options as letters, digits or a two-choice pair, and
 * for the two-choice kinds it hides C and D and makes selectOption drop ids 3 and 4.
 */
package com.dramevel.koo_common.chooseoption;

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

public class TabSelectShowView extends RelativeLayout {

    /**
     * Shows totalCount and is written only by selectOption, so resetCounts leaves the old number
     * on screen.
     */
    private TextView totalNumView;

    private RelativeLayout rootView;
    private LinearLayout verticalLayout;
    private LinearLayout horizontalLayout;
    private CircleChooseView verticalA;
    private CircleChooseView verticalB;
    private CircleChooseView verticalC;
    private CircleChooseView verticalD;
    private CircleChooseView horizontalA;
    private CircleChooseView horizontalB;
    private CircleChooseView horizontalC;
    private CircleChooseView horizontalD;
    private ImageView closeImage;

    /**
     * 1 selects the vertical container and 2 the horizontal one, as applied by setType; the
     * default is only recorded, and container visibility comes from the layout until setType is
     * called.
     */
    private int type = 1;
    /**
     * 134 means letters A–D, 135 digits 1–4, and 136 and 137 two-option labels with C and D
     * hidden; the default 134 agrees with the letters set in initView.
     */
    private int optionType = 134;

    /**
     * Votes accepted by selectOption; always equals countA + countB + countC + countD, and is at
     * least 1 whenever refreshViews runs.
     */
    private int totalCount;
    private int countA;
    private int countB;
    private int countC;
    private int countD;

    /**
     * May be null, in which case close-icon clicks are ignored.
     */
    public CloseListener closeListener;

    public interface CloseListener {
        void onClose();
    }

    public TabSelectShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TabSelectShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflating with this view as the root attaches the layout to it, which is why the following
     * findViewById calls resolve. Vertical circles get type 1 and horizontal ones type 2, and all
     * start labelled A–D to match the default optionType.
     */
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_tabselectshow, this);
        totalNumView = findViewById(R.id.totalNum);
        rootView = findViewById(R.id.rootShowView);
        closeImage = findViewById(R.id.imageclose);
        verticalLayout = findViewById(R.id.verticalLayoutCon);
        horizontalLayout = findViewById(R.id.horizontalLayoutCon);
        verticalA = findViewById(R.id.progress_circular_1);
        verticalA.setType(1);
        verticalB = findViewById(R.id.progress_circular_2);
        verticalB.setType(1);
        verticalC = findViewById(R.id.progress_circular_3);
        verticalC.setType(1);
        verticalD = findViewById(R.id.progress_circular_4);
        verticalD.setType(1);
        horizontalA = findViewById(R.id.progress_circular_h1);
        horizontalA.setType(2);
        horizontalB = findViewById(R.id.progress_circular_h2);
        horizontalB.setType(2);
        horizontalC = findViewById(R.id.progress_circular_h3);
        horizontalC.setType(2);
        horizontalD = findViewById(R.id.progress_circular_h4);
        horizontalD.setType(2);

        verticalA.setLetter("A");
        verticalB.setLetter("B");
        verticalC.setLetter("C");
        verticalD.setLetter("D");

        horizontalA.setLetter("A");
        horizontalB.setLetter("B");
        horizontalC.setLetter("C");
        horizontalD.setLetter("D");

        closeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
    }

    /**
     * Reuses the root's existing layout params and reassigns them so the new pixel height triggers
     * a relayout.
     */
    public void setViewHeight(int heightPx) {
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        params.height = heightPx;
        rootView.setLayoutParams(params);
    }

    /**
     * Both sets are relabelled together so each orientation shows the same wording. A value
     * outside 134–137 is still stored in optionType but changes no label or visibility. Vote
     * counts are not touched here.
     */
    public void setAllChooseViewType(int type) {
        this.optionType = type;

        switch (type) {
            case 134:
                verticalA.setLetter("A");
                verticalB.setLetter("B");
                verticalC.setLetter("C");
                verticalD.setLetter("D");
                // C and D are shown again because an earlier two-choice type may have hidden them.
                verticalC.setVisibility(VISIBLE);
                verticalD.setVisibility(VISIBLE);

                horizontalA.setLetter("A");
                horizontalB.setLetter("B");
                horizontalC.setLetter("C");
                horizontalD.setLetter("D");
                horizontalC.setVisibility(VISIBLE);
                horizontalD.setVisibility(VISIBLE);
                break;
            case 135:
                verticalA.setLetter("1");
                verticalB.setLetter("2");
                verticalC.setLetter("3");
                verticalD.setLetter("4");
                verticalC.setVisibility(VISIBLE);
                verticalD.setVisibility(VISIBLE);

                horizontalA.setLetter("1");
                horizontalB.setLetter("2");
                horizontalC.setLetter("3");
                horizontalD.setLetter("4");
                horizontalC.setVisibility(VISIBLE);
                horizontalD.setVisibility(VISIBLE);
                break;
            case 136:
                verticalA.setLetter("懂");
                verticalB.setLetter("不懂");
                // Only A and B remain, and selectOption rejects ids 3 and 4 for this type and for
                // 137.
                verticalC.setVisibility(GONE);
                verticalD.setVisibility(GONE);

                horizontalA.setLetter("懂");
                horizontalB.setLetter("不懂");
                horizontalC.setVisibility(GONE);
                horizontalD.setVisibility(GONE);
                break;
            case 137:
                verticalA.setLetter("对");
                verticalB.setLetter("错");
                verticalC.setVisibility(GONE);
                verticalD.setVisibility(GONE);

                horizontalA.setLetter("对");
                horizontalB.setLetter("错");
                horizontalC.setVisibility(GONE);
                horizontalD.setVisibility(GONE);
                break;
        }

    }

    /**
     * Values other than 1 and 2 are recorded but leave both containers as they were.
     */
    public void setType(int type) {
        this.type = type;
        if (type == 1) {
            verticalLayout.setVisibility(View.VISIBLE);
            horizontalLayout.setVisibility(View.GONE);
        } else if (type == 2) {
            verticalLayout.setVisibility(View.GONE);
            horizontalLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Clears the tallies only; the total label and the circles keep their old values until the
     * next accepted selectOption redraws them.
     */
    public void resetCounts() {
        this.totalCount = 0;
        this.countA = 0;
        this.countB = 0;
        this.countC = 0;
        this.countD = 0;
    }

    /**
     * Ids 1–4 map to options A–D, and any other id is ignored without touching the total. Example:
     * ids 1, 1, 2 leave totalCount 3, countA 2 and countB 1.
     */
    public void selectOption(int selectId) {
        if (selectId == 1 || selectId == 2 || selectId == 3 || selectId == 4) {
            // 在对错、懂不懂中屏蔽掉选项C D
            if ((optionType == 136
                    || optionType == 137)
                    && (selectId == 3 || selectId == 4)) {
                return;
            }

            // The total is raised before refreshViews divides by it, so the divisor is never zero.
            totalCount++;
            totalNumView.setText(String.valueOf(totalCount));

            switch (selectId) {
                case 1:
                    countA++;
                    refreshViews();
                    break;
                case 2:
                    countB++;
                    refreshViews();
                    break;
                case 3:
                    countC++;
                    refreshViews();
                    break;
                case 4:
                    countD++;
                    refreshViews();
                    break;
            }
        }
    }

    /**
     * Progress uses integer division and truncates, while the label uses float division: countA 2
     * of totalCount 3 gives progress 66 and the label 66.67. Hidden C and D views are updated as
     * well.
     */
    private void refreshViews() {
        verticalA.setPersonNum(countA);
        verticalA.setProgress(countA * 100 / totalCount);
        verticalA.setPercent(formatPercent(countA * 100.0F / totalCount));

        horizontalA.setPersonNum(countA);
        horizontalA.setProgress(countA * 100 / totalCount);
        horizontalA.setPercent(formatPercent(countA * 100.0F / totalCount));

        verticalB.setPersonNum(countB);
        verticalB.setProgress(countB * 100 / totalCount);
        verticalB.setPercent(formatPercent(countB * 100.0F / totalCount));

        horizontalB.setPersonNum(countB);
        horizontalB.setProgress(countB * 100 / totalCount);
        horizontalB.setPercent(formatPercent(countB * 100.0F / totalCount));

        verticalC.setPersonNum(countC);
        verticalC.setProgress(countC * 100 / totalCount);
        verticalC.setPercent(formatPercent(countC * 100.0F / totalCount));

        horizontalC.setPersonNum(countC);
        horizontalC.setProgress(countC * 100 / totalCount);
        horizontalC.setPercent(formatPercent(countC * 100.0F / totalCount));

        verticalD.setPersonNum(countD);
        verticalD.setProgress(countD * 100 / totalCount);
        verticalD.setPercent(formatPercent(countD * 100.0F / totalCount));

        horizontalD.setPersonNum(countD);
        horizontalD.setProgress(countD * 100 / totalCount);
        horizontalD.setPercent(formatPercent(countD * 100.0F / totalCount));
    }

    /**
     * Replaces closeListener; passing null stops close clicks from being forwarded.
     */
    public void setCloseListener(CloseListener listener) {
        this.closeListener = listener;
    }

    /**
     * String.format uses the default locale, so the decimal separator may be a comma; 66.666
     * becomes 66.67.
     */
    public String formatPercent(float number) {
        return String.format("%.2f", number);
    }

}
