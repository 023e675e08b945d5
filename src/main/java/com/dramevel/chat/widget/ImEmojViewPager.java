/*
 * Pages through emoji groups as one flat sequence of grid pages. setup splits each group into
 * pages of rows times columns minus one emojis, appends a delete cell to every page, and hands all
 * pages to one adapter in group order. No page-to-group table is kept, so setGroupPostion and the
 * page-change listener recompute group boundaries from each group's emoji count through
 * countPages, which uses the same formula as buildPages. Grid clicks, page changes and the initial
 * page counts go to a single EmojPageListener, which must be set before setup to receive the
 * initial counts.
 */
package com.dramevel.chat.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dramevel.res.R;
import com.dramevel.chat.BarrageStyle;
import com.dramevel.chat.adapter.EmojGridAdapter;
import com.dramevel.chat.adapter.EmojPagerAdapter;
import com.dramevel.chat.listener.EmojPageListener;
import com.dramevel.chat.modle.ChatEmojGroupModel;
import com.dramevel.chat.modle.EmojModle;

import java.util.ArrayList;
import java.util.List;

/**
 * implement the viewpager
 */
public class ImEmojViewPager extends ViewPager {
    private Context context;

    /**
     * Last selected page index, starting at 0, used to tell whether a page change stayed inside a
     * group or crossed into one.
     */
    private int currentItem;

    /**
     * Content size from the last onMeasure, used to size grid cells; it is 0 until the first
     * measure.
     */
    private int itemWidth;

    private int itemHeight;

    private EmojPagerAdapter adapter;

    private ArrayList<View> pageViews;

    private EmojPageListener listener;

    private List<ChatEmojGroupModel> groups;

    /**
     * Collects every emoji of every group passed to setup and is only ever appended to.
     */
    private List<EmojModle> emojis = new ArrayList<EmojModle>();

    private int firstGroupPageCount;

    private int groupPageCount;

    public ImEmojViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * init data
     */
    public void setup(Context context, List<ChatEmojGroupModel> groupList) {
        this.context = context;

        // A null list fails fast, while an empty list yields an adapter with no pages.
        if (groupList == null) {
            throw new RuntimeException("groupList is null");
        }

        groups = groupList;
        pageViews = new ArrayList<View>();

        for (int i = 0; i < groupList.size(); i++) {
            ChatEmojGroupModel group = groupList.get(i);

            List<EmojModle> emojList = group.getGroupEmojList();
            for (EmojModle emoji : emojList) {
                emojis.add(emoji);
            }
            // 将一组emotion转为N多个GridView
            List<View> gridViews = buildPages(group);
            if (i == 0) {
                firstGroupPageCount = gridViews.size();
            }
            // This ends up holding the largest page count over all groups; with one group it equals
            // firstGroupPageCount.
            groupPageCount = i == 0 ? gridViews.size() : Math.max(groupPageCount, gridViews.size());
            pageViews.addAll(gridViews);
        }

        adapter = new EmojPagerAdapter(pageViews);
        setAdapter(adapter);
        // 滑动page时的监听
        setOnPageChangeListener(new PageSelectListener());

        if (listener != null) {
            // The listener receives the largest group page count first and the first group's page
            // count second.
            listener.onTextChanged(groupPageCount, firstGroupPageCount);
        }
    }

    /**
     * go to the group
     */
    public void setGroupPostion(int group) {
        // Before setup the adapter is null, so this check also keeps groups from being read while
        // still null. Example: with groups of 2 and 3 pages, group 1 starts at page 2.
        if (getAdapter() != null && group >= 0 && group < groups.size()) {
            int page = 0;
            for (int i = 0; i < group; i++) {
                page += countPages(groups.get(i));
            }
            setCurrentItem(page);
        }
    }

    /**
     * page view in group
     */
    public List<View> buildPages(ChatEmojGroupModel group) {
        // One cell per page is reserved for the delete entry. For example, with 3 rows of 7
        // columns a page holds 20 emojis, so 45 emojis give pages of 20, 20 and 5, each plus
        // delete; an empty group gives no pages.
        List<EmojModle> emojList = group.getGroupEmojList();
        // 每页要绘制表情的个数
        int size = BarrageStyle.FACE_SPAN_COUNT
                * BarrageStyle.FACE_MAX_COUNT - 1;
        // 2.表情总数 / 每页个数
        int itemCount = emojList.size();
        // NOTE:整除的情况
        int pageCount = itemCount % size == 0 ? itemCount / size : itemCount / size + 1;
        // 生存放GridView的容器
        List<View> gridViews = new ArrayList<View>();
        for (int i = 0; i < pageCount; i++) {
            View view = View.inflate(context, R.layout.layout_imemoj_gridview, null);
            // 加载布局文件后，通过findViewById来动态添加表情
            // 1.表情展示的GridView的实例化
            GridView gridView = (GridView) view.findViewById(R.id.gridview);
            // 2.参数设置 每行的个数
            gridView.setNumColumns(BarrageStyle.FACE_MAX_COUNT);
            // 3.为GridView加入分组后的组表情数据并添加事件监听
            List<EmojModle> childList = new ArrayList<EmojModle>();
            // 一顿计算后存放对应分组的里的表情数据
            if (i != pageCount - 1) {
                // Full pages take exactly size items, and the last page takes the remainder up to
                // itemCount.
                childList.addAll(emojList.subList(i * size, (i + 1) * size));
            } else {
                childList.addAll(emojList.subList(i * size, itemCount));
            }
            // NOTE:每页末尾添加一个删除图标
            EmojModle delete = new EmojModle();
            delete.setEmojiText(BarrageStyle.DELETE_EMOJI_NAME);
            childList.add(delete);
            // 获得emotion对相的imageview的width和height
            float imageWidth = itemWidth / BarrageStyle.FACE_MAX_COUNT;
            float imageHeight = itemHeight / BarrageStyle.FACE_SPAN_COUNT;
            int emotionWidth = 1;
            final EmojGridAdapter gridAdapter = new EmojGridAdapter(context, emotionWidth,
                    childList, imageWidth, imageHeight);
            gridView.setAdapter(gridAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    EmojModle emj = gridAdapter.getItem(position);
                    if (listener != null) {
                        String key = emj.getEmojiText();
                        // The delete cell is recognised only by its text equalling
                        // DELETE_EMOJI_NAME, so any emoji carrying that text also acts as delete.
                        if (key != null && key.equals(BarrageStyle.DELETE_EMOJI_NAME)) {
                            listener.onDeleteClick();
                        } else {
                            listener.onEmojiClick(emj);
                        }
                    }
                }
            });
            gridViews.add(view);
        }
        return gridViews;
    }

    /**
     * count the count of the page in a group
     */
    private int countPages(ChatEmojGroupModel group) {
        // Must stay in step with buildPages, since its result maps pager positions back to groups.
        List<EmojModle> emojList = group.getGroupEmojList();
        int size = BarrageStyle.FACE_SPAN_COUNT
                * BarrageStyle.FACE_MAX_COUNT - 1;
        // 2.表情总数 / 每页个数
        int itemCount = emojList.size();

        int pageCount = itemCount % size == 0 ? itemCount / size : itemCount / size + 1;

        return pageCount;
    }

    /**
     * on page change listener
     */
    private class PageSelectListener implements OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // Walks the groups, adding page counts until position falls inside group index, where
            // total is that group's first page. Example with groups of 2 and 3 pages, moving from
            // page 1 to 2: the first group is skipped (total 2, index 1), currentItem minus total
            // is -1, so the move entered from the left and the listener gets onRangeSelected(1, 3)
            // and dot 0.
            int total = 0;
            int index = 0;
            for (ChatEmojGroupModel g : groups) {
                int count = countPages(g);
                // 计算看当前的position是不是在该组的结束范围
                if (total + count <= position) {
                    total += count;
                    ++index;
                    continue;
                }
                // 左边超出
                if (currentItem - total < 0) {
                    if (listener != null) {
                        listener.onRangeSelected(index, count);
                        listener.onDotSelected(0);
                    }
                } // 右边超出
                else if (currentItem - total >= count) {
                    if (listener != null) {
                        listener.onRangeSelected(index, count);
                        listener.onDotSelected(position - total);
                    }
                } else {
                    // Within the same group both ends are reported as offsets from the group's
                    // first page.
                    int start = currentItem - total;
                    int end = position - total;
                    if (listener != null) {
                        listener.onSelectionChanged(start, end);
                    }
                }
                break;
            }
            // Updated only after the comparison, so the next change compares against this page.
            currentItem = position;

        }

    }

    /**
     * set OnImEmojItemClickListener
     */
    public void setOnImEmojItemClickListener(EmojPageListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the pager's own measurement and records the size minus padding for later grid
        // pages.
        itemWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()
                - getPaddingRight();
        itemHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop()
                - getPaddingBottom();
    }

}
