/*
 * Wraps a ViewPager so that jumps of more than one page happen without animation. The constructor
 * puts an MScroller into the pager's private mScroller field by reflection. setCurrentItem then
 * switches that scroller's noDuration flag on around page changes longer than one step.
 */
package com.example.whiteboard.utils;

import android.support.v4.view.ViewPager;

import java.lang.reflect.Field;

public class ViewPageHelper {

    private ViewPager viewPager;
    private MScroller scroller;

    public ViewPageHelper(ViewPager viewPager) {
        this.viewPager = viewPager;
        init();
    }

    public void setCurrentItem(int position) {
        // Defaults to an animated change.
        setCurrentItem(position, true);
    }

    public MScroller getScroller() {
        return scroller;
    }

    public void setCurrentItem(int position, boolean animation) {
        // E.g. going from page 0 to 3 gives a gap of 3, so the scroller runs with zero duration;
        // going from 2 to 1 gives 1 and animates normally.
        if (Math.abs(viewPager.getCurrentItem() - position) > 1) {
            scroller.setNoDuration(true);
            viewPager.setCurrentItem(position, animation);
            // Clears the flag again so that swipes and one-page moves keep the normal scroll
            // duration.
            scroller.setNoDuration(false);
        } else {
            scroller.setNoDuration(false);
            viewPager.setCurrentItem(position, animation);
        }
    }

    private void init() {
        //下面这几句是设置ViewPager滑动速度的
        scroller = new MScroller(viewPager.getContext());
        Class<ViewPager> viewpagerClass = ViewPager.class;
        try {
            // 通过class对象获取指定的属性
            Field mScroller = viewpagerClass.getDeclaredField("mScroller");
            // 设置为可访问
            mScroller.setAccessible(true);
            // From here on, the pager scrolls through this MScroller, which lets noDuration
            // control its page changes.
            mScroller.set(viewPager, scroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        //上面这几句是设置ViewPager滑动速度的
    }
}
