/*
 * Hosts one inflated layout with three panels (loading, empty and error) and switches among them,
 * or hides the whole view with GONE. Loading plays a staged frame animation. Stage one plays once,
 * and a handler message sent after its total frame time starts stage two. Stage two then schedules
 * stage three 3000 ms later. The handler holds this view only weakly. showLoadingAnimView clears
 * pending stage messages before restarting, while hideLoadingAnimView and showLoadFailView stop
 * whichever drawable is current. The reload button reports to LoadingAnimViewCallBack until
 * showLoadFailView installs its own listener.
 */
package com.ixleria.ielts2019.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixleria.ielts2019.R;

import java.lang.ref.WeakReference;

public class LoadingAnimView extends FrameLayout implements View.OnClickListener {
	
	private MyHandler mHandler;
	/**
	 * Stage codes serve both as the startAnim argument and as the handler's Message.what values;
	 * the handler's LOADING_FAIL branch does nothing.
	 */
	private int LOADING_ONE = 1;
	private int LOADING_SECOND = 2;
	private int LOADING_THIRD = 3;
	private int LOADING_FAIL = 4;
	private Button mBtnReload;
	
	private AnimationDrawable animationDrawable;
	private Drawable emptyIconRes;
	private String emptyMessage = "";
	
	private LinearLayout mLayoutLoading;
	private LinearLayout mLayoutEmpty;
	private LinearLayout mLayoutError;
	private TextView mTxtEmptyMessage;
	
	private ImageView mImageLoading;
	private ImageView mImgFail;
	private ImageView mImgEmptyIcon;
	private TextView mLoadText;
	
	private LoadingAnimViewCallBack mLoadingAnimViewCallBack;
	
	public LoadingAnimView(@NonNull Context context) {
		super(context);
		init();
	}
	
	public LoadingAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		// Only this constructor reads the empty-state attributes; the one-argument constructor
		// leaves the icon null and the message as the empty string.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadingAnimView);
		emptyIconRes = typedArray.getDrawable(R.styleable.LoadingAnimView_la_empty_icon);
		emptyMessage = typedArray.getString(R.styleable.LoadingAnimView_la_empty_message);
		typedArray.recycle();
		init();
	}
	
	private void init() {
		mHandler = new MyHandler(this);
		// Inflated without a parent and then added with MATCH_PARENT params, so the panels fill
		// this view.
		addView(LayoutInflater.from(getContext()).inflate(R.layout.layout_anim_loading_dialog, null),
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		initView();
	}
	
	private void initView() {
		mLayoutLoading = ((LinearLayout) this.findViewById(R.id.layout_loading));
		mBtnReload = this.findViewById(R.id.btn_reload);
		mBtnReload.setOnClickListener(this);
		mImageLoading = findViewById(R.id.img_loading);
		mLoadText = this.findViewById(R.id.tv_loading);
		
		mLayoutEmpty = findViewById(R.id.layout_empty);
		mTxtEmptyMessage = findViewById(R.id.txt_empty_message);
		mImgEmptyIcon = findViewById(R.id.img_empty_icon);
		mTxtEmptyMessage.setText(emptyMessage);
		mImgEmptyIcon.setImageDrawable(emptyIconRes);
		
		mImgFail = findViewById(R.id.img_fail);
		mLayoutError = findViewById(R.id.layout_error);
	}
	
	public void showEmptyView() {
		if (getVisibility() == View.GONE) {
			setVisibility(View.VISIBLE);
		}
		mLayoutError.setVisibility(View.GONE);
		mLayoutLoading.setVisibility(View.GONE);
		mLayoutEmpty.setVisibility(View.VISIBLE);
	}
	
	public void hideEmptyView() {
		mLayoutLoading.setVisibility(View.VISIBLE);
		mLayoutEmpty.setVisibility(View.GONE);
	}
	
	public void showLoadingAnimView() {
		if (getVisibility() == View.GONE) {
			setVisibility(View.VISIBLE);
		}
		// Drops any stage-two or stage-three message from an earlier run, so it cannot fire over
		// the stage one that starts below.
		mHandler.removeCallbacksAndMessages(null);
		mLayoutError.setVisibility(View.GONE);
		mLayoutEmpty.setVisibility(View.GONE);
		mLayoutLoading.setVisibility(View.VISIBLE);
		startAnim(LOADING_ONE);
	}
	
	public void hideLoadingAnimView() {
		try {
			mHandler.removeCallbacksAndMessages(null);
			if (animationDrawable != null) {
				animationDrawable.stop();
			}
			// GONE hides every panel at once; each show method first restores VISIBLE.
			setVisibility(View.GONE);
		} catch (Exception e) {
		
		}
	}
	
	public void showLoadFailView() {
		showLoadFailView(null);
	}
	
	/**
	 * @param mOnClickListener 重新加载的点击监听，为 null 时隐藏重新加载按钮
	 */
	public void showLoadFailView(OnClickListener mOnClickListener) {
		if (getVisibility() == View.GONE) {
			setVisibility(View.VISIBLE);
		}
		mLayoutError.setVisibility(View.VISIBLE);
		mLayoutLoading.setVisibility(View.GONE);
		mLayoutEmpty.setVisibility(View.GONE);
		if (animationDrawable != null) {
			animationDrawable.stop();
		}
		// A non-null listener replaces this view as the button's click listener, so from then on
		// onReLoad is no longer called; a null listener hides the button.
		if (mOnClickListener == null) {
			mBtnReload.setVisibility(View.GONE);
		} else {
			mBtnReload.setOnClickListener(mOnClickListener);
			mBtnReload.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 启动加载动画
	 *
	 * @param what 动画阶段
	 */
	public void startAnim(int what) {
		if (what == LOADING_ONE) {
			mImageLoading.setImageResource(R.drawable.loading_one);
		} else if (what == LOADING_SECOND) {
			mImageLoading.setImageResource(R.drawable.loading_second);
		} else if (what == LOADING_THIRD) {
			// Only stage three sets mLoadText, and no method resets it, so later runs keep this
			// label.
			mLoadText.setText("努力加载...");
			mImageLoading.setImageResource(R.drawable.loading_third);
		}
		// The stage drawables must be AnimationDrawable or this cast throws. For a code matching
		// no stage, the image is unchanged and its current animation restarts.
		animationDrawable = ((AnimationDrawable) mImageLoading.getDrawable());
		if (what == LOADING_ONE) {
			// Stage one is one-shot and its frame durations are summed. For example, 10 frames of
			// 100 ms give 1000 ms, so stage two begins as stage one ends.
			animationDrawable.setOneShot(true);
			//一次加载总时间
			int sum = 0;
			for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
				sum += animationDrawable.getDuration(i);
			}
			mHandler.sendEmptyMessageDelayed(LOADING_SECOND, sum);
		}
		animationDrawable.start();
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_reload) {
			if (mLoadingAnimViewCallBack != null) {
				mLoadingAnimViewCallBack.onReLoad();
			}
		}
	}
	
	public interface LoadingAnimViewCallBack {
		void onReLoad();
	}
	
	public void setmLoadingAnimViewCallBack(LoadingAnimViewCallBack mLoadingAnimViewCallBack) {
		this.mLoadingAnimViewCallBack = mLoadingAnimViewCallBack;
	}
	
	/**
	 * The weak reference keeps pending delayed messages from holding the view alive. Messages that
	 * arrive after the view is collected are ignored.
	 */
	static class MyHandler extends Handler {
		WeakReference<LoadingAnimView> mWeakReference;
		
		public MyHandler(LoadingAnimView anim) {
			mWeakReference = new WeakReference<>(anim);
		}
		
		@Override
		public void handleMessage(Message msg) {
			LoadingAnimView anim = mWeakReference.get();
			if (anim != null) {
				if (msg.what == anim.LOADING_SECOND) {
					anim.startAnim(anim.LOADING_SECOND);
					// Scheduling stage three from here chains the sequence: stage one's length,
					// then 3000 ms of stage two, then stage three until stopped.
					sendEmptyMessageDelayed(anim.LOADING_THIRD, 3000);
				} else if (msg.what == anim.LOADING_THIRD) {
					anim.startAnim(anim.LOADING_THIRD);
				} else if (msg.what == anim.LOADING_FAIL) {
				
				}
			}
		}
	}
	
}
