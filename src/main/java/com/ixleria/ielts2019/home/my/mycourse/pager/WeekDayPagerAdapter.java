/*
 * Provides week-day pages for a pager. The constructor builds seven day beans for the current
 * week, indexed 0 to 6 from Sunday to Saturday, with dates taken from DateUtils.getWeekDates.
 * instantiateItem slices these beans seven per page into a cached WeekDaysView, copying each bean
 * and marking today. Day clicks come back through onDayItemClick and reach the listener as the
 * global day index, the same index that selectDay takes to highlight a day and report its week.
 */
package com.ixleria.ielts2019.home.my.mycourse.pager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.utils.DateUtils;
import com.ixleria.ielts2019.view.weekview.WeekDayBean;
import com.ixleria.ielts2019.view.weekview.WeekDayItemClickCallback;
import com.ixleria.ielts2019.view.weekview.WeekDaysView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WeekDayPagerAdapter extends PagerAdapter implements WeekDayItemClickCallback {

    private Context context;

    private WeekDayPagerListener listener;

    /**
     * Cached page views, appended in the order instantiateItem creates them; destroyItem removes a
     * view from its container but keeps it in this list.
     */
    ArrayList<WeekDaysView> weekDaysViews;
    List<WeekDayBean> dayBeans;
    /**
     * Today's date in DateUtils.formatDate form; a bean counts as today only when its numDay
     * string equals this value exactly.
     */
    private String today;

    public WeekDayPagerAdapter(Context context, WeekDayPagerListener listener) {
        weekDaysViews = new ArrayList<WeekDaysView>();
        dayBeans = null;
        today = "";
        this.listener = listener;
        dayBeans = new ArrayList<>();
        today = DateUtils.formatDate(System.currentTimeMillis());
        // getWeekDates must return at least seven entries, because index i from 0 to 6 is read for
        // each day.
        List<String> ld = DateUtils.getWeekDates(new Date());
        for (int i = 0; i < 7; i++) {
            String s = "";
            switch (i) {
                case 0:
                    s = "周日";
                    break;
                case 1:
                    s = "周一";
                    break;
                case 2:
                    s = "周二";
                    break;
                case 3:
                    s = "周三";
                    break;
                case 4:
                    s = "周四";
                    break;
                case 5:
                    s = "周五";
                    break;
                case 6:
                    s = "周六";
                    break;
                default:
                    break;
            }
            WeekDayBean d = new WeekDayBean(i, s, ld.get(i));
            dayBeans.add(d);
        }

        this.context = context;
    }

    public List<WeekDayBean> getDayBeans() {
        return dayBeans;
    }

    @Override
    public int getCount() {
        // dayBeans.size() / 7 is integer division, so the quotient is truncated before Math.ceil
        // sees it: 7 beans give 1 page, and 13 would also give 1.
        return (int) Math.ceil(dayBeans.size() / 7);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A page view is built only when none is cached at that index; otherwise the cached view
        // is returned without being added to the container again.
        if (weekDaysViews.size() <= position || weekDaysViews.get(position) == null) {
            WeekDaysView dayItemView = (WeekDaysView) LayoutInflater.from(context).inflate(R.layout.pager_item_week_day, container, false);
            List<WeekDayBean> beans = new ArrayList<WeekDayBean>();
            // Page p copies beans p*7 through (p+1)*7-1, stopping early at the end of the list;
            // for example, page 1 covers indices 7 to 13. Each copy keeps the global index j.
            for (int j = position * 7; j < (position + 1) * 7 && j < dayBeans.size(); j++) {
                WeekDayBean br = new WeekDayBean(j, dayBeans.get(j).getDay(), dayBeans.get(j).getNumDay());
                // Page 0 is marked as having no courses, and every later page as having courses.
                if (position == 0) {
                    br.setHasCourse(false);
                } else {
                    br.setHasCourse(true);
                }
                br.setToday(today.equals(br.getNumDay()));
                beans.add(br);
            }
            dayItemView.setDays(beans, false);
            dayItemView.setmListener(this);

            weekDaysViews.add(dayItemView);
            container.addView(dayItemView);
        }
        return weekDaysViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (weekDaysViews.size() > position && weekDaysViews.get(position) != null) {
            container.removeView(weekDaysViews.get(position));
        }
    }

    @Override
    public void onDayItemClick(WeekDayBean weekDayBean) {
        if (listener != null) {
            // The index is the global one set in instantiateItem, so it lines up with the position
            // that selectDay expects.
            listener.onDayClick(weekDayBean.getIndex());
        }
    }

    /**
     * position is a global day index, so page position / 7 gets selectMenu(position % 7); for
     * example, 9 selects item 2 on page 1. Every other cached page is cleared, and only cached
     * pages are visited, so a day on a page not yet built selects nothing and fires no
     * onWeekChanged.
     */
    public void selectDay(int position) {

        int size = weekDaysViews.size();
        for (int i = 0; i < size; i++) {
            if (i * 7 <= position && (i + 1) * 7 > position) {
                weekDaysViews.get(i).selectMenu(position % 7);
                if (listener != null) {
                    listener.onWeekChanged(i);
                }
            } else {
                weekDaysViews.get(i).clearSelectState();
            }
        }
    }

    public interface WeekDayPagerListener {
        void onDayClick(int position);

        void onWeekChanged(int newWeekIndex);
    }

}
