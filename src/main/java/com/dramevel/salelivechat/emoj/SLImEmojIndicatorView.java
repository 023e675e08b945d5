/*
 * Draws a horizontal row of small round page-indicator dots, centered in a LinearLayout, with one
 * dot per page. createIndicators builds the first row, with the first dot green and the rest gray.
 * setIndicatorCount later hides surplus dots or appends new gray ones, and setSelectedIndicator or
 * switchIndicator move the green highlight. All of these share the indicatorViews list, which
 * holds the ImageView inside each dot's RelativeLayout wrapper, so createIndicators must run
 * before the others; setIndicatorCount returns without effect if it has not.
 */
package com.dramevel.salelivechat.emoj;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dramevel.chat.util.DimensionUtils;
import com.dramevel.res.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class SLImEmojIndicatorView extends LinearLayout {
	private Context context;
	private List<ImageView> indicatorViews;
	/**
	 * Starts as a size in dp and is converted to pixels once in init; each dot wrapper is a square
	 * of this many pixels.
	 */
	private int indicatorSize = 12;

	public SLImEmojIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		AppMethodBeat.i(40817);
		init(context, attrs);
		AppMethodBeat.o(40817);
	}

	public SLImEmojIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
		this(context, null);
	}

	private void init(Context context, AttributeSet attrs) {
		AppMethodBeat.i(40818);
		this.context = context;
		indicatorSize=DimensionUtils.dpToPx(context, indicatorSize);
		setGravity(Gravity.CENTER_HORIZONTAL);
		AppMethodBeat.o(40818);
	}

	
	/**
	 * create indicator
	 */
	public void createIndicators(int count) {
		AppMethodBeat.i(40819);
		// Each dot is a square RelativeLayout with a wrap-content ImageView centered in it; the
		// ImageView, not the wrapper, goes into indicatorViews, so later code reaches the wrapper
		// through getParent().
		indicatorViews = new ArrayList<ImageView>();
		for (int i = 0; i < count; i++) {
			RelativeLayout view = new RelativeLayout(context);
			LayoutParams mLayoutParams = new LayoutParams(indicatorSize, indicatorSize);
			RelativeLayout.LayoutParams mLayoutParams2 = new RelativeLayout.LayoutParams
					(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			mLayoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
			ImageView imageView = new ImageView(context);
			if (i == 0) {
				imageView.setBackgroundResource(R.drawable.circle_green);
				view.addView(imageView,mLayoutParams2);
			} else {
				imageView.setBackgroundResource(R.drawable.circle_gray);
				view.addView(imageView,mLayoutParams2);
			}
			addView(view,mLayoutParams);
			indicatorViews.add(imageView);
		}
		AppMethodBeat.o(40819);
	}

	/**
	 * set indicator count
	 */
	public void setIndicatorCount(int count) {
		AppMethodBeat.i(40820);
		if (indicatorViews == null) {
			// The exit marker is recorded before the early return so the AppMethodBeat entry and
			// exit calls stay paired.
			AppMethodBeat.o(40820);
			return;
		}
		// For example, with 5 dots and count 3, dots 3 and 4 and their wrappers become GONE and
		// dots 0 to 2 are shown; with count 7, all 5 are shown and the block below appends 2 more
		// gray dots.
		for (int i = 0; i < indicatorViews.size(); i++) {
			if (i >= count) {
				indicatorViews.get(i).setVisibility(View.GONE);
				((View) (indicatorViews.get(i).getParent())).setVisibility(View.GONE);
			} else {
				indicatorViews.get(i).setVisibility(View.VISIBLE);
				((View) (indicatorViews.get(i).getParent())).setVisibility(View.VISIBLE);
			}
		}
		if (count > indicatorViews.size()) {
			for (int i = 0, j = count - indicatorViews.size(); i < j; i++) {
				RelativeLayout view = new RelativeLayout(context);
				LayoutParams mLayoutParams = new LayoutParams(indicatorSize, indicatorSize);
				RelativeLayout.LayoutParams mLayoutParams2 = new RelativeLayout.LayoutParams
						(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				mLayoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
				ImageView imageView = new ImageView(context);
				imageView.setBackgroundResource(R.drawable.circle_gray);
				view.addView(imageView,mLayoutParams2);
				view.setVisibility(View.VISIBLE);
				imageView.setVisibility(View.VISIBLE);
				addView(view,mLayoutParams);
				indicatorViews.add(imageView);
			}
		}
		AppMethodBeat.o(40820);
	}


	@Override
	protected void onDetachedFromWindow() {
		AppMethodBeat.i(40821);
		super.onDetachedFromWindow();
		AppMethodBeat.o(40821);
	}

	/**
	 * set selected indicator
	 */
	public void setSelectedIndicator(int postion) {
		AppMethodBeat.i(40822);
		// postion must be between 0 and the dot count minus one, or get throws; every dot is reset
		// to gray first, so only one stays green.
		for (ImageView iv : indicatorViews) {
			iv.setBackgroundResource(R.drawable.circle_gray);
		}
		indicatorViews.get(postion).setBackgroundResource(R.drawable.circle_green);
		AppMethodBeat.o(40822);
	}

	/**
	 * switch indicator
	 */
	public void switchIndicator(int oldPostion,int newPostion){
		AppMethodBeat.i(40823);
		// Only the two given dots change, so the others are expected to be gray already, as
		// createIndicators and setSelectedIndicator leave them.
		ImageView oldImageView = indicatorViews.get(oldPostion);
		ImageView newImageView = indicatorViews.get(newPostion);
		oldImageView.setBackgroundResource(R.drawable.circle_gray);
		newImageView.setBackgroundResource(R.drawable.circle_green);
		AppMethodBeat.o(40823);
	}
	
}
