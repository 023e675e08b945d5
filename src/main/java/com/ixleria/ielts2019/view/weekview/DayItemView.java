/*
 * Shows one day of a week strip: a weekday label, a day number and a small tag, each with a
 * selected or unselected look. setText fills the text from a WeekDayBean and can run before
 * inflation; in that case the bean is kept and applied in onFinishInflate. setBg then switches the
 * background, the text colours and the tag according to mark data loaded through Utils.
 */
package com.ixleria.ielts2019.view.weekview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.utils.DateUtils;
import com.ixleria.ielts2019.view.calendar.Utils;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 日期选项
 */

public class DayItemView extends LinearLayout {
    private LinearLayout bgLayout;
    /**
     * Kept even while the views are not found yet, so that onFinishInflate can replay it.
     */
    WeekDayBean weekDayBean;
    private TextView tagTv;
    private TextView numdayTv;
    private TextView dayTv;

    public DayItemView(Context context) {
        super(context);
    }

    public DayItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DayItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    @Override
    protected void onFinishInflate() {
        AppMethodBeat.i(57554);
        super.onFinishInflate();
        dayTv = (TextView) findViewById(R.id.dayTv);
        numdayTv = (TextView) findViewById(R.id.numberDayTv);
        tagTv = (TextView) findViewById(R.id.tagTv);
        bgLayout = (LinearLayout) findViewById(R.id.itemBg);
        // Replays with isSelected false, so a today tag shown by an earlier two-argument call is
        // not restored.
        if (weekDayBean != null) {
            setText(weekDayBean);
        }
        AppMethodBeat.o(57554);
    }

    public void setText(WeekDayBean weekDayBean, boolean isSelected) {
        AppMethodBeat.i(57555);
        this.weekDayBean = weekDayBean;
        // Returns before findViewById has run; the bean is already stored for onFinishInflate.
        if (dayTv == null && numdayTv == null) {
            AppMethodBeat.o(57555);
            return;
        }

        dayTv.setText(weekDayBean.getDay());
        numdayTv.setText(DateUtils.parseTrailingInt(weekDayBean.getNumDay()) + "");
        // The tag appears only for today, and only when the caller passes isSelected true;
        // WeekDaysView passes true while no day is selected.
        if (weekDayBean.isToday() && isSelected) {
            tagTv.setVisibility(VISIBLE);

        } else {
            tagTv.setVisibility(INVISIBLE);
        }
        // Runs after the number is set, so the today label replaces it.
        if (weekDayBean.isToday()) {
            numdayTv.setText("今");
        }
        AppMethodBeat.o(57555);
    }

    public void setText(WeekDayBean weekDayBean) {
        AppMethodBeat.i(57556);
        setText(weekDayBean, false);
        AppMethodBeat.o(57556);
    }

    /**
     * Needs the views found and a bean set by setText, because dayTv and weekDayBean are used
     * without null checks. The tag visibility it sets overrides what setText chose.
     */
    public void setBg(boolean select) {
        AppMethodBeat.i(57557);
        if (select) {
            if (bgLayout != null) {
                bgLayout.setBackground(getContext().getResources().getDrawable(R.drawable.bg_gradint_0_tl4_tr4_bl4_br4));
            }
            dayTv.setTextColor(getContext().getResources().getColor(R.color.C_FFFFFFFF));
            numdayTv.setTextColor(getContext().getResources().getColor(R.color.C_FFFFFFFF));
            // A day counts as marked when the mark data holds an entry keyed by getNumDay. Its tag
            // is a white circle on the selected background and a green circle on the unselected
            // one.
            if (Utils.loadMarkData() != null && Utils.loadMarkData().get(weekDayBean.getNumDay()) != null) {
                tagTv.setVisibility(VISIBLE);
                tagTv.setBackgroundResource(R.drawable.circle_white);
            } else {
                tagTv.setVisibility(INVISIBLE);
            }
        } else {

            if (bgLayout != null) {
                bgLayout.setBackground(getContext().getResources().getDrawable(R.drawable.bg_f9f9f9_0_tl4_tr4_bl4_br4));
            }
            numdayTv.setTextColor(getContext().getResources().getColor(R.color.C_FF32374E));
            if (Utils.loadMarkData() != null && Utils.loadMarkData().get(weekDayBean.getNumDay()) != null) {
                tagTv.setVisibility(VISIBLE);
                tagTv.setBackgroundResource(R.drawable.circle_green);
            } else {
                tagTv.setVisibility(INVISIBLE);
            }

            dayTv.setTextColor(getContext().getResources().getColor(R.color.C_8032374E));

        }
        AppMethodBeat.o(57557);
    }


}
