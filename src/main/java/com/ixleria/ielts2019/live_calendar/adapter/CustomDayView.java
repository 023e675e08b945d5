/*
 * Draws one day cell of a calendar. `refreshContent` reads the inherited `day` and updates the day
 * number, the today background, the selection background, the text colour and the marker icon,
 * then runs the superclass refresh. The marker's visibility and enabled state come from the map
 * returned by `Utils.loadMarkData()`, keyed by the date's `toString()`. Each method brackets its
 * body with `AppMethodBeat.i` and `AppMethodBeat.o` calls that carry the same id.
 */
package com.ixleria.ielts2019.live_calendar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.view.calendar.Utils;
import com.ixleria.ielts2019.view.calendar.component.State;
import com.ixleria.ielts2019.view.calendar.interf.IDayRenderer;
import com.ixleria.ielts2019.view.calendar.model.CalendarDate;
import com.ixleria.ielts2019.view.calendar.view.DayView;
import com.tencent.matrix.trace.core.AppMethodBeat;

@SuppressLint("ViewConstructor")
public class CustomDayView extends DayView {

    /**
     * Reference date built once when the view is constructed and never changed; `refreshDate`
     * compares against it with `equals`, while `refreshMark` compares `toString()` values.
     */
    private final CalendarDate today = new CalendarDate();
    private TextView dateText;
    private ImageView markView;
    private View selectedBackground,todayBackground;

    public CustomDayView(Context context, int layoutResource) {
        super(context, layoutResource);
        AppMethodBeat.i(58589);
        // Child views are looked up once from the layout given to the superclass, and the refresh
        // methods rely on these ids being present in it.
        dateText = (TextView) findViewById(R.id.date);
        markView = (ImageView) findViewById(R.id.maker);
        selectedBackground = findViewById(R.id.selected_background);
        todayBackground = findViewById(R.id.today_background);
        AppMethodBeat.o(58589);
    }

    @Override
    public void refreshContent() {
        AppMethodBeat.i(58590);
        // The superclass refresh runs only after every child view has been updated for the bound
        // day.
        refreshDate(day.getDate());
        refreshTextColor(day.getState());
        refreshMark(day.getDate(),day.getState());
        super.refreshContent();
        AppMethodBeat.o(58590);
    }

    private void refreshMark(CalendarDate calendarDate, State state) {
        AppMethodBeat.i(58591);
        // A date shows the marker only when the mark map has an entry under its `toString()` key;
        // otherwise the marker is set GONE and takes no space.
        if (Utils.loadMarkData().containsKey(calendarDate.toString())) {
            // Selected cells and today show the marker with the enabled state taken from the mark
            // data for this date.
            if(state == State.SELECT || state == State.SELECT_NEXT_MONTH || state == State.SELECT_PAST_MONTH
                    || calendarDate.toString().equals(today.toString())){
                markView.setVisibility(View.VISIBLE);
                // With the constant on the left, a key mapped to a null value gives false, so the
                // marker is shown but disabled.
                markView.setEnabled("0".equals(Utils.loadMarkData().get(calendarDate.toString())));
            }else{
                markView.setVisibility(View.VISIBLE);

                String stateStr = Utils.loadMarkData().get(calendarDate.toString());
                // This gives the same outcome as the branch above: the value "0" enables the
                // marker and any other value disables it.
                if(stateStr.equals("0")){
                    markView.setEnabled(true);
                }else{
                    markView.setEnabled(false);
                }
            }
        } else {
            markView.setVisibility(View.GONE);
        }
        AppMethodBeat.o(58591);
    }

    private void refreshTextColor(State state) {
        AppMethodBeat.i(58592);
        // Selected cells in this, the previous or the next month get the selection background and
        // white text. Unselected cells of adjacent months get #d5d5d5 with no background, and
        // every other state gets #111111.
        if (state == State.SELECT) {
            selectedBackground.setVisibility(View.VISIBLE);
            dateText.setTextColor(Color.WHITE);
        } else if (state == State.NEXT_MONTH || state == State.PAST_MONTH) {
            selectedBackground.setVisibility(View.GONE);
            dateText.setTextColor(Color.parseColor("#d5d5d5"));
        }else if(state == State.SELECT_PAST_MONTH || state == State.SELECT_NEXT_MONTH){
            selectedBackground.setVisibility(View.VISIBLE);
            dateText.setTextColor(Color.WHITE);
        } else {
            selectedBackground.setVisibility(View.GONE);
            dateText.setTextColor(Color.parseColor("#111111"));
        }
        AppMethodBeat.o(58592);
    }

    private void refreshDate(CalendarDate date) {
        AppMethodBeat.i(58593);
        // A null date leaves the text and the today background as they were.
        if(date != null){
            if(date.equals(today)){
                // The day number becomes text by string concatenation, so day 7 shows "7"; only a
                // date equal to today shows the today background.
                dateText.setText(date.day+"");
                todayBackground.setVisibility(View.VISIBLE);
            }else{
                dateText.setText(date.day+"");
                todayBackground.setVisibility(View.GONE);
            }
        }
        AppMethodBeat.o(58593);
    }

    @Override
    public IDayRenderer copy() {
        AppMethodBeat.i(58594);
        CustomDayView customDayView = new CustomDayView(context, layoutResource);
        AppMethodBeat.o(58594);
        return customDayView;
    }
}
