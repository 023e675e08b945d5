/*
 * A study-history week strip with the same selection, click and callback flow as WeekDaysView.
 * Each item is inflated from item_study_history_view, and the days split the row width evenly
 * instead of using a fixed seventh of the screen. The selectMenu, clearSelectState, onClick and
 * setmListener overrides only wrap the parent behaviour in trace marks.
 */
package com.ixleria.ielts2019.view.weekview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.ielts2019.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

/**
 * 练习历史
 */

public class StudyHistoryDaysView extends WeekDaysView {

    public StudyHistoryDaysView(Context context) {
        super(context);
    }

    public StudyHistoryDaysView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StudyHistoryDaysView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        AppMethodBeat.i(57544);
        // The parent finds hsv_content and replays any list given before inflation through the
        // overridden setDays.
        super.onFinishInflate();
        AppMethodBeat.o(57544);
    }

    /**
     * Existing children are cleared first, so calling it again replaces the days.
     * Items share the width equally through a weight of 1.
     */
    @Override
    public void setDays(List<WeekDayBean> dataList, boolean isReserve) {
        AppMethodBeat.i(57545);
        this.mDataList = dataList;
        this.isReserve = isReserve;
        if (mLinearLayout == null) {
            AppMethodBeat.o(57545);
            return;
        }

        mLinearLayout.removeAllViews();
        int size = dataList.size();

        for (int i = 0; i < size; i++) {
            WeekDayBean obj = dataList.get(i);
            // Inflated without a parent, so the params set below are the ones that apply.
            View view = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
            // The layout's dayItemView must be a StudyDayItemView, and it must be the inflated
            // root: the click listener sits on view while the index tag sits on dayItemView.
            StudyDayItemView dayItemView = (StudyDayItemView) view.findViewById(R.id.dayItemView);
            // Passes true only while no day is selected, though StudyDayItemView's tag rule
            // ignores it.
            dayItemView.setText(obj,mCurrentTagIndex == -1);
            // Example: with 5 days, each takes a fifth of the row width.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.f);
            mLinearLayout.addView(view, params);
            view.setOnClickListener(this);

            dayItemView.setTag(i);
        }
        invalidate();
        AppMethodBeat.o(57545);
    }

    @Override
    public void selectMenu(int index) {
        AppMethodBeat.i(57546);
        super.selectMenu(index);
        AppMethodBeat.o(57546);
    }

    @Override
    public void clearSelectState() {
        AppMethodBeat.i(57547);
        super.clearSelectState();
        AppMethodBeat.o(57547);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        AppMethodBeat.i(57548);
        VdsAgent.onClick(this,view);
        super.onClick(view);
        AppMethodBeat.o(57548);
    }

    @Override
    public void setmListener(WeekDayItemClickCallback mListener) {
        AppMethodBeat.i(57549);
        super.setmListener(mListener);
        AppMethodBeat.o(57549);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_study_history_view;
    }


}
