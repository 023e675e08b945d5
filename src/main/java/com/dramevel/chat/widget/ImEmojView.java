/*
 * Hosts the emoji input panel by inflating a layout that holds a paged emoji grid, a dot indicator
 * and a tab bar, and wiring them together. setGroups hands the groups to the pager and adds one
 * tab per group. Tab clicks move the pager to that group's first page. Pager events come back
 * through EmojPageCallback, which moves the indicator and tab selection and forwards emoji and
 * delete clicks to the registered EmojMenuListener, while the tab bar's send button is forwarded
 * to OnSendEmojListener. While either outer listener is null, its events are dropped.
 */
package com.dramevel.chat.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dramevel.res.R;
import com.dramevel.chat.listener.EmojPageListener;
import com.dramevel.chat.modle.ChatEmojGroupModel;
import com.dramevel.chat.modle.EmojModle;

import java.util.ArrayList;
import java.util.List;

/**
 * Instant messsage emj input panel
 */
public class ImEmojView extends LinearLayout {

    private Context context;

    private ImEmojViewPager pager;

    private ImEmojIndicatorView indicator;

    private ImEmojTabView tabBar;

    /**
     * Every setGroups call appends to this list, and the pager is set up with the whole
     * accumulated list, not just the latest argument.
     */
    private List<ChatEmojGroupModel> groups = new ArrayList<ChatEmojGroupModel>();
    protected EmojMenuListener menuListener;
    private OnSendEmojListener sendListener;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ImEmojView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    public ImEmojView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * Both constructors end here. The casts assume layout_imemoj declares these ids with these
     * view types, and fail otherwise.
     */
    private void initView(Context context, AttributeSet attrs) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.layout_imemoj, this);

        pager = (ImEmojViewPager) findViewById(R.id.pager_view);
        indicator = (ImEmojIndicatorView) findViewById(R.id.indicator_view);
        tabBar = (ImEmojTabView) findViewById(R.id.tab_bar);
    }

    public void setGroups(List<ChatEmojGroupModel> groupList) {
        // Null or empty input leaves the panel untouched, with no pager setup and no tab click
        // handlers installed.
        if (groupList == null || groupList.size() == 0) {
            return;
        }
        for (ChatEmojGroupModel group : groupList) {
            groups.add(group);

            tabBar.addTab(group.getGroupId());
        }
        // The callback has to be set before setup, because setup reports the initial page counts
        // only when a listener is present.
        pager.setOnImEmojItemClickListener(new EmojPageCallback());
        pager.setup(context, groups);
        tabBar.setTabItemClickListener(new ImEmojTabView.TabClickListener() {
            @Override
            public void onTabItemClick(int group) {
                tabBar.selectTab(group);
                pager.setGroupPostion(group);
            }
        });
        tabBar.setImOnSendEmojClickListener(new ImEmojTabView.SendClickListener() {
            @Override
            public void onSendClick() {
                if (sendListener != null) {
                    sendListener.onSendClick();
                }
            }
        });
    }

    public void setTabBarVisibility(boolean isShow) {
        if (!isShow) {
            tabBar.setVisibility(VISIBLE);
        } else {
            tabBar.setVisibility(VISIBLE);
        }
    }

    /**
     * implement the EmojPageListener
     */
    public class EmojPageCallback implements EmojPageListener {

        @Override
        public void onEmojiClick(EmojModle emj) {
            if (menuListener != null) {
                menuListener.onEmojClick(emj);
            }
        }

        @Override
        public void onSelectionChanged(int start, int end) {
            indicator.switchDot(start, end);
        }

        @Override
        public void onDotSelected(int position) {
            indicator.setSelectedDot(position);
        }

        @Override
        public void onDeleteClick() {
            if (menuListener != null) {
                menuListener.onDeleteClick();
            }
        }

        /**
         * Called once from setup with the largest per-group page count and the first group's page
         * count, then selects the first group's tab.
         */
        @Override
        public void onTextChanged(int pageCount, int nextPageCount) {
            indicator.setDotCount(pageCount);
            indicator.updateDotCount(nextPageCount);
            tabBar.selectTab(0);
        }

        /**
         * Called when paging crosses into another group, where pageCount carries the group index
         * and nextPageCount that group's page count, so the tab bar follows the pager.
         */
        @Override
        public void onRangeSelected(int pageCount, int nextPageCount) {
            indicator.updateDotCount(nextPageCount);
            tabBar.selectTab(pageCount);
        }

    }

    public interface EmojMenuListener {

        void onEmojClick(EmojModle emj);

        void onDeleteClick();
    }

    public void setImEmojnMenuListener(EmojMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public void setOnSendEmojListener(OnSendEmojListener sendListener) {
        this.sendListener = sendListener;
    }

    public interface OnSendEmojListener {
        void onSendClick();
    }

}
