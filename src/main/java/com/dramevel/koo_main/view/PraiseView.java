/*
 * A like button view that shows a count and has an overlay which blocks clicks while disabled. A
 * click anywhere on the view reaches OnPariseClickListener only when a listener is set and the
 * overlay is hidden; disable and enable show and hide that overlay, and setPariseNum updates the
 * count.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramevel.koo_main.R;
import com.dramevel.koo_main.utils.UIUtils;

public class PraiseView extends RelativeLayout {

    private Context mContent;
    private TextView mPraiseTextView;
    private RelativeLayout mPraiseDisableBK;

    public interface OnPariseClickListener {
        void onPariseClick();
    }

    private OnPariseClickListener mOnPariseClickListener;

    public void setOnPariseClickListener(OnPariseClickListener mOnPariseClickListener) {
        this.mOnPariseClickListener = mOnPariseClickListener;
    }

    public PraiseView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public PraiseView(Context context) {
        super(context);
        init(context);
    }

    public PraiseView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.mContent = context;
        LayoutInflater.from(context).inflate(R.layout.view_praise, this);
        mPraiseTextView = (TextView) findViewById(R.id.praise_num_tv);
        mPraiseDisableBK = (RelativeLayout) findViewById(R.id.praise_disable_rl);
        // Starts enabled, with the overlay hidden.
        mPraiseDisableBK.setVisibility(INVISIBLE);
        initEvent();
    }


    private void initEvent() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two gates apply: the early return uses UIUtils.isVisable, and the later check
                // fires only when the overlay is exactly INVISIBLE, so a GONE overlay also
                // suppresses the callback.
                if (UIUtils.isVisable(mPraiseDisableBK)) {
                    return;
                }
                if (mOnPariseClickListener != null) {
                    if (mPraiseDisableBK.getVisibility() == INVISIBLE) {
                        mOnPariseClickListener.onPariseClick();
                    }
                }
            }
        });
    }

    public void disable() {
        mPraiseDisableBK.setVisibility(VISIBLE);
    }

    public void enable() {
        mPraiseDisableBK.setVisibility(INVISIBLE);
    }

    public void setPariseNum(int praiseNum) {
        // Concatenating with "" turns the number into text; passing an int straight to setText
        // would be treated as a string resource id.
        this.mPraiseTextView.setText(praiseNum + "");
    }
}
