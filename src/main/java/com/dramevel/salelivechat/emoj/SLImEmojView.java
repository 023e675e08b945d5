/*
 * Emoji panel that inflates a paging grid of emojis, a dot indicator and a bar of group tabs, and
 * keeps the three in step. setGroups fills the tabs, gives the groups to the pager and installs
 * PagerSyncCallback. Through that callback the pager reports page, group and click changes back
 * here, and emoji and delete clicks then go on to the caller's ImEmojMenuListener.
 */
package com.dramevel.salelivechat.emoj;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.dramevel.chat.listener.EmojPageListener;
import com.dramevel.chat.modle.ChatEmojGroupModel;
import com.dramevel.chat.modle.EmojModle;
import com.dramevel.res.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情控制器
 *
 */
public class SLImEmojView extends RelativeLayout {
    /**
     * setGroups appends to this list on every call, so repeated calls add groups rather than
     * replace them; the pager receives this same list.
     */
    private List<ChatEmojGroupModel> groups;
    private Context context;
    private SLImEmojTabView tabView;
    private SLImEmojIndicatorView indicatorView;
    private SLImEmojViewPager viewPager;

    public SLImEmojView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Matrix trace markers open and close each method body, and early exits close theirs
        // before leaving.
        AppMethodBeat.i(40839);
        this.groups = new ArrayList<>();
        initView(context, attrs);
        AppMethodBeat.o(40839);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SLImEmojView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(40838);
        this.groups = new ArrayList<>();
        initView(context, attrs);
        AppMethodBeat.o(40838);
    }

    /**
     * 初始控制器
     *
     * @param context      上下文
     * @param attributeSet 属性集
     */
    private void initView(Context context, AttributeSet attributeSet) {
        AppMethodBeat.i(40840);
        this.context = context;

        // Inflating into this view attaches the layout's children to it, which lets the lookups
        // below find the pager, indicator and tab bar; each id must name a view of the cast type.
        LayoutInflater.from(context).inflate(R.layout.sl_layout_imemoj, this);
        viewPager = (SLImEmojViewPager) findViewById(R.id.slpageView);
        indicatorView = (SLImEmojIndicatorView) findViewById(R.id.indicator_view);
        tabView = (SLImEmojTabView) findViewById(R.id.slTabBar);
        AppMethodBeat.o(40840);
    }

    /**
     * 设置表情组数据
     *
     * @param data
     */
    public void setGroups(List<ChatEmojGroupModel> data) {
        AppMethodBeat.i(40841);
        // Null or empty input leaves the panel unchanged.
        if (data == null || data.size() == 0) {
            AppMethodBeat.o(40841);
            return;
        }
        for (ChatEmojGroupModel group : data) {
            groups.add(group);
            // Tabs are added in list order, so a tab's index equals its group's index, which the
            // tab click and page callbacks rely on.
            tabView.addTab(group.getGroupId());
        }
        // Installed before setGroupData because that call reports the initial page range only to a
        // listener that is already set.
        viewPager.setOnImEmojItemClickListener(new PagerSyncCallback());
        viewPager.setGroupData(context, groups);
        tabView.setTabItemClickListener(new SLImEmojTabView.OnTabItemClickListener() {
            @Override
            public void onTabItemClick(int position) {
                AppMethodBeat.i(40831);
                // Selecting the tab directly also covers tapping the group already shown, as
                // ViewPager does not report a page that is already current; any other jump comes
                // back through onSelectionChanged.
                tabView.selectTab(position);
                viewPager.setGroupPostion(position);
                AppMethodBeat.o(40831);
            }
        });
        tabView.setImOnSendEmojClickListener(new SLImEmojTabView.ImSendEmojClickListener() {
        });
        AppMethodBeat.o(40841);
    }


    /**
     * 设置底部tabbar是否可见
     *
     * @param isShow
     */
    public void setTabBarVisibility(boolean isShow) {
        AppMethodBeat.i(40842);
        if (isShow)
            tabView.setVisibility(View.VISIBLE);
        else
            tabView.setVisibility(View.GONE);
        AppMethodBeat.o(40842);
    }

    /**
     * Receives clicks relayed by PagerSyncCallback; while it is null those clicks are dropped.
     */
    protected ImEmojMenuListener imEmojMenuListener;
    private OnSendEmojListener sendEmojListener;

    public void setImEmojnMenuListener(ImEmojMenuListener imEmojMenuListener) {
        this.imEmojMenuListener = imEmojMenuListener;
    }

    public void setOnSendEmojListener(OnSendEmojListener onSendEmojListener) {
        this.sendEmojListener = onSendEmojListener;
    }

    public interface ImEmojMenuListener {

        /**
         * 当表情列表中的某一项被点击后，通过此函数返回被点击项的数据给调用者
         *
         * @param emoji
         */
        public abstract void onEmojClick(EmojModle emoji);

        /**
         * 当删除按钮被点击后，通过此函数通知调用者
         */
        public abstract void onDeleteClick();
    }

    public interface OnSendEmojListener {

    }

    /**
     * 页面变动监听器
     */
    public class PagerSyncCallback implements EmojPageListener {

        @Override
        public void onRangeSelected(int offset, int range) {
            AppMethodBeat.i(40832);
            // Sent once after the pager has built its pages; both counts go to the indicator and
            // the first tab is highlighted, matching page 0 shown at start.
            indicatorView.createIndicators(offset);
            indicatorView.setIndicatorCount(range);
            tabView.selectTab(0);
            AppMethodBeat.o(40832);
        }

        @Override
        public void onSelectionChanged(int offset, int range) {
            AppMethodBeat.i(40833);
            // offset is the index of the group just entered and range is its page count, so the
            // dots are resized to that group before its tab is highlighted.
            indicatorView.setIndicatorCount(range);
            tabView.selectTab(offset);
            AppMethodBeat.o(40833);
        }

        @Override
        public void onDotSelected(int position) {
            AppMethodBeat.i(40835);
            // position is a page index within the current group.
            indicatorView.setSelectedIndicator(position);
            AppMethodBeat.o(40835);
        }

        @Override
        public void onTextChanged(int lastPosition, int position) {
            AppMethodBeat.i(40834);
            // Both positions are relative to the same group, so the highlight moves between two
            // dots.
            indicatorView.switchIndicator(lastPosition, position);
            AppMethodBeat.o(40834);
        }

        @Override
        public void onDeleteClick() {
            AppMethodBeat.i(40836);
            if (imEmojMenuListener != null) {
                imEmojMenuListener.onDeleteClick();
            }
            AppMethodBeat.o(40836);
        }

        @Override
        public void onEmojiClick(EmojModle emoj) {
            AppMethodBeat.i(40837);
            if (imEmojMenuListener != null) {
                imEmojMenuListener.onEmojClick(emoj);
            }
            AppMethodBeat.o(40837);
        }
    }
}
