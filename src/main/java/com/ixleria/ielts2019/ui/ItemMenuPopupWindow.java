package com.ixleria.ielts2019.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixleria.ielts2019.R;

/**
 * Builder-style wrapper around one PopupWindow; every setter returns this so calls can be chained
 * before showing.
 */
public class ItemMenuPopupWindow implements View.OnClickListener {
	
	public interface OnMenuItemClickListener {
		void onMenuItemClick(TextView textView, int position, int listItemPostion);
	}
	
	private PopupWindow mPopupWindow;
	private OnMenuItemClickListener mOnItemClickListener;
	
	private TextView menuItem0;
	private TextView menuItem1;
	private TextView menuItem3;
	
	private int listItemPostion;
	
	public ItemMenuPopupWindow(View contentView) {
		mPopupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		findViewId(contentView);
	}
	
	public ItemMenuPopupWindow setContentView(View contentView) {
		mPopupWindow.setContentView(contentView);
		// Click listeners are attached here and in the constructor, so a replaced content view
		// gets its menu items looked up again.
		findViewId(contentView);
		return this;
	}
	
	public ItemMenuPopupWindow setBackgroundDrawable(Drawable background) {
		mPopupWindow.setBackgroundDrawable(background);
		return this;
	}
	
	public ItemMenuPopupWindow setOutsideTouchable(boolean touchable) {
		mPopupWindow.setOutsideTouchable(touchable);
		return this;
	}
	
	public ItemMenuPopupWindow setFocusable(boolean focusable) {
		mPopupWindow.setFocusable(focusable);
		return this;
	}
	
	public ItemMenuPopupWindow setAnimationStyle(int animationStyle) {
		mPopupWindow.setAnimationStyle(animationStyle);
		return this;
	}
	
	public ItemMenuPopupWindow setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
		mPopupWindow.setOnDismissListener(onDismissListener);
		return this;
	}
	
	public ItemMenuPopupWindow showAsDropDown(View anchor) {
		mPopupWindow.showAsDropDown(anchor);
		return this;
	}
	
	public ItemMenuPopupWindow showAsDropDown(View anchor, int xoff, int yoff) {
		mPopupWindow.showAsDropDown(anchor, xoff, yoff);
		return this;
	}
	
	public ItemMenuPopupWindow showAtLocation(View parent, int gravity, int x, int y) {
		mPopupWindow.showAtLocation(parent, gravity, x, y);
		return this;
	}
	
	public boolean isShowing() {
		return mPopupWindow.isShowing();
	}
	
	/**
	 * Stored row index is handed back unchanged as the third argument of onMenuItemClick; it
	 * defaults to 0 until set.
	 */
	public ItemMenuPopupWindow setListItemPostion(int listItemPosition) {
		this.listItemPostion = listItemPosition;
		return this;
	}
	
	public ItemMenuPopupWindow setMenuItem0(CharSequence string) {
		menuItem0.setText(string);
		return this;
	}

	public ItemMenuPopupWindow showMenuItem3(boolean show) {
		menuItem3.setVisibility(show ? View.VISIBLE : View.GONE);
		return this;
	}

	public void dismiss() {
		mPopupWindow.dismiss();
	}
	
	private void findViewId(View contentView) {
		// A content view without this id leaves menuItem0 null, and setMenuItem0 would then throw.
		menuItem0 = (TextView) contentView.findViewById(R.id.tv_menu_item_number0);
		if (menuItem0 != null) {
			menuItem0.setOnClickListener(this);
		}
		
		// menuItem1 is never assigned in this class, so this branch only runs if the field was set
		// elsewhere.
		if (menuItem1 != null) {
			menuItem1.setOnClickListener(this);
		}
		
		// As with menuItem0, a content view without this id leaves menuItem3 null, and
		// showMenuItem3 would then throw.
		menuItem3 = (TextView) contentView.findViewById(R.id.tv_menu_item_number3);
		if (menuItem3 != null) {
			menuItem3.setOnClickListener(this);
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_menu_item_number0) {
			if (null != mOnItemClickListener) {
				// Position 0 identifies the first menu item; only this id triggers the
				// callback, and every other view does nothing.
				mOnItemClickListener.onMenuItemClick(menuItem0, 0, listItemPostion);
			}
		}
	}
	
	public ItemMenuPopupWindow setOnItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		this.mOnItemClickListener = onMenuItemClickListener;
		return this;
	}
	
}
