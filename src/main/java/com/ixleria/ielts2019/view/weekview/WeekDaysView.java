/*
 * Lays out a row of day items from a WeekDayBean list, keeps at most one of them selected, and
 * tells a WeekDayItemClickCallback which day was tapped. setDays can run before inflation: the
 * list is stored and replayed in onFinishInflate once hsv_content is found. mCurrentTagIndex
 * tracks the selection, with -1 meaning none. onClick, selectMenu and clearSelectState change it
 * and repaint items through DayItemView.setBg. Subclasses change the item layout through
 * getLayoutId and may override setDays.
 */
package com.ixleria.ielts2019.view.weekview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.utils.AppConstants;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

/**
 * 日历
 */

public class WeekDaysView extends LinearLayout implements View.OnClickListener {

    protected Context mContext;
    /**
     * onClick and selectMenu index into this list, so its size must match the children.
     */
    List<WeekDayBean> mDataList;

    protected LinearLayout mLinearLayout;

    protected WeekDayItemClickCallback mListener;

    /**
     * True only while onClick repaints the items and runs the listener.
     */
    protected boolean clickMenuing = false;
    /**
     * setDays reads this value to decide isSelected for the new items and does not reset it.
     */
    protected int mCurrentTagIndex = -1;
    protected boolean isReserve = false;

    public WeekDaysView(Context context) {
        super(context);
        mContext = context;
    }

    public WeekDaysView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public WeekDaysView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        AppMethodBeat.i(57558);
        super.onFinishInflate();
        mLinearLayout = (LinearLayout) findViewById(R.id.hsv_content);
        if (mDataList != null) {
            setDays(mDataList, isReserve);

        }
        AppMethodBeat.o(57558);
    }

    public void setDays(List<WeekDayBean> dataList, boolean isReserve) {
        AppMethodBeat.i(57559);
        this.mDataList = dataList;
        this.isReserve = isReserve;
        if (mLinearLayout == null) {
            AppMethodBeat.o(57559);
            return;
        }

        int size = dataList.size();
        mLinearLayout.removeAllViews();

        for (int i = 0; i < size; i++) {
            // changeSelectMenu and selectMenu cast the children to DayItemView, and onClick reads
            // the tag from the clicked child. Together these require the layout root to be the
            // view with id dayItemView.
            View view = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
            WeekDayBean obj = dataList.get(i);
            DayItemView dayItemView = (DayItemView) view.findViewById(R.id.dayItemView);
            dayItemView.setText(obj, mCurrentTagIndex == -1);
            // Example: a 1080 px screen with an x10 of 15 px gives (1080 - 30) / 7 = 150 px; any
            // fraction is truncated.
            int itemWidth =
                    (int) ((AppConstants.getScreenWidth() - (mContext.getResources().getDimension(R.dimen.x10) * 2)) / 7);
            LayoutParams params = new LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT);
            mLinearLayout.addView(view, params);
            view.setOnClickListener(this);

            dayItemView.setTag(i);
        }
        invalidate();
        AppMethodBeat.o(57559);
    }

    /**
     * A lastIndex of -1, or one past the end of a shorter list, is skipped. Tapping the selected
     * day clears it and then selects it again.
     */
    private void changeSelectMenu(int lastIndex, int currentIndex) {
        AppMethodBeat.i(57560);
        if (lastIndex > -1 && mLinearLayout.getChildCount() > lastIndex) {
            ((DayItemView) mLinearLayout.getChildAt(lastIndex)).setBg(false);
        }
        ((DayItemView) mLinearLayout.getChildAt(currentIndex)).setBg(true);
        AppMethodBeat.o(57560);
    }

    /**
     * Repaints every child and does not notify the listener. mCurrentTagIndex changes only for an
     * index inside the list; any other index deselects all items but keeps the old index.
     */
    public void selectMenu(int index) {
        AppMethodBeat.i(57561);
        int size = mDataList.size();
        for (int i = 0; i < size; i++) {
            if (i == index) {
                mCurrentTagIndex = index;
                ((DayItemView) mLinearLayout.getChildAt(i)).setBg(true);
            } else {
                ((DayItemView) mLinearLayout.getChildAt(i)).setBg(false);
            }
        }
        AppMethodBeat.o(57561);
    }

    public void clearSelectState() {
        AppMethodBeat.i(57562);
        int size = mDataList.size();
        for (int i = 0; i < size; i++) {
            if (i > -1 && mLinearLayout.getChildCount() > i) {
                ((DayItemView) mLinearLayout.getChildAt(i)).setBg(false);
            }
        }
        // After this reset, the next setDays shows today's tag again under DayItemView's rule.
        mCurrentTagIndex = -1;
        AppMethodBeat.o(57562);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        AppMethodBeat.i(57563);
        VdsAgent.onClick(this,view);
        Object tag = view.getTag();
        view.getTag(R.id.week_day_bean);
        if (tag instanceof Integer) {
            clickMenuing = true;
            int index = (int) tag;
            // Must run before the index is updated, because it needs the old selection.
            changeSelectMenu(mCurrentTagIndex, index);
            mCurrentTagIndex = index;
            if (mListener != null) {
                // The listener gets the bean at the tapped index, after the repaint.
                mListener.onDayItemClick(mDataList.get(mCurrentTagIndex));
            }
            clickMenuing = false;
        }
        AppMethodBeat.o(57563);
    }

    public void setmListener(WeekDayItemClickCallback listener) {
        this.mListener = listener;
    }

    public int getLayoutId() {
        return R.layout.item_day_view;
    }

}
