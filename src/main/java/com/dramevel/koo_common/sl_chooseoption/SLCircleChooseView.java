/*
 * Hosts a vertical and a horizontal form of a circular choice indicator, inflated together from
 * one layout into this view. Each form has a progress ring, a letter label and a percent label.
 * The type field picks the form: 1 means vertical, and any other value means horizontal. setType
 * switches visibility, and the letter, percent and progress setters write only to the form of the
 * current type. Values set before a type change therefore stay on the other form, which is now
 * hidden.
 */
package com.dramevel.koo_common.sl_chooseoption;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramevel.koo_common.R;
import com.dramevel.koo_common.util.DisplayUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class SLCircleChooseView extends RelativeLayout {
    /**
     * This defaults to 1, so the setters target the vertical views even before setType is called.
     * The constructors leave each layout's visibility as the layout file defines it.
     */
    private int type = 1;
    private RelativeLayout verticalLayout, horizontalLayout;
    private SLCircleProgress verticalProgress, horizontalProgress;
    private TextView verticalLetter, horizontalLetter, verticalPercent, horizontalPercent;

    public SLCircleChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(39868);
        initView(context);
        AppMethodBeat.o(39868);
    }

    public SLCircleChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(39869);
        initView(context);
        AppMethodBeat.o(39869);
    }

    private void initView(Context context) {
        AppMethodBeat.i(39870);
        LayoutInflater.from(context).inflate(R.layout.sl_layout_circleview, this);
        verticalLayout = findViewById(R.id.verticalLayout);
        horizontalLayout = findViewById(R.id.horizontalLayout);
        verticalProgress = findViewById(R.id.progress_circular_vertical);
        // With SLCircleProgress.setStrokeSize, an outer radius of 47 dp and a width of 2 dp give a
        // filled disc of 45 dp. The ring is centred at 46 dp, and each ring starts empty.
        verticalProgress.setStrokeSize(DisplayUtils.dpToPx(context, 47.0F), DisplayUtils.dpToPx(context, 2.0F));
        verticalProgress.setProgress(0);
        horizontalProgress = findViewById(R.id.progress_circular_horizontal);
        horizontalProgress.setStrokeSize(DisplayUtils.dpToPx( context, 47.0F), DisplayUtils.dpToPx( context, 2.0F));
        horizontalProgress.setProgress( 0);

        verticalLetter = findViewById(R.id.choose_vertical);
        verticalPercent = findViewById(R.id.percent_vertical);
        horizontalLetter = findViewById(R.id.choose_horizontal);
        horizontalPercent = findViewById(R.id.percent_horizontal);
        AppMethodBeat.o(39870);
    }

    public void setType(int type) {
        AppMethodBeat.i(39871);
        this.type = type;
        if (this.type == 1) {
            verticalLayout.setVisibility(VISIBLE);
            horizontalLayout.setVisibility(GONE);
        } else {
            verticalLayout.setVisibility(GONE);
            horizontalLayout.setVisibility(VISIBLE);
        }
        AppMethodBeat.o(39871);
    }

    public void setPercent(String percent) {
        AppMethodBeat.i(39872);
        if (type == 1) {
            // The percent sign is appended here, so pass the bare number: "40" shows "40%". A null
            // becomes "null%" through string concatenation.
            verticalPercent.setText(percent + "%");
        } else {
            horizontalPercent.setText(percent + "%");
        }
        AppMethodBeat.o(39872);
    }

    public void setLetter(String letter) {
        AppMethodBeat.i(39873);
        if (type == 1) {
            verticalLetter.setText(letter);
        } else {
            horizontalLetter.setText(letter);
        }
        AppMethodBeat.o(39873);
    }

    public void setProgress(float progress) {
        AppMethodBeat.i(39874);
        if (type == 1) {
            verticalProgress.setProgress(progress);
        } else {
            horizontalProgress.setProgress(progress);
        }
        AppMethodBeat.o(39874);
    }
}
