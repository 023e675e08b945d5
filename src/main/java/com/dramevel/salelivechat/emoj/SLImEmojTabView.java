/*
 * Shows a horizontally scrolling strip of emoji category tabs, each an icon added by addTab, and
 * reports taps through OnTabItemClickListener with the tab's index. The inflated layout supplies
 * the HorizontalScrollView and the LinearLayout that holds the tabs. tabIcons keeps the icons in
 * the same order as the container's children, so an index means the same tab in both. selectTab
 * recolors the icons and scrolls the strip so the chosen tab is fully visible.
 */
package com.dramevel.salelivechat.emoj;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.chat.util.DimensionUtils;
import com.dramevel.res.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class SLImEmojTabView extends RelativeLayout {
	private OnTabItemClickListener tabItemClickListener;
	private ImSendEmojClickListener imSendEmojClickListener;

	public interface OnTabItemClickListener {
		void onTabItemClick(int index);
	}

	public interface ImSendEmojClickListener {
	}

	private Context context;
	private List<ImageView> tabIcons = new ArrayList<>();
	private HorizontalScrollView scrollView;
	private LinearLayout tabContainer;
	/**
	 * Tab width in dp, converted to pixels in addTab for each icon.
	 */
	private int tabSize = 60;

	public SLImEmojTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		AppMethodBeat.i(40826);
		init(context, attrs);
		AppMethodBeat.o(40826);
	}

	public SLImEmojTabView(Context context, AttributeSet attrs, int defStyleAttr) {
		this(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		AppMethodBeat.i(40827);
		this.context = context;
		// Inflating into this view makes the layout's views its children, so the two lookups below
		// find them.
		LayoutInflater.from(context).inflate(R.layout.sl_layout_imemoj_tab, this);
		scrollView = (HorizontalScrollView) findViewById(R.id.scroll_view);
		tabContainer = (LinearLayout) findViewById(R.id.tab_container);
		AppMethodBeat.o(40827);
	}

	/**
	 * 
	 * 选择item
	 */
	public void selectTab(int index) {
		AppMethodBeat.i(40828);
		scrollToTab(index);
		// An index outside the list leaves every icon in the normal color, and scrollToTab then
		// does nothing.
		for (int i = 0; i < tabIcons.size(); i++) {
			if (index == i) {
				tabIcons.get(i).setBackgroundColor(
						getResources().getColor(R.color.emojicon_tab_selected));
			} else {
				tabIcons.get(i).setBackgroundColor(
						getResources().getColor(R.color.emojicon_tab_nomal));
			}

		}
		AppMethodBeat.o(40828);
	}

	/**
	 * 
	 * add Tab
	 */
	public void addTab(int resID) {
		AppMethodBeat.i(40829);
		View view = View.inflate(context, R.layout.layout_imemoj_tab_item, null);
		ImageView icon = (ImageView) view.findViewById(R.id.iv_icon);
		icon.setImageResource(resID);
		icon.setLayoutParams(new LinearLayout.LayoutParams(DimensionUtils.dpToPx(context, tabSize),
				LinearLayout.LayoutParams.MATCH_PARENT));
		tabContainer.addView(view);
		tabIcons.add(icon);
		// The index is fixed when the tab is added, so a tap reports the tab's zero-based position
		// at that time.
		final int index = tabIcons.size() - 1;
		icon.setOnClickListener(new OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				AppMethodBeat.i(40824);
				VdsAgent.onClick(this, v);
				if (tabItemClickListener != null) {
					tabItemClickListener.onTabItemClick(index);
				}
				AppMethodBeat.o(40824);
			}
		});
		AppMethodBeat.o(40829);
	}

	/**
	 * 
	 * 滚动使指定item可见
	 */
	private void scrollToTab(final int index) {
		AppMethodBeat.i(40830);
		// The check runs later from the scroll view's message queue rather than now, so a tab
		// added in the same pass can be laid out before its position and width are read.
		if (index < tabContainer.getChildCount()) {
			scrollView.post(new Runnable() {
				@Override
				public void run() {
					AppMethodBeat.i(40825);
					// This reads the HorizontalScrollView's current scroll offset.
					int currentScrollX = scrollView.getScrollX();
					int posX = (int) ViewCompat.getX(tabContainer.getChildAt(index));
					// A tab that starts left of the visible area is scrolled to its left edge, and
					// one that ends past the right edge is scrolled to the right; a tab already
					// fully visible causes no scroll.
					if (posX < currentScrollX) {
						scrollView.scrollTo(posX, 0);
						AppMethodBeat.o(40825);
						return;
					}
					int tabWidth = tabContainer.getChildAt(index).getWidth();
					int scrollWidth = scrollView.getWidth();
					if (posX + tabWidth > currentScrollX + scrollWidth) {
						// The scroll target aligns the tab's right edge with the view's, for
						// example posX 300, width 60, view 320 gives 40.
						scrollView.scrollTo(posX + tabWidth - scrollWidth, 0);
						AppMethodBeat.o(40825);
						return;
					}
					AppMethodBeat.o(40825);
				}
			});
		}
		AppMethodBeat.o(40830);
	}

	public void setTabItemClickListener(OnTabItemClickListener listener) {
		this.tabItemClickListener = listener;
	}

	public void setImOnSendEmojClickListener(ImSendEmojClickListener listener) {
		this.imSendEmojClickListener = listener;
	}

}
