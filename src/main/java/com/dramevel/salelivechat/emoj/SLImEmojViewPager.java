/*
 * Splits each emoji group into grid pages, lays all groups' pages end to end in one pager and
 * turns page changes into group-level events. setGroupData builds the pages and the adapter.
 * countGroupPages reapplies the page formula of createGroupPages, so group starts found by
 * setGroupPostion and onPageSelected match the pages built. Cell sizes come from the latest
 * onMeasure, and clicks and page changes go to the EmojPageListener, which should be set before
 * setGroupData.
 */
package com.dramevel.salelivechat.emoj;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.chat.BarrageStyle;
import com.dramevel.chat.adapter.EmojPagerAdapter;
import com.dramevel.chat.listener.EmojPageListener;
import com.dramevel.chat.modle.ChatEmojGroupModel;
import com.dramevel.chat.modle.EmojModle;
import com.dramevel.res.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情翻页
 *
 */
public class SLImEmojViewPager extends ViewPager {
    /**
     * 记录第一组总页数
     */
    private int firstGroupPageCount;
    /**
     * 记录最后一组总页数
     */
    private int lastGroupPageCount;

    private Context context;
    private List<EmojModle> allEmojis;
    private List<ChatEmojGroupModel> groups;
    private ArrayList<View> pageViews;
    private EmojPageListener itemClickListener;
    private EmojPagerAdapter pagerAdapter;
    /**
     * Page shown before the current change; it starts at 0 like ViewPager itself, and
     * onPageSelected compares it with the new index to tell which group was left.
     */
    private int currentPosition;
    /**
     * Both stay 0 until onMeasure runs, so pages built before the first measure get zero-sized
     * cells.
     */
    private int gridWidth;
    private int gridHeight;

    public SLImEmojViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(40845);
        this.allEmojis = new ArrayList<>();
        AppMethodBeat.o(40845);
    }

    /**
     * 设置表情包数据
     *
     * @param context
     * @param groupList
     */
    public void setGroupData(Context context, List<ChatEmojGroupModel> groupList) {
        AppMethodBeat.i(40846);
        this.context = context;
        // Null throws; an empty list builds no pages and leaves both page counts at their earlier
        // values.
        if (groupList == null) {
            AppMethodBeat.o(40846);
            throw new RuntimeException("groupList is null");
        }
        groups = groupList;
        pageViews = new ArrayList<>();
        for (int i = 0; i < groupList.size(); i++) {
            ChatEmojGroupModel group = groupList.get(i);
            // 将所有表情集合
            List<EmojModle> emojis = group.getGroupEmojList();
            allEmojis.addAll(emojis);
            // 分页加载表情
            List<View> groupPageViews = createGroupPages(group);
            // 记录第一组总页数
            if (i == 0) {
                firstGroupPageCount = groupPageViews.size();
            }
            // Overwritten on every pass, so after the loop it holds the final group's page count.
            lastGroupPageCount = Math.max(groupPageViews.size(), 0);
            pageViews.addAll(groupPageViews);
        }
        pagerAdapter = new EmojPagerAdapter(pageViews);
        setAdapter(pagerAdapter);
        setOnPageChangeListener(new PageChangeListener());
        if (itemClickListener != null) {
            itemClickListener.onRangeSelected(lastGroupPageCount, firstGroupPageCount);
        }
        AppMethodBeat.o(40846);
    }

    /**
     * 跳转到group定位
     *
     * @param groupPosition
     */
    public void setGroupPostion(int groupPosition) {
        AppMethodBeat.i(40847);
        if (getAdapter() == null) {
            AppMethodBeat.o(40847);
            return;
        }
        // Out-of-range positions are ignored. The target is the group's first page, the sum of the
        // page counts before it; with groups of 3, 2 and 4 pages, group 2 starts at page 5.
        if (groupPosition >= 0 && groupPosition < groups.size()) {
            int itemPosition = 0;
            for (int i = 0; i < groupPosition; i++) {
                itemPosition += countGroupPages(groups.get(i));
            }
            setCurrentItem(itemPosition);
        }
        AppMethodBeat.o(40847);
    }

    /**
     * 初始化表情组视图
     *
     * @param group
     * @return
     */
    public List<View> createGroupPages(ChatEmojGroupModel group) {
        AppMethodBeat.i(40848);
        List<EmojModle> emojs = group.getGroupEmojList();
        // 分页操作
        int pageSize = BarrageStyle.FACE_SPAN_COUNT * BarrageStyle.FACE_MAX_COUNT - 1;
        int totalCount = emojs.size();
        int pageCount = totalCount % pageSize == 0 ? totalCount / pageSize : (totalCount / pageSize + 1);
        List<View> pageList = new ArrayList<>();
        View gridView;
        GridView gv;
        for (int i = 0; i < pageCount; i++) {
            gridView = View.inflate(context, R.layout.sl_layout_imemoj_gridview, null);
            gv = (GridView) gridView.findViewById(R.id.slGridview);
            gv.setNumColumns(BarrageStyle.FACE_MAX_COUNT);
            List<EmojModle> emojList = new ArrayList<>();
            // 分页显示数据
            if (i != pageCount - 1) {
                // All pages but the last are full; the last takes the 1 to pageSize emojis left
                // over.
                emojList.addAll(emojs.subList(pageSize * i, pageSize * (i + 1)));
            } else {
                emojList.addAll(emojs.subList(pageSize * i, totalCount));
            }
            // Marked only by its text, which the click handler below and EmojGridAdapter test for.
            EmojModle deleteEmoji = new EmojModle();
            deleteEmoji.setEmojiText(BarrageStyle.DELETE_EMOJI_NAME);
            emojList.add(deleteEmoji);
            // 获取itemview 宽高
            float imItemWidth = gridWidth / BarrageStyle.FACE_MAX_COUNT;
            float imItemHeight = gridHeight / BarrageStyle.FACE_SPAN_COUNT;
            final EmojGridAdapter gridAdapter = new EmojGridAdapter(context, 1, emojList, imItemWidth, imItemHeight);
            gv.setAdapter(gridAdapter);
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @Instrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    AppMethodBeat.i(40843);
                    VdsAgent.onItemClick(this, parent, view, position, id);
                    EmojModle emoji = gridAdapter.getItem(position);

                    if (itemClickListener != null) {
                        // Any item whose text equals DELETE_EMOJI_NAME acts as the delete button;
                        // every other item is reported as an emoji.
                        if (emoji.getEmojiText() != null && emoji.getEmojiText().equals(BarrageStyle.DELETE_EMOJI_NAME))
                            itemClickListener.onDeleteClick();
                        else
                            itemClickListener.onEmojiClick(emoji);
                    }
                    AppMethodBeat.o(40843);
                }
            });
            pageList.add(gridView);
        }
        AppMethodBeat.o(40848);
        return pageList;
    }

    /**
     * 计算GridView中Page的总页数
     *
     * @param group
     * @return
     */
    private int countGroupPages(ChatEmojGroupModel group) {
        AppMethodBeat.i(40849);
        List<EmojModle> emojs = group.getGroupEmojList();
        // Must keep the same formula as createGroupPages, or computed group starts would drift
        // from the built pages.
        int pageSize = BarrageStyle.FACE_SPAN_COUNT * BarrageStyle.FACE_MAX_COUNT - 1;
        int totalCount = emojs.size();
        int pageCount = totalCount % pageSize == 0 ? totalCount / pageSize : (totalCount / pageSize + 1);
        AppMethodBeat.o(40849);
        return pageCount;
    }

    /**
     * 设置表情点击及翻页监听
     *
     * @param itemClickListener
     */
    public void setOnImEmojItemClickListener(EmojPageListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(40850);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 宽度
        gridWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // 高度
        gridHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        AppMethodBeat.o(40850);
    }

    /**
     * Page改变时处理指示器与标签的联动效果。
     */
    private class PageChangeListener implements OnPageChangeListener {
        @Override
        public void onPageScrolled(int offset1, float offset2, int offset3) {

        }

        @Override
        public void onPageSelected(int pageIndex) {
            AppMethodBeat.i(40844);
            // Running page total over the groups; the loop stops at the first group whose total
            // exceeds pageIndex, and tmpPartialPage is then that group's first page.
            int partialPage = 0;
            int groupIndex = 0;
            for (ChatEmojGroupModel group : groups) {
                int tmpPartialPage = partialPage;
                partialPage += countGroupPages(group);
                if (partialPage > pageIndex) {
                    // The previous page lay before this group, so it was entered from an earlier
                    // one and its first dot is selected; with groups of 3 and 2 pages, moving from
                    // 2 to 3 gives 2 - 3 = -1.
                    if (currentPosition - tmpPartialPage < 0) {
                        if (itemClickListener != null) {
                            itemClickListener.onSelectionChanged(groupIndex, countGroupPages(group));
                            itemClickListener.onDotSelected(0);
                        }
                    } else if (currentPosition - tmpPartialPage >= countGroupPages(group)) {
                        if (itemClickListener != null) {
                            itemClickListener.onSelectionChanged(groupIndex, countGroupPages(group));
                            itemClickListener.onDotSelected(pageIndex - tmpPartialPage);
                        }
                    } else if (itemClickListener != null) {
                        itemClickListener.onTextChanged(currentPosition - tmpPartialPage, pageIndex - tmpPartialPage);
                    }
                    break;
                }
                groupIndex++;
            }
            // Updated only after the checks above, which need the old index.
            currentPosition = pageIndex;
            AppMethodBeat.o(40844);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }
}
