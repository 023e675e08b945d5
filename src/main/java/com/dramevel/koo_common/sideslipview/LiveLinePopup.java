/*
 * A side popup lists lines in a two-column grid and is shown at the top-right of an anchor view.
 * On every layout pass of the anchor, it sizes itself to half the anchor's width and its full
 * height. showAtAnchor posts a 5-second auto-dismiss, and tapping a line posts a 200 ms dismiss
 * and reports the id to LineIdCheckListener. Dismissing removes every pending dismiss task.
 * setLines builds the adapter on its first call and merges through updateLines afterwards.
 */
package com.dramevel.koo_common.sideslipview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.dramevel.koo_common.R;
import com.dramevel.koo_common.util.DisplayUtils;
import com.dramevel.koo_common.util.WindowHelper;

import java.util.List;

public class LiveLinePopup extends PopupWindow
{
	private RecyclerView recyclerView;
	private LiveLineAdapter adapter;
	private Context context;
	private ViewGroup anchorView;

	/**
	 * These stay -1 until the anchor's first layout pass.
	 */
	private int screenWidth = -1, screenHeight = -1;
	/**
	 * For example, an anchor 1080 px wide gives a popup 540 px wide.
	 */
	private float widthRatio = 0.5f;

	private LineIdCheckListener lineIdCheckListener;
	private RefreshListener refreshListener;

	/**
	 * Created without a Looper, so it posts to the looper of the thread that builds the popup.
	 */
	private Handler handler = new Handler();
	Runnable dismissTask = new Runnable() {  // 定义任务：隐藏自身
		@Override
		public void run() {
			dismiss();
		}
	};

	public LiveLinePopup(Context context, ViewGroup anchorView)
	{
		this.context = context;
		this.anchorView = anchorView;
		adjustWidthOnLayout();
		setupPopup();
	}

	private void adjustWidthOnLayout()
	{
		if (anchorView != null)
		{
			anchorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
			{
				@Override
				public void onGlobalLayout()
				{
					screenWidth = anchorView.getWidth();
					screenHeight = anchorView.getHeight();
					// The new size takes effect the next time the popup is shown or updated.
					setWidth((int) (screenWidth * widthRatio));
					setHeight(screenHeight);
				}
			});
		}
	}

	private void setupPopup()
	{
		View contentView = LayoutInflater.from(context).inflate(R.layout.layout_sideliveline, null);
		setContentView(contentView);
		setOutsideTouchable(true);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.parseColor("#66000000")));
		setAnimationStyle(R.style.popwindow_anim_style);

		bindViews(contentView);

		WindowHelper.setLayoutInScreen(this, true);
	}

	public void setLines(List<LiveLineItem> lines)
	{
		// More than 6 lines fixes the list at 162 dp so it scrolls; this height is not reset if a
		// later list is shorter.
		if (lines.size() > 6)
		{
			ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
			layoutParams.height = DisplayUtils.dpToPx(context, 162);
			recyclerView.setLayoutParams(layoutParams);
		}

		if (adapter == null)
		{
			adapter = new LiveLineAdapter(lines);
			adapter.setOnItemClickListener(new LiveLineAdapter.ItemClickListener()
			{
				@Override
				public void onItemClick(String lineId)
				{
					scheduleDismiss(200);
					if (lineIdCheckListener != null)
					{
						lineIdCheckListener.onLineIdCheck(lineId);
					}
				}
			});

			recyclerView.setAdapter(adapter);
		}
		else
		{
			// Checked state carries over only if the new list has the same size; otherwise the new
			// list shows as it comes.
			adapter.updateLines(lines);
		}
		// Needed on both branches, because neither the constructor nor updateLines notifies the
		// RecyclerView.
		adapter.notifyDataSetChanged();
	}
	private ImageView refreshButton;

	private void bindViews(View contentView)
	{
		recyclerView = contentView.findViewById(R.id.liveLine_recycle);
		refreshButton = contentView.findViewById(R.id.liveLine_refresh);

		GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
		recyclerView.setLayoutManager(layoutManager);

		refreshButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (refreshListener != null)
				{
					refreshListener.onRefresh();
				}
			}
		});

		setOnDismissListener(new OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				// Removes all pending posts of dismissTask, including the 5-second one, so a stale
				// task cannot close a later showing.
				handler.removeCallbacks(dismissTask);
			}
		});
	}

	private void scheduleDismiss(long delayMillis) {
		handler.postDelayed(dismissTask, delayMillis);  // 安排一个新的任务，到时间后隐藏自身
	}

	public void showAtAnchor()
	{
		// With Gravity.TOP | Gravity.RIGHT and zero offsets, the popup sits against the anchor
		// window's top-right corner.
		showAtLocation(anchorView, Gravity.TOP | Gravity.RIGHT, 0, 0);
		// 设置一个5秒的延时任务
		scheduleDismiss(5000);
	}

	public void hide()
	{
		dismiss();
	}

	public void setOnLineIdCheckListener(LineIdCheckListener listener)
	{
		this.lineIdCheckListener = listener;
	}

	public void setOnRefreshListener(RefreshListener listener)
	{
		this.refreshListener = listener;
	}

	public interface LineIdCheckListener
	{
		void onLineIdCheck(String lineId);
	}

	public interface RefreshListener
	{
		void onRefresh();
	}
}
