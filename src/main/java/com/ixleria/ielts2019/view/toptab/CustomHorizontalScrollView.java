/*
 * Builds a horizontally scrolling row of text tabs from a list of DataBean items and keeps exactly
 * one of them highlighted. Colours and sizes come from XML attributes, which are read once in the
 * constructor. The row container is found in onFinishInflate, and the tabs are built by whichever
 * of inflation and setBeans comes last. A tap goes through onClick to onTabClicked, which moves
 * the bold text, the selected colour and the underline from the old tab to the new one and scrolls
 * toward it. After that, the OnClickCallback receives the index.
 */
package com.ixleria.ielts2019.view.toptab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.utils.AppConstants;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.util.ArrayList;

public class CustomHorizontalScrollView extends HorizontalScrollView implements View.OnClickListener {

    private Context context;
    /**
     * When positive, the screen width is split evenly into this many tab widths; at -1 or 0, each
     * tab is sized to its own text.
     */
    private int maxItem = -1;
    /**
     * Stays null until onFinishInflate, and initView does nothing while it is null.
     */
    private LinearLayout mLinearLayout;
    private int length = 0;
    private int textColor = Color.GRAY;
    private int textSelectedColor = Color.GRAY;
    private float textSize = 0;
    private int lineHeight = 0;
    private int lineWidth = 0;
    private int mHeight = 0;
    /**
     * Index of the highlighted tab. onTabClicked reads it to clear the old tab, so it must point
     * at a child that initView built.
     */
    private int currentIndex = 0;
    private OnClickCallback onTabClickListener;
    /**
     * Starts empty, so inflation without a prior setBeans builds zero tabs.
     */
    private ArrayList<DataBean> beans = new ArrayList<>();


    public CustomHorizontalScrollView(Context context) {
        this(context, null);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each AppMethodBeat.i is paired with an o carrying the same id on every exit path,
        // including the early returns.
        AppMethodBeat.i(56865);
        this.context = context;
        init(attrs);
        AppMethodBeat.o(56865);
    }

    public int getMaxItem() {
        return maxItem;
    }

    /**
     * Takes effect only on the next rebuild, that is, the next setBeans call or inflation.
     */
    public void setMaxItem(int maxItem) {
        this.maxItem = maxItem;
    }

    public void setBeans(ArrayList<DataBean> beans) {
        AppMethodBeat.i(56866);
        // Before inflation, initView returns early and onFinishInflate later builds the tabs from
        // this list. A null list leaves the current tabs as they are.
        this.beans = beans;
        initView();
        AppMethodBeat.o(56866);
    }

    public OnClickCallback getOnTabClickListener() {
        return onTabClickListener;
    }

    public void setOnTabClickListener(OnClickCallback onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    private void init(AttributeSet attrs) {
        AppMethodBeat.i(56867);
        // Without attrs, as when the view is built in code, the field defaults stay: gray for both
        // colours and 0 for every size.
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CustomHorizontalScrollView);
            textColor = ta.getColor(R.styleable.CustomHorizontalScrollView_chs_text_color, Color.GRAY);
            textSelectedColor = ta.getColor(R.styleable.CustomHorizontalScrollView_chs_text_selected_color, Color.GRAY);
            // These are pixel sizes, and initView applies textSize with COMPLEX_UNIT_PX so it is
            // not scaled a second time.
            textSize = ta.getDimensionPixelSize(R.styleable.CustomHorizontalScrollView_chs_text_size, 0);
            lineHeight = ta.getDimensionPixelSize(R.styleable.CustomHorizontalScrollView_chs_line_height, lineHeight);
            lineWidth = ta.getDimensionPixelSize(R.styleable.CustomHorizontalScrollView_chs_line_width, lineWidth);
            mHeight = ta.getDimensionPixelSize(R.styleable.CustomHorizontalScrollView_chs_height, mHeight);

            ta.recycle();

        }
        AppMethodBeat.o(56867);
    }

    @Override
    protected void onFinishInflate() {
        AppMethodBeat.i(56868);
        super.onFinishInflate();
        // Searches the descendants, so the inflated layout must place a LinearLayout with id
        // hsv_content inside this view.
        mLinearLayout = (LinearLayout) findViewById(R.id.hsv_content);
        initView();
        AppMethodBeat.o(56868);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        AppMethodBeat.i(56869);
        VdsAgent.onClick(this, v);
        // Only tab containers carry an Integer tag (their index), so clicks from any other view
        // are ignored.
        if (v.getTag() != null && v.getTag() instanceof Integer) {
            final int tag = (int) v.getTag();
            // The highlight moves before the callback runs, so the listener already sees the new
            // selection.
            onTabClicked(tag);
            if (onTabClickListener != null) {
                onTabClickListener.onTabClicked(tag);
            }
        }
        AppMethodBeat.o(56869);
    }

    /**
     * Clears and rebuilds every tab, so any earlier selection is dropped and the first tab is
     * highlighted again, and currentIndex is reset to match.
     */
    private void initView() {
        AppMethodBeat.i(56870);
        if (mLinearLayout == null || beans == null) {
            AppMethodBeat.o(56870);
            return;
        }
        mLinearLayout.removeAllViews();
        currentIndex = 0;
        int itemWidth = 0;
        if (maxItem > 0) {
            // Example: a 1080 px screen with maxItem 4 gives 270 px per tab; integer division
            // drops any remainder.
            itemWidth = AppConstants.getScreenWidth() / maxItem;
        }
        for (int i = 0; i < beans.size(); i++) {
            RelativeLayout relativeLayout = new RelativeLayout(getContext());
            final ImageView imageView = new ImageView(getContext());
            final TextView textView = new TextView(getContext());
            textView.setText(beans.get(i).getTxt());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setGravity(Gravity.CENTER);
            if (i == 0) {
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                textView.setTextColor(textSelectedColor);
            } else {
                textView.setTextColor(textColor);
            }
            if (maxItem <= 0) {
                // Fitted width is the measured text width in px plus the x17 dimension, truncated
                // to an int.
                itemWidth = (int) (textView.getPaint().measureText(beans.get(i).getTxt()) + getResources().getDimension(R.dimen.x17));
            }
            RelativeLayout.LayoutParams layoutParamsTextView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParamsTextView.addRule(RelativeLayout.CENTER_IN_PARENT);
            // Child order matters because onTabClicked reads index 0 as the TextView and index 1
            // as the underline.
            relativeLayout.addView(textView, 0, layoutParamsTextView);
            imageView.setBackgroundColor(textSelectedColor);
            // The underline is an ImageView filled with the selected colour, lineWidth by
            // lineHeight, centred at the bottom.
            RelativeLayout.LayoutParams layoutParamsImageView = new RelativeLayout.LayoutParams(lineWidth, lineHeight);
            layoutParamsImageView.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParamsImageView.addRule(RelativeLayout.CENTER_HORIZONTAL);
            relativeLayout.addView(imageView, 1, layoutParamsImageView);

            if (i == 0) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.INVISIBLE);
            }
            // The height is mHeight, which stays 0 unless chs_height was set.
            mLinearLayout.addView(relativeLayout, itemWidth, mHeight);
            relativeLayout.setOnClickListener(this);
            // onClick reads this index back and passes it to onTabClicked.
            relativeLayout.setTag(i);
        }
        AppMethodBeat.o(56870);
    }


    /**
     * Can be called directly to select a tab from code; unlike onClick, it does not notify
     * onTabClickListener. The index must be an existing child.
     */
    public void onTabClicked(int index) {
        AppMethodBeat.i(56871);
        // The old tab is cleared first. If index equals currentIndex, the same tab is cleared and
        // then restored, so it ends up selected.
        RelativeLayout relativeLayout = (RelativeLayout) mLinearLayout.getChildAt(currentIndex);

        relativeLayout.getChildAt(1).setVisibility(View.INVISIBLE);
        ((TextView) relativeLayout.getChildAt(0)).setTextColor(textColor);
        ((TextView) relativeLayout.getChildAt(0)).setTypeface(Typeface.DEFAULT);


        currentIndex = index;
        RelativeLayout selectedLayout = (RelativeLayout) mLinearLayout.getChildAt(currentIndex);

        selectedLayout.getChildAt(1).setVisibility(View.VISIBLE);
        ((TextView) selectedLayout.getChildAt(0)).setTextColor(textSelectedColor);
        ((TextView) selectedLayout.getChildAt(0)).setTypeface(Typeface.DEFAULT_BOLD);


        int scrollX = 0;
        // The scroll target is the sum of the widths of the earlier tabs. Example: with 270 px
        // tabs and index 3, that is 810, the left edge of the fourth tab. Before the first layout,
        // getWidth returns 0.
        for (int i = 0; i < currentIndex; i++) {
            scrollX = scrollX + mLinearLayout.getChildAt(i).getWidth();
        }
        smoothScrollTo(scrollX, 0);
        AppMethodBeat.o(56871);
    }


    /**
     * txt is the tab label; obj and id are only carried for callers. To be serialized, obj must be
     * Serializable or null.
     */
    public static class DataBean implements Serializable {
        private String txt;
        private Object obj;
        private int id;

        public DataBean() {
        }

        public DataBean(String txt, Object obj, int id) {
            this.txt = txt;
            this.obj = obj;
            this.id = id;
        }

        public String getTxt() {
            return txt;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }

        public Object getObj() {
            return obj;
        }

        public void setObj(Object obj) {
            this.obj = obj;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * Called from onClick with the tapped index, after the highlight has moved; onTabClicked alone
     * does not call it.
     */
    public interface OnClickCallback {

        void onTabClicked(int index);

    }


}
