/*
 * Builds a vertical layout holding a MagicIndicator above a three-page ViewPager, gives the
 * indicator a CommonNavigator whose adapter makes three coloured titles and a fixed-width line,
 * and joins indicator and pager with ViewPagerHelper. Pager changes reach the navigator through
 * that binding, which recolours the titles and moves the line. A tap on a title reaches the pager
 * through the click listener set in getTitleView. The test checks both directions: the colours for
 * page 0, a tap on the third title, then a direct jump to the second page with the line's position
 * and width.
 */
package com.ixleria.ielts2019.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixleria.ielts2019.view.magicindicator.MagicIndicator;
import com.ixleria.ielts2019.view.magicindicator.ViewPagerHelper;
import com.ixleria.ielts2019.view.magicindicator.buildins.UIUtil;
import com.ixleria.ielts2019.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.ixleria.ielts2019.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.ixleria.ielts2019.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.ixleria.ielts2019.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.ixleria.ielts2019.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.ixleria.ielts2019.view.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The practice list's section tabs: titles and line follow the pager, a title tap turns it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = android.app.Application.class)
public class TabIndicatorTest {
    /**
     * Colour for unselected titles; the assertions compare exact ints, so both constants must be
     * the values passed to setNormalColor and setSelectedColor.
     */
    private static final int NORMAL = Color.parseColor("#FF727A89");
    /**
     * The six-digit form makes parseColor return a fully opaque colour; it serves as both the
     * selected title colour and the line colour.
     */
    private static final int SELECTED = Color.parseColor("#11CA9C");

    @Test
    public void tabsFollowPagerAndTitleTapTurnsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is its own key, so identity comparison matches a page view to the
                // object instantiateItem returned.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // instantiateItem must add the page to the container and return its key;
                // destroyItem removes that same view.
                View page = new TextView(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        MagicIndicator indicator = new MagicIndicator(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // The indicator gets a 120 px strip on top and the pager 400 px below it, so layout gives
        // the titles real left and right edges to measure.
        root.addView(indicator, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        activity.setContentView(root);

        CommonNavigator navigator = new CommonNavigator(activity);
        navigator.setScrollPivotX(0.65f);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView title = new SimplePagerTitleView(context);
                // Titles read "Section 1" to "Section 3" for indices 0 to 2.
                title.setText("Section " + (index + 1));
                title.setNormalColor(NORMAL);
                title.setSelectedColor(SELECTED);
                // The click listener captures the final index, so each title turns the pager to
                // its own page.
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pager.setCurrentItem(index);
                    }
                });
                return title;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator line = new LinePagerIndicator(context);
                // In MODE_EXACTLY the line keeps the width set below rather than the title's
                // width; the last assertion checks this.
                line.setMode(LinePagerIndicator.MODE_EXACTLY);
                // dip2px converts dp to pixels at the current density, so the line is 3 dp tall
                // and 20 dp wide on any screen.
                line.setLineHeight(UIUtil.dip2px(context, 3));
                line.setLineWidth(UIUtil.dip2px(context, 20));
                line.setColors(SELECTED);
                return line;
            }
        });
        indicator.setNavigator(navigator);
        // Without this binding, title colours and the line would not follow the pager.
        ViewPagerHelper.bind(indicator, pager);
        // Runs layout and the initial selection of page 0 before any title colour is read.
        ShadowLooper.idleMainLooper();

        // The navigator returns the views made in getTitleView, and a SimplePagerTitleView can be
        // cast to TextView here.
        TextView first = (TextView) navigator.getPagerTitleView(0);
        TextView third = (TextView) navigator.getPagerTitleView(2);
        assertEquals(SELECTED, first.getCurrentTextColor());
        assertEquals(NORMAL, third.getCurrentTextColor());

        // The click calls setCurrentItem(2) with the pager's default smooth scroll, so the looper
        // is run for two seconds to let that scroll finish.
        third.performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(SELECTED, third.getCurrentTextColor());
        assertEquals(NORMAL, first.getCurrentTextColor());

        // A swipe to the second page moves the line under the second title.
        pager.setCurrentItem(1, false);
        // setCurrentItem(1, false) jumps without animation, so one idle is enough.
        ShadowLooper.idleMainLooper();
        TextView second = (TextView) navigator.getPagerTitleView(1);
        assertEquals(SELECTED, second.getCurrentTextColor());
        assertEquals(NORMAL, third.getCurrentTextColor());
        LinePagerIndicator line = (LinePagerIndicator) navigator.getPagerIndicator();
        // The second title's centre in its parent's coordinates; the 1 px tolerance below absorbs
        // rounding of float positions.
        float center = (second.getLeft() + second.getRight()) / 2f;
        assertEquals(center, line.getLineRect().centerX(), 1f);
        // The line is 20 dp in pixels wide, whatever the title's width.
        assertEquals(UIUtil.dip2px(activity, 20), line.getLineRect().width(), 1f);
    }
}
