/*
 * Shows one swipeable log page per entry in the LogManager nav list, under a horizontally
 * scrolling strip of tappable tabs. initTabs and loadFragments both walk that same list, so tab
 * index and page index match only while the list is unchanged between them. Tapping a tab moves
 * the pager via the tab's index tag. Each page change recolours the old and new tabs, swaps their
 * underline and scrolls the strip toward the selection.
 */
package com.ixleria.logs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.logs.ui.TabPagerAdapter;
import com.tencent.mars.xlog.R;

import java.util.ArrayList;

public class LogActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private LinearLayout tabContainer;

    /**
     * Index of the highlighted tab; starts at 0, matching initTabs, which presets tab 0 as
     * selected.
     */
    private int currentPosition;
    private int screenWidth;
    private HorizontalScrollView titleScroll;
    //松手后viewpager是否处于自动滑动状态
    private boolean isDragging;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loglib_activity_log);
        viewPager = (ViewPager) findViewById(R.id.fragment_viewpager);
        titleScroll = (HorizontalScrollView) findViewById(R.id.hsv_view);
        // Tabs must exist before page changes arrive, since onPageSelected indexes into
        // tabContainer.
        initTabs();
        viewPager = (ViewPager) findViewById(R.id.fragment_viewpager);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        loadFragments();
    }

    /**
     * Builds one LogFragment per nav entry, passing its directory under the "key" argument that
     * LogFragment reads; clearing first keeps repeated calls from duplicating pages.
     */
    private void loadFragments() {
        fragments.clear();
        for(int i = 0; i < LogManager.getInstance().getNavs().size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putString("key", LogManager.getInstance().getNavs().get(i).getFileDir());
            Fragment logFragment = new LogFragment();
            logFragment.setArguments(bundle);
            fragments.add(logFragment);
        }
        pagerAdapter.setFragments(fragments);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // isDragging turns false when a finger drag starts and true when settling starts, staying
        // true through idle until the next drag; onPageScrolled redraws the tab strip only while
        // it is false.
        switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING: // 正在拖动状态，通过手指滑动的结果
                isDragging = false;
                break;
            case ViewPager.SCROLL_STATE_SETTLING: // 正在滑动过程，结束时结果
                isDragging = true;
                // Settling back onto the same page selects nothing new, so the strip is redrawn
                // here instead.
                if (viewPager.getCurrentItem() == currentPosition) {
                    titleScroll.invalidate();
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (!isDragging) {
            titleScroll.invalidate();
        }
    }


    @Override
    public void onPageSelected(int position) {
        // Tab children are fixed by initTabs: index 0 is the title TextView and index 1 the
        // underline; the old tab is dimmed before currentPosition moves on.
        RelativeLayout layout = (RelativeLayout) tabContainer.getChildAt(currentPosition);
        layout.getChildAt(1).setVisibility(View.INVISIBLE);
        ((TextView) layout.getChildAt(0)).setTextColor(getResources().getColor(R.color.xlog_title_color));
        currentPosition = position;
        layout = (RelativeLayout) tabContainer.getChildAt(currentPosition);
        layout.getChildAt(1).setVisibility(View.VISIBLE);
        ((TextView) layout.getChildAt(0)).setTextColor(getResources().getColor(R.color.xlog_text_color_green));

        //计算选中项之前所有标签的总宽度
        int scrollX = 0;
        // The scroll offset is the summed width of the tabs before the selection, e.g. widths 120,
        // 150 and 130 with tab 2 selected give 270, aligning that tab with the strip's left edge
        // where the strip can scroll that far.
        for (int i = 0; i < currentPosition; i++) {
            scrollX += tabContainer.getChildAt(i).getWidth(); // 第i个View的宽度
        }
        titleScroll.smoothScrollTo(scrollX, 0);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The tag holds the tab's boxed index from initTabs; changing the item then triggers
        // onPageSelected.
        viewPager.setCurrentItem((int) v.getTag());
    }


    /**
     * Each tab is a RelativeLayout sized to its text, holding a centred title at child 0 and a
     * bottom underline at child 1, with tab 0 preset as selected.
     */
    private void initTabs() {
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        titleScroll = (HorizontalScrollView) findViewById(R.id.hsv_view);
        tabContainer = (LinearLayout) findViewById(R.id.hsv_content);
        tabContainer.removeAllViews();
        for(int i = 0; i < LogManager.getInstance().getNavs().size(); i++) {
            RelativeLayout layout = new RelativeLayout(this);
            ImageView view = new ImageView(this);
            TextView textView = new TextView(this);
            textView.setText(LogManager.getInstance().getNavs().get(i).getTabName());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.title_size));
            textView.setGravity(Gravity.CENTER);
            if (i == 0) {
                textView.setTextColor(getResources().getColor(R.color.xlog_text_color_green));
            } else {
                textView.setTextColor(getResources().getColor(R.color.xlog_title_color));
            }
            // Width is the measured pixel width of the title plus the title_add_width dimension,
            // so longer names get wider tabs.
            int viewWidth = (int) (textView.getPaint().measureText(LogManager.getInstance().getNavs().get(i).getTabName()) + getResources().getDimension(R.dimen.title_add_width));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.addView(textView, 0, params);

            view.setBackgroundColor(getResources().getColor(R.color.xlog_text_color_green));
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.title_img_height));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layout.addView(view, 1, params);
            if (i == 0) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.INVISIBLE);
            }

            tabContainer.addView(layout, viewWidth, (int) getResources().getDimension(R.dimen.title_height));
            layout.setOnClickListener(this);
            layout.setTag(i);
        }
    }
}
