/*
 * Shows a live class's status text and a full-screen button over the player area, and moves itself
 * vertically for the two screen layouts. initView binds the views from the layout given by
 * getLayoutId and wires the button to the listener; setClassType and updateLayout then change the
 * text and the position.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_core.util.screen.ScreenUtil;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.enums.LiveStatusEnum;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class SaleLiveDetailView extends BaseLayout {

	private TextView  mClassTypeTextView;
	private ImageView mLiveIconImageView;
	private ImageView fullScreenBtn;


	private OnLiveDetailListener mOnLiveDetailListener;

	/**
	 * The listener must be set before the button can be tapped, since the click handler calls it
	 * without a check.
	 */
	public void setOnLiveDetailListener(OnLiveDetailListener onLiveDetailListener) {
		this.mOnLiveDetailListener = onLiveDetailListener;
	}
	public SaleLiveDetailView(Context context) {
		super(context);
	}

	public SaleLiveDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SaleLiveDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}


    @Override
    protected void initView() {
		AppMethodBeat.i(33412);
		mLiveIconImageView = bindViewId(R.id.liveicon);
		mClassTypeTextView = bindViewId(R.id.classtype);
		fullScreenBtn = bindViewId(R.id.fullScreen_btn);
		initEvent();
		AppMethodBeat.o(33412);
    }


	private void initEvent() {
		AppMethodBeat.i(33413);
		fullScreenBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				AppMethodBeat.i(33410);
				VdsAgent.onClick(this, v);
				mOnLiveDetailListener.onFullScreenClick();
				AppMethodBeat.o(33410);
			}
		});
		AppMethodBeat.o(33413);
	}

    @Override
    protected void initData() {

    }



    @Override
    protected int getLayoutId() {
        return R.layout.view_salelivedetail;
    }


    public void setClassType(LiveStatusEnum status){
		AppMethodBeat.i(33414);
		 // Each status value maps to one string resource; a value not covered leaves the text
		 // unchanged, and a null status throws at the switch.
		 switch (status){
			 case NOLIVE:
				 mClassTypeTextView.setText(mContext.getText(R.string.classstatusnostart));
				 break;
			 case LIVING:
				 mClassTypeTextView.setText(mContext.getText(R.string.classstatusliving));
				 break;
			 case PAUSE:
				 mClassTypeTextView.setText(mContext.getText(R.string.classstatuspasue));
				 break;
			 case OVER:
				 mClassTypeTextView.setText(mContext.getText(R.string.classstatusover));
				 break;
		 }
		AppMethodBeat.o(33414);
	}

	/**
	 * Places the view by its top margin, so its layout params must already be RelativeLayout ones
	 * or the cast fails.
	 */
	public void updateLayout(boolean isFullScreen){
		AppMethodBeat.i(33415);
		int width = ScreenUtil.getScreenWidth(getContext());
		int maxheight = ScreenUtil.getScreenHeight(getContext());
		// Four-to-three height for the screen width; for example, a width of 1080 gives 810.
		int height = (int)(width   * 0.75);
		if(isFullScreen == false){
			fullScreenBtn.setVisibility(View.GONE);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
			// With full screen off the button hides and the top sits 60 dp above the screen
			// height; with it on, the top sits 60 dp above the 4:3 height, e.g. 810 minus 180 px
			// at density 3 gives 630.
			layoutParams.setMargins(0, maxheight - ScreenUtil.dpToPx(getContext(), 60), 0, 0);
			setLayoutParams(layoutParams);
		}else{
			fullScreenBtn.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
			layoutParams.setMargins(0, height - ScreenUtil.dpToPx(getContext(), 60), 0, 0);
			setLayoutParams(layoutParams);
		}
		AppMethodBeat.o(33415);
	}

	public interface OnLiveDetailListener {
		void onFullScreenClick();
	}
}
