/*
 * Shows a clickable ad image with a close button and reports the user's actions to a listener.
 * setData stores the image URL, the target URL and the title, then loads the image into the
 * ImageView through ImageLoader. The target URL and title are kept in fields so that a later tap
 * on the image can hand them to onAdClick. The close button calls onClose, and isHasData tells
 * callers whether setData has supplied a non-null image URL.
 */
package com.dramevel.koo_main.view.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_core.image.ImageLoader;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.view.BaseLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class AdvertisView extends BaseLayout {

    private Button mCloseAdBtn;
    private ImageView mAdImageView;
    /**
     * Null means no ad is loaded; isHasData reads only this field, so adUrl and the title do not
     * count.
     */
    private String imageUrl = null;
    private String adUrl;
    private String mTitle;

    /**
     * Set through onSetOnAdvertisViewListener; both click handlers skip the call when it is null.
     */
    private OnAdvertisViewListener mOnAdvertisViewListener;

    public void onSetOnAdvertisViewListener(OnAdvertisViewListener onAdvertisViewListener) {
        this.mOnAdvertisViewListener = onAdvertisViewListener;
    }

    public interface OnAdvertisViewListener {
        void onClose();

        void onAdClick(String adUrl, String title);
    }

    public AdvertisView(Context context) {
        super(context);
    }

    public AdvertisView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvertisView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void initView() {
        AppMethodBeat.i(33617);
        mCloseAdBtn = bindViewId(R.id.closeAdBtn);
        mAdImageView = bindViewId(R.id.adImageView);
        // Listeners are attached right after binding because the handlers are registered on both
        // bound views.
        initEvent();
        AppMethodBeat.o(33617);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_advertis;
    }

    @Override
    protected void initData() {

    }

    public void setData(String imageUrl, String adUrl, String title) {
        AppMethodBeat.i(33618);
        // The fields are stored before the image load, so a click that arrives after this call
        // sees the new target URL and title.
        this.imageUrl = imageUrl;
        this.adUrl = adUrl;
        this.mTitle = title;

        showAdImage(imageUrl);
        AppMethodBeat.o(33618);
    }

    private void initEvent() {
        AppMethodBeat.i(33619);
        mCloseAdBtn.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                AppMethodBeat.i(33615);
                VdsAgent.onClick(this, v);
                if (mOnAdvertisViewListener != null) {
                    mOnAdvertisViewListener.onClose();
                }
                AppMethodBeat.o(33615);
            }
        });
        mAdImageView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                AppMethodBeat.i(33616);
                VdsAgent.onClick(this, v);
                if (mOnAdvertisViewListener != null) {
                    // adUrl and mTitle are read at click time, so they are the values from the
                    // latest setData; before any setData both are null.
                    mOnAdvertisViewListener.onAdClick(adUrl, mTitle);
                }
                AppMethodBeat.o(33616);
            }
        });
        AppMethodBeat.o(33619);
    }

    private void showAdImage(String imageUrl) {
        AppMethodBeat.i(33620);
        ImageLoader.loadImage(imageUrl, mAdImageView);
        AppMethodBeat.o(33620);
    }

    public boolean isHasData() {
        // For example, after setData(null, "u", "t") this still returns false.
        return imageUrl != null;
    }
}
