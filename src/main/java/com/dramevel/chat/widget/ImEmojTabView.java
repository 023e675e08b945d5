/*
 * Shows a horizontally scrolling row of emoji category icons next to a send button, and forwards
 * clicks to two callback interfaces. addTab appends an icon, and its index in tabIcons becomes the
 * position passed to TabClickListener. selectTab marks one icon with the selected background
 * colour and scrolls the strip so that icon is visible. The send button's clicks go to
 * SendClickListener when one is set.
 */
package com.dramevel.chat.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.res.R;
import com.dramevel.chat.util.DimensionUtils;

import java.util.ArrayList;
import java.util.List;

public class ImEmojTabView extends RelativeLayout {
	private HorizontalScrollView scrollView;
	private LinearLayout tabContainer;
	private List<ImageView> tabIcons = new ArrayList<>();
	private TabClickListener tabItemClickListener;
	private SendClickListener sendClickListener;
	private TextView sendButton;
	/**
	 * Icon width in dp; each addTab converts it to pixels.
	 */
	private int tabWidth = 60;
	private Context context;

	public ImEmojTabView(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs);
	}

	public ImEmojTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.layout_imemoj_tab, this);

		scrollView = (HorizontalScrollView) findViewById(R.id.scroll_view);
		sendButton = (TextView) findViewById(R.id.send_imemoj);
		tabContainer = (LinearLayout) findViewById(R.id.tab_container);

		sendButton.setOnClickListener(new OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if (sendClickListener != null)
					sendClickListener.onSendClick();
			}
		});
	}

	/**
	 * The scroll is posted and happens later, while the background colours change right away.
	 * Every icon except position gets the normal colour.
	 */
	public void selectTab(final int position) {
		scrollToTab(position);
		for (int i = 0; i < tabIcons.size(); i++) {
			if (position == i) {
				tabIcons.get(i).setBackgroundColor(getResources().getColor(R.color.emojicon_tab_selected));
			} else {
				tabIcons.get(i).setBackgroundColor(getResources().getColor(R.color.emojicon_tab_nomal));
			}
		}
	}

	public void addTab(int iconRes) {
		View tabView = View.inflate(context, R.layout.layout_imemoj_tab_item, null);
		ImageView iconView = (ImageView) tabView.findViewById(R.id.iv_icon);
		iconView.setImageResource(iconRes);
		// Each icon has a fixed width and fills the strip's height, so each tab is the same size.
		iconView.setLayoutParams(new LinearLayout.LayoutParams(DimensionUtils.dpToPx(context, tabWidth),
				ViewGroup.LayoutParams.MATCH_PARENT));
		tabContainer.addView(tabView);
		tabIcons.add(iconView);
		// The index is captured when the tab is added: the first tab reports 0, the second 1, and
		// so on.
		final int tabIndex = tabIcons.size() - 1;
		iconView.setOnClickListener(new OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if (tabItemClickListener != null)
					tabItemClickListener.onTabItemClick(tabIndex);
			}
		});
	}

	private void scrollToTab(final int position) {
		// A position with no matching child in tabContainer is ignored, and no scroll is posted.
		if (position < tabContainer.getChildCount()) {
			// Posting defers the measurement until after layout, when getX and getWidth return
			// real values.
			scrollView.post(new Runnable() {

				@Override
				public void run() {
					int scrollX = scrollView.getScrollX();

					int tabLeft = (int) ViewCompat.getX(tabContainer.getChildAt(position));
					// 判断tab位置左边是否超出屏幕
					if (tabLeft < scrollX) {
						scrollView.scrollTo(tabLeft, 0);
						return;
					}

					int tabWidth = tabContainer.getChildAt(position).getWidth();
					int screenWidth = scrollView.getWidth();
					int tabRight = tabLeft + tabWidth;
					int screenRight = scrollX + screenWidth;
					// 判断tab位置是否超出屏幕
					if (tabRight > screenRight) {
						scrollView.scrollTo(tabRight - screenWidth, 0);
						return;
					}
				}
			});
		}
	}

	public void setTabItemClickListener(TabClickListener listener) {
		this.tabItemClickListener = listener;
	}

	public interface TabClickListener {
		void onTabItemClick(int position);
	}

	public void setImOnSendEmojClickListener(SendClickListener listener) {
		this.sendClickListener = listener;
	}

	public interface SendClickListener {
		void onSendClick();
	}
}
