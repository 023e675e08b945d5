/*
 * Draws a row of page-indicator dots, one of them shown with the selected bitmap and the rest with
 * the unselected one. Each dot is an ImageView centred in its own square RelativeLayout, and the
 * dots list keeps these ImageViews in index order for lookups by position. setDotCount builds the
 * row, updateDotCount shows, hides or appends dots, and setSelectedDot and switchDot swap bitmaps.
 * Both bitmaps are decoded once at construction and recycled when the view is detached.
 */
package com.dramevel.chat.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dramevel.res.R;
import com.dramevel.chat.util.DimensionUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ImEmojIndicatorView extends LinearLayout {

	/**
	 * This is in dp until initDots converts it to pixels, and every dot container is then dotSize
	 * by dotSize pixels.
	 */
	private int dotSize = 12;
	private List<ImageView> dots;
	private Bitmap selectedBitmap;
	private Bitmap unselectedBitmap;
	private Context context;

	public ImEmojIndicatorView(Context context, AttributeSet attrs, int defStyle) {
		this(context, null);
	}

	public ImEmojIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDots(context, attrs);
	}

	private void initDots(Context context, AttributeSet attrs) {
		this.context = context;
		// This conversion runs once per instance, so dotSize holds pixels from here on.
		dotSize = DimensionUtils.dpToPx(context, dotSize);

		selectedBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.im_emoj_dot_selected);
		unselectedBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.im_emoj_dot_unselected);
		setGravity(Gravity.CENTER_HORIZONTAL);
	}

	/**
	 * Set the total number of dots
	 */
	public void setDotCount(int count) {
		// The dots list is replaced, but any previously added containers stay in the layout.
		dots = new ArrayList<>();

		for (int i = 0; i < count; i++) {
			RelativeLayout container = new RelativeLayout(context);
			LayoutParams containerParams = new LayoutParams(dotSize, dotSize);
			android.widget.RelativeLayout.LayoutParams imageParams = new android.widget.RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);

			ImageView dot = new ImageView(context);
			// 0 is the current item
			if (i == 0) {
				dot.setImageBitmap(selectedBitmap);
				container.addView(dot, imageParams);
			} else {
				dot.setImageBitmap(unselectedBitmap);
				container.addView(dot, imageParams);
			}
			addView(container, containerParams);
			dots.add(dot);
		}
	}

	/**
	 * Update the total number of dots
	 */
	public void updateDotCount(int count) {
		// Does nothing until setDotCount has created the list.
		if (dots == null)
			return;

		for (int i = 0; i < dots.size(); i++) {
			// Dots at index count and above are hidden together with their container. Hiding only
			// the ImageView would still leave the container's dotSize gap in the row.
			if (i >= count) {
				dots.get(i).setVisibility(GONE);
				((View) dots.get(i).getParent()).setVisibility(GONE);
			} else {
				dots.get(i).setVisibility(VISIBLE);
				((View) dots.get(i).getParent()).setVisibility(VISIBLE);
			}
		}
		// Grows the list when count is larger. For example, with 3 dots and count 5, two more dots
		// are appended here.
		if (count > dots.size()) {
			int addCount = count - dots.size();

			for (int i = 0; i < addCount; i++) {
				RelativeLayout container = new RelativeLayout(context);
				LayoutParams containerParams = new LayoutParams(dotSize,
						dotSize);
				android.widget.RelativeLayout.LayoutParams imageParams = new android.widget.RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);

				ImageView dot = new ImageView(context);
				dot.setImageBitmap(unselectedBitmap);
				container.addView(dot, imageParams);
				// Dots appended here are below count, so they start out VISIBLE.
				container.setVisibility(View.VISIBLE);
				dot.setVisibility(View.VISIBLE);
				addView(container, containerParams);
				dots.add(dot);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// After detaching, both bitmaps are recycled. onAttachedToWindow decodes them again and
		// points the dots at the new bitmaps.
		if (selectedBitmap != null) {
			selectedBitmap.recycle();
		}
		if (unselectedBitmap != null) {
			unselectedBitmap.recycle();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		Bitmap oldSelected = selectedBitmap;
		Bitmap oldUnselected = unselectedBitmap;
		if (selectedBitmap != null && selectedBitmap.isRecycled()) {
			selectedBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.im_emoj_dot_selected);
		}
		if (unselectedBitmap != null && unselectedBitmap.isRecycled()) {
			unselectedBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.im_emoj_dot_unselected);
		}
		if (dots == null) {
			return;
		}
		for (ImageView cur : dots) {
			Drawable drawable = cur.getDrawable();
			if (!(drawable instanceof BitmapDrawable)) {
				continue;
			}
			Bitmap shown = ((BitmapDrawable) drawable).getBitmap();
			if (shown == oldSelected && oldSelected != selectedBitmap) {
				cur.setImageBitmap(selectedBitmap);
			} else if (shown == oldUnselected && oldUnselected != unselectedBitmap) {
				cur.setImageBitmap(unselectedBitmap);
			}
		}
	}

	/**
	 * Set the current dot
	 */
	public void setSelectedDot(int position) {
		// Every dot is reset before the chosen one is set, so exactly one shows as selected. A
		// position outside the list throws IndexOutOfBoundsException.
		for (ImageView cur : dots) {
			cur.setImageBitmap(unselectedBitmap);
		}
		dots.get(position).setImageBitmap(selectedBitmap);
	}

	/**
	 * Switching the dot once
	 */
	public void switchDot(int oldPosition, int newPosition) {
		// This changes only two dots and relies on oldPosition being the dot currently shown as
		// selected.
		ImageView oldDot = dots.get(oldPosition);
		ImageView newDot = dots.get(newPosition);

		oldDot.setImageBitmap(unselectedBitmap);
		newDot.setImageBitmap(selectedBitmap);
	}
}
