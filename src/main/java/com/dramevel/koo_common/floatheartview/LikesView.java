/*
 * A like control that inflates a count text and an icon. Each tap on the icon first notifies the
 * optional outside listener, passing this LikesView as the source, and then plays a 300 ms bounce
 * that scales the icon up to 1.3 and back. setNumber stores the count and shows it, abbreviated
 * above 9999.
 */
package com.dramevel.koo_common.floatheartview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_common.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.math.BigDecimal;

public class LikesView extends RelativeLayout {
    TextView countView;
    ImageView likeIcon;
    Context context;

    /**
     * Stays null until setOnLikesClickListener is called, and the tap handler checks for that.
     */
    View.OnClickListener clickListener;

    private AnimatorSet bounceAnimator;
    int number=0;

    public LikesView(Context context) {
        this(context, null);
    }

    public LikesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikesView(Context context, AttributeSet attrs,
                     int defStyle) {
        super(context, attrs, defStyle);
        AppMethodBeat.i(39526);
        this.context = context;
        initViews();
        AppMethodBeat.o(39526);
    }

    private void initViews() {
        AppMethodBeat.i(39527);
        inflate(context, R.layout.view_likes, this);
        countView = (TextView) findViewById(R.id.likes_tv);
        likeIcon = (ImageView) findViewById(R.id.likes_iv);
        // Must run before any tap, because the click handler starts bounceAnimator without
        // checking it for null.
        prepareBounce(likeIcon);
        likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                AppMethodBeat.i(39525);
                VdsAgent.onClick(this, v);
                if (clickListener != null)
                    clickListener.onClick(LikesView.this);

                bounceAnimator.start();
                AppMethodBeat.o(39525);
            }
        });
        AppMethodBeat.o(39527);
    }

    public void setNumber(int num) {
        AppMethodBeat.i(39528);
        number=num;
        String count = "";
        // Dividing by 10000 and cutting to one decimal place turns 12345 into 1.2345, then 1.2,
        // giving "1.2w". A value of 10000 gives "1.0w", while 9999 and negative values are shown
        // in full.
        if (num > 9999) {
            count = BigDecimal.valueOf(num).divide(BigDecimal.valueOf(10000))
                    .setScale(1, BigDecimal.ROUND_DOWN).doubleValue() + "w";
        } else {
            count = String.valueOf(num);
        }

        countView.setText(count);
        if (TextUtils.isEmpty(count))
            countView.setVisibility(View.GONE);
        else
            countView.setVisibility(View.VISIBLE);
        AppMethodBeat.o(39528);
    }

    public void setOnLikesClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    /**
     * Calling this again replaces the animator that taps start, so the bounce then targets the
     * view passed last.
     */
    public void prepareBounce(View view) {
        AppMethodBeat.i(39529);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f,1.3f,1f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f,1.3f,1f);

        bounceAnimator = new AnimatorSet();
        bounceAnimator.setDuration(300);

        bounceAnimator.playTogether(scaleXAnim, scaleYAnim);
        bounceAnimator.setTarget(view);
        AppMethodBeat.o(39529);
    }

}
