/*
 * Provides one shared instance, created on first use through a holder class, and static helpers
 * that fit a popup on screen at a touch point. The dismiss methods dispose stored RxJava
 * subscriptions and close the stored menu popup; each null-checks first, so calling it before
 * anything is shown is harmless.
 */
package com.ixleria.ielts2019.ui;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import io.reactivex.disposables.Disposable;

/**
 * 各种PopupWindow的管理类
 */
public class PopupWindowManager {

	private static PopupWindow mPopupWindow;
	private ItemMenuPopupWindow mZiLiaoPopWindow;
	private View mZiLiaoView;
	
	private int popupWidth;
	private int popupHeight;
	
	private Disposable mZiLiaoSubscribe;
	private Disposable mOverdueSubscribe;
	
	private PopupWindowManager() {
	}
	
	public static PopupWindowManager getInstance() {
		return TaskManagerHolder.taskManager;
	}
	
	/**
	 * The JVM initializes this class on the first getInstance call, which creates exactly one
	 * instance.
	 */
	public static class TaskManagerHolder {
		private static final PopupWindowManager taskManager = new PopupWindowManager();
	}
	
	public static void showDeleteItemPopupWindow(Context context, View view, int x, int y, View.OnClickListener clickListener) {
	}
	
	public static int[] calculatePopWindowPos(final View anchorView, final View contentView, int x, int y) {
		final int anchorHeight = anchorView.getHeight();
		// 获取屏幕的高宽
		final int screenHeight = getScreenHeight(anchorView.getContext());
		final int screenWidth = getScreenWidth(anchorView.getContext());
		// Measure specs of 0 are UNSPECIFIED, so the content reports its natural size.
		contentView.measure(0, 0);
		int popupHeight = contentView.getMeasuredHeight();
		int popupWidth = contentView.getMeasuredWidth();
		// 判断需要向上弹出还是向下
		boolean isNeedShowUp = (screenHeight - y < popupHeight);
		boolean isBelongRight = (screenWidth - x > popupWidth);
		int[] windowPos = new int[2];
		if (isNeedShowUp) {
			windowPos[1] = y - popupHeight;//弹出窗口定位的高度
		} else {
			windowPos[1] = y;
		}
		
		if (isBelongRight) {
			windowPos[0] = x;
		} else {
			windowPos[0] = x - popupWidth;
		}
		return windowPos;
	}
	
	/**
	 * 获取屏幕的高度
	 *
	 * @param context
	 * @return
	 */
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
	
	/**
	 * 获取屏幕的宽度
	 *
	 * @param context
	 * @return
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
	
	public void showZiLiaoPopup(Context context,View targetView, CharSequence originalResults, long courseId) {
	}
	
	/**
	 * 关闭悬浮
	 */
	public void dismissZiLiaoPopup() {
		if (mZiLiaoSubscribe != null) {
			mZiLiaoSubscribe.dispose();
		}
		if (mZiLiaoPopWindow != null) {
			mZiLiaoPopWindow.dismiss();
		}
	}
	
	public void showOverduePopup(Context context,View targetView, CharSequence originalResults) {
	}
	
	/**
	 * 关闭延期
	 */
	public void dismissOverduePopup() {
		if (mOverdueSubscribe != null) {
			mOverdueSubscribe.dispose();
		}
	}
	
	public void showJumpTodayPopup(Context context, View targetView, CharSequence originalResults, long duration) {
	}
	
	/**
	 * 关闭今日计划悬浮
	 */
	public void dismissJumpTodayPopup() {
		// Shares the ZiLiao popup and subscription fields, so it closes that same popup.
		dismissZiLiaoPopup();
	}
}
