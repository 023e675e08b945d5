/*
 * Lays out the titles an adapter supplies in one row and puts the adapter's indicator in the same
 * frame, over them. setAdapter rebuilds everything at once, so adjust mode must be set before it.
 * Each layout measures every title into the shared positions list, which the indicator holds by
 * reference. Page events from the pager update the titles and the indicator and, in scroll mode,
 * move the row.
 */
package com.ixleria.ielts2019.view.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixleria.ielts2019.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.ixleria.ielts2019.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.ixleria.ielts2019.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.ixleria.ielts2019.view.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the adapter's titles with its indicator drawn over them. In adjust mode the titles
 * share the width; otherwise the row scrolls so the selected title sits at scrollPivotX.
 */
public class CommonNavigator extends FrameLayout {
    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    /**
     * This is the fraction of the visible width where the selected title's centre is placed when
     * scrolling; 0.5 centres it.
     */
    private float scrollPivotX = 0.5f;
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;
    /**
     * Refilled on every layout, one entry per title in child order; the indicator keeps this same
     * list.
     */
    private final List<PositionData> positions = new ArrayList<>();
    /**
     * Index of the selected page, kept across rebuilds and clamped to the new title count.
     */
    private int currentIndex;
    /**
     * The last scroll position and offset are kept so onLayout can replay them to the indicator
     * once bounds exist.
     */
    private int lastPosition;
    private float lastOffset;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    /**
     * Rebuilds the whole view tree right away, so setAdjustMode must be called before this to take
     * effect.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        build();
    }

    public IPagerTitleView getPagerTitleView(int index) {
        // Null before the first build; the cast relies on every child having come from the adapter
        // as an IPagerTitleView.
        return titleContainer == null ? null : (IPagerTitleView) titleContainer.getChildAt(index);
    }

    public IPagerIndicator getPagerIndicator() {
        return indicator;
    }

    /**
     * Replaces all child views with a holder frame, wrapped in a scroll view unless in adjust
     * mode. The holder takes the title row, and then the indicator, which is added after the row
     * so it draws on top.
     */
    private void build() {
        removeAllViews();
        FrameLayout holder = new FrameLayout(getContext());
        if (adjustMode) {
            scrollView = null;
            addView(holder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(getContext());
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.addView(holder, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        titleContainer = new LinearLayout(getContext());
        // In adjust mode the row fills the width and each title gets zero width with weight 1, so
        // titles share it equally; otherwise the row and its titles wrap their content.
        holder.addView(titleContainer, new LayoutParams(adjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));
        indicator = null;
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View title = (View) adapter.getTitleView(getContext(), i);
            titleContainer.addView(title, adjustMode
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            holder.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // With 0 titles, min gives -1 and max lifts it to 0; with 3 titles, a kept index of 5
        // becomes 2.
        currentIndex = Math.max(0, Math.min(currentIndex, count - 1));
        // Puts the titles and indicator into their selected state at zero offset; scrolling waits
        // until onLayout has filled positions.
        onPageSelected(currentIndex);
        onPageScrolled(currentIndex, 0, 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (titleContainer == null) {
            return;
        }
        positions.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View title = titleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.left = title.getLeft();
            data.right = title.getRight();
            // For TextView titles the content width is the measured text alone, padding excluded;
            // for other views it is the whole title width.
            int contentWidth = title instanceof TextView
                    ? (int) ((TextView) title).getPaint().measureText(((TextView) title).getText().toString())
                    : title.getWidth();
            // The text bounds are centred on the title: left 0, right 100 and a text width of 41
            // give centre 50, half width 20, and content from 30 to 70.
            data.contentLeft = data.centerX() - contentWidth / 2;
            data.contentRight = data.centerX() + contentWidth / 2;
            positions.add(data);
        }
        if (indicator != null) {
            // Hands over the refreshed bounds and replays the last scroll, so the indicator is
            // placed using the new sizes.
            indicator.onPositionDataProvide(positions);
            indicator.onPageScrolled(lastPosition, lastOffset, 0);
        }
        // Keeps the selected title at the pivot after sizes change.
        scrollTo(currentIndex, 0);
    }

    private void scrollTo(int position, float offset) {
        // Only scroll mode moves the row, and with no positions yet there is nothing to align.
        if (scrollView == null || positions.isEmpty()) {
            return;
        }
        // The last page is clamped to act as its own next page.
        PositionData current = positions.get(Math.min(position, positions.size() - 1));
        PositionData next = positions.get(Math.min(position + 1, positions.size() - 1));
        // Blends the centres of this title and the next: centres of 100 and 300 at offset 0.5 give
        // 200. With a width of 400 and a pivot of 0.5, the row scrolls to 0.
        float center = current.centerX() + (next.centerX() - current.centerX()) * offset;
        scrollView.scrollTo((int) (center - scrollView.getWidth() * scrollPivotX), 0);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (titleContainer == null) {
            return;
        }
        lastPosition = position;
        lastOffset = positionOffset;
        int count = titleContainer.getChildCount();
        // The title at position is leaving by positionOffset and the next one is entering by the
        // same amount. All other titles are told they have fully left, with 1, and the direction
        // always passes as left to right.
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) titleContainer.getChildAt(i);
            if (i == position) {
                title.onLeave(i, count, positionOffset, true);
            } else if (i == position + 1) {
                title.onEnter(i, count, positionOffset, true);
            } else {
                title.onLeave(i, count, 1f, true);
            }
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        scrollTo(position, positionOffset);
    }

    public void onPageSelected(int position) {
        if (titleContainer == null) {
            return;
        }
        // Stored so build and onLayout can restore it.
        currentIndex = position;
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) titleContainer.getChildAt(i);
            if (i == position) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
    }

    /**
     * Only the indicator hears scroll state changes; titles are not told.
     */
    public void onPageScrollStateChanged(int state) {
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }
}
