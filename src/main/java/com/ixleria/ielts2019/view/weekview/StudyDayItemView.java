/*
 * A study-history day item that marks days from mark data rather than by the today-and-selected
 * rule. It shows selection as a green oval behind the number instead of a whole-item background.
 * It keeps its own view and bean fields, separate from DayItemView's private ones, and overrides
 * every setter so that only these fields are used.
 */
package com.ixleria.ielts2019.view.weekview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.utils.DateUtils;
import com.ixleria.ielts2019.view.calendar.Utils;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class StudyDayItemView extends DayItemView {
    private TextView tagTv;
    private TextView numdayTv;
    private TextView dayTv;
    /**
     * Shadows DayItemView's weekDayBean, and the overridden setText writes only this one. As a
     * result, the parent's onFinishInflate replay is skipped and this class replays with its own
     * copy.
     */
    WeekDayBean weekDayBean;

    public StudyDayItemView(Context context) {
        super(context);
    }

    public StudyDayItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StudyDayItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        AppMethodBeat.i(57550);
        super.onFinishInflate();
        dayTv = (TextView) findViewById(R.id.dayTv);
        numdayTv = (TextView) findViewById(R.id.numberDayTv);
        tagTv = (TextView) findViewById(R.id.tagTv);
        if (weekDayBean != null) {
            setText(weekDayBean);
        }
        AppMethodBeat.o(57550);
    }


    @Override
    public void setText(WeekDayBean weekDayBean, boolean isSelected) {
        AppMethodBeat.i(57551);
        this.weekDayBean = weekDayBean;
        if (dayTv == null && numdayTv == null) {
            AppMethodBeat.o(57551);
            return;
        }
        dayTv.setText(weekDayBean.getDay());
        numdayTv.setText(DateUtils.parseTrailingInt(weekDayBean.getNumDay()) + "");
        // A marked day shows the tag and a number in the marked colour; otherwise the number gets
        // the default colour and the tag is hidden. isSelected plays no part in this.
        if (Utils.loadMarkData()!=null&&Utils.loadMarkData().get(weekDayBean.getNumDay()) != null) {
            tagTv.setVisibility(VISIBLE);
            numdayTv.setTextColor(getContext().getResources().getColor(R.color.C_FF5FC0B8));
        } else {
            numdayTv.setTextColor(getContext().getResources().getColor(R.color.C_FF424966));
            tagTv.setVisibility(INVISIBLE);
        }
        // Set last, so the today label replaces the number.
        if (weekDayBean.isToday()) {
            numdayTv.setText("今");
        }
        AppMethodBeat.o(57551);
    }

    @Override
    public void setText(WeekDayBean weekDayBean) {
        AppMethodBeat.i(57552);
        setText(weekDayBean,false);
        AppMethodBeat.o(57552);
    }

    @Override
    public void setBg(boolean isSelected) {
        AppMethodBeat.i(57553);
        // Only the number changes; dayTv and the tag keep what setText set. Deselecting restores
        // the number colour by the same mark rule that setText uses.
        if (isSelected) {

            numdayTv.setBackgroundResource(R.drawable.oval_green);
            numdayTv.setTextColor(getContext().getResources().getColor(R.color.white));
        } else {
            // A transparent colour replaces the oval drawable.
            numdayTv.setBackgroundColor(getContext().getResources().getColor(R.color.C_00000000));
            if (Utils.loadMarkData()!=null&&Utils.loadMarkData().get(weekDayBean.getNumDay()) != null) {
                numdayTv.setTextColor(getContext().getResources().getColor(R.color.C_FF5FC0B8));
            } else {
                numdayTv.setTextColor(getContext().getResources().getColor(R.color.C_FF424966));
            }
        }
        AppMethodBeat.o(57553);
    }


}
