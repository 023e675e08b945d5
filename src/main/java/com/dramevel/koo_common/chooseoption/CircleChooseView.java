/*
 * Shows one option's result as a progress ring with a letter, a percentage and a person count, in
 * one of two inflated view sets, vertical or horizontal. setType decides which set is visible.
 * Every value setter then writes only into that set. So setType must come first: values set
 * earlier stay in the set that is now hidden.
 */
package com.dramevel.koo_common.chooseoption;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramevel.koo_common.R;
import com.dramevel.koo_common.util.DisplayUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class CircleChooseView extends RelativeLayout {
    private RelativeLayout verticalLayout;
    private RelativeLayout horizontalLayout;
    private CircleProgress progressVertical;
    private CircleProgress progressHorizontal;
    private TextView chooseVertical;
    private TextView percentVertical;
    private TextView numVertical;
    private TextView chooseHorizontal;
    private TextView percentHorizontal;
    private TextView numHorizontal;
    /**
     * Shared layout selector. 1 means the vertical views and any other value the horizontal ones;
     * it starts at 1, so before setType the setters fill the vertical set.
     */
    private int type = 1 ;
    public CircleChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each method body is bracketed by AppMethodBeat.i and .o with the same id; keep the pair
        // matched on every exit path.
        AppMethodBeat.i(39364);
        initViews(context);
        AppMethodBeat.o(39364);
    }

    public CircleChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(39365);
        initViews(context);
        AppMethodBeat.o(39365);
    }

    /**
     * Inflates into this view itself and caches every child once. The vertical ring gets a 57 dp
     * outer radius with a 2.1 dp stroke, the horizontal one 43.5 dp with 1.9 dp. setRingSize does
     * not redraw, and the following setProgress(0) requests that redraw.
     */
    private void initViews(Context context) {
        AppMethodBeat.i(39366);
        LayoutInflater.from(context).inflate(R.layout.layout_circleview, this);
        verticalLayout = findViewById(R.id.verticalLayout);
        horizontalLayout = findViewById(R.id.horizontalLayout);
        progressVertical = findViewById(R.id.progress_circular_vertical);
        progressVertical.setRingSize(DisplayUtils.dpToPx(context, 57f), DisplayUtils.dpToPx(context, 2.1f));
        progressVertical.setProgress(0);
        progressHorizontal = findViewById(R.id.progress_circular_horizontal);
        progressHorizontal.setRingSize(DisplayUtils.dpToPx(context, 43.5f), DisplayUtils.dpToPx(context, 1.9f));
        progressHorizontal.setProgress(0);
        chooseVertical = findViewById(R.id.choose_vertical);
        percentVertical = findViewById(R.id.percent_vertical);
        numVertical = findViewById(R.id.num_vertical);
        chooseHorizontal = findViewById(R.id.choose_horizontal);
        percentHorizontal = findViewById(R.id.percent_horizontal);
        numHorizontal = findViewById(R.id.num_horizontal);
        AppMethodBeat.o(39366);
    }
    public void setType(int type){
        AppMethodBeat.i(39367);
        this.type = type ;
        if(this.type==1){
            verticalLayout.setVisibility(VISIBLE);
            horizontalLayout.setVisibility(GONE);
        }else {
            verticalLayout.setVisibility(GONE);
            horizontalLayout.setVisibility(VISIBLE);
        }
        AppMethodBeat.o(39367);
    }
    public void setPersonNum(int num){
        AppMethodBeat.i(39368);
        if(type==1){
            numVertical.setText(num+"人");
        }else {
            numHorizontal.setText(num+"人");
        }
        AppMethodBeat.o(39368);
    }
    /**
     * The string is not parsed, only suffixed, so "37.5" shows as 37.5% and a null shows as null%.
     */
    public void setPercent(String percent){
        AppMethodBeat.i(39369);
        if(type==1){
            percentVertical.setText(percent+"%");
        }else {
            percentHorizontal.setText(percent+"%");
        }
        AppMethodBeat.o(39369);
    }
    public void setLetter(String letter){
        AppMethodBeat.i(39370);
        if(type==1){
            chooseVertical.setText(letter);
        }else {
            chooseHorizontal.setText(letter);
        }
        AppMethodBeat.o(39370);
    }
    /**
     * CircleProgress measures this against 100, so 40 draws a 144-degree arc.
     */
    public void setProgress(float progress){
        AppMethodBeat.i(39371);
        if(type==1){
            progressVertical.setProgress(progress);
        }else {
            progressHorizontal.setProgress(progress);
        }
        AppMethodBeat.o(39371);
    }
}
