/*
 * A two-tab title bar that inflates top_title_bar into itself, keeps each tab's text and
 * underline, and turns taps on the tab containers into positions for OnItemClickListener. showItem
 * applies the selected look: accent colour, bold text, and a visible underline for the chosen
 * position, with the others grey, normal and hidden. The bar does not change its own highlight on
 * click; the listener receives the position and any highlighting happens only through a showItem
 * call.
 */
package com.ixleria.ielts2019.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.ielts2019.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class CourseCategoryTitleBar extends LinearLayout implements View.OnClickListener {
    private TextView title1;
    private TextView title2;
    private TextView title3;
    private View titleLine1;
    private View titleLine2;
    private View titleLine3;
    private OnItemClickListener listener;
    /**
     * Kept so showItem can resolve colour resources after construction.
     */
    private Context mContext;


    public CourseCategoryTitleBar(Context context) {
        // Both shorter constructors chain to the three-argument one, so initView runs exactly once
        // whatever inflation path is used.
        this(context,null);
    }

    public CourseCategoryTitleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CourseCategoryTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(57367);
        mContext = context;
        initView(context);
        AppMethodBeat.o(57367);
    }

    private void initView(Context context) {
        AppMethodBeat.i(57368);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated layout directly under this LinearLayout.
        inflater.inflate(R.layout.top_title_bar,this);
        title1 = findViewById(R.id.tv_kaoyan_category_title1);
        title2 = findViewById(R.id.tv_kaoyan_category_title2);
        titleLine1 = findViewById(R.id.view_kaoyan_category1);
        titleLine2 = findViewById(R.id.view_kaoyan_category2);
        // Listeners go on the tab containers rather than the text views, so the whole tab area
        // reacts to taps.
        findViewById(R.id.rv_course_category1).setOnClickListener(this);
        findViewById(R.id.rv_course_category2).setOnClickListener(this);
        AppMethodBeat.o(57368);
    }

    public void setTitle(String title1,String title2){
        AppMethodBeat.i(57369);
        this.title1.setText(title1);
        this.title2.setText(title2);
        AppMethodBeat.o(57369);
    }

    public void setTitle(String title1,String title2,String title3){
        AppMethodBeat.i(57370);
        this.title1.setText(title1);
        this.title2.setText(title2);
        if (this.title3 != null){
            this.title3.setText(title3);
        }
        AppMethodBeat.o(57370);
    }

    /**
     * 高亮选中项
     * @param position 选中项的位置
     */
    public void showItem(int position){
        AppMethodBeat.i(57371);
        // A position other than 0 or 1 leaves both titles grey and normal weight, and both
        // underlines gone.
        title1.setTextColor(mContext.getResources().getColor(position == 0 ? R.color.C_11CA9C : R.color.C_FF727A89));
        title2.setTextColor(mContext.getResources().getColor(position == 1 ? R.color.C_11CA9C : R.color.C_FF727A89));
        title1.setTypeface(position == 0 ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        title2.setTypeface(position == 1 ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));

        titleLine1.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        titleLine2.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        // The third underline is optional, so it is only toggled when present.
        if (titleLine3 != null){
            titleLine3.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
        }
        AppMethodBeat.o(57371);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        AppMethodBeat.i(57372);
        // Passes the click to the GrowingIO VdsAgent before dispatching.
        VdsAgent.onClick(this, v);
        // With no listener set, clicks are silently ignored.
        int index = v.getId() == R.id.rv_course_category1 ? 0 : v.getId() == R.id.rv_course_category2 ? 1
                : v.getId() == R.id.rv_course_category3 ? 2 : -1;
        if (index >= 0 && listener != null) {
            listener.onItemClick(index);
        }
        AppMethodBeat.o(57372);
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
}
