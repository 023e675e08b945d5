/*
 * A tab bar of SLRadioButtons tied to a ViewPager of fragments, with an optional helper area
 * beside the tabs. Callers collect pairs through addTab and then must call build. build creates
 * one button per title, gives the pager the fragments, and only then connects the listeners. A
 * page swipe moves the indicator and checks the matching button. Checking a button moves the
 * pager. Button ids equal page indexes, which keeps the two in step. updateHelperLayout splits the
 * screen width between the tabs and the helper and passes the tab width to the IndicatorSlider.
 */
package com.dramevel.koo_common.sl_viewtabmodule;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_common.R;
import com.dramevel.koo_common.util.DisplayUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SLViewTab extends RelativeLayout{
    private RadioGroup tabGroup;
    private ViewPager viewPager;

    private List<String> titles;
    private List<Fragment> fragments;
    /**
     * The list handed to the pager adapter. setupPager fills it from fragments.
     */
    private List<Fragment> pagerFragments;
    private FragmentManager fragmentManager;
    private RelativeLayout helperLayout;
    private View bottomLine;
    private RelativeLayout radioGroupLayout;
    private TabPagerAdapter pagerAdapter;
    private IndicatorSlider tabIndicator;
    private Map<String, SLRadioButton> radioButtons;
    private AppCompatActivity activity;
    private LinearLayout topTabLayout;

    private HelperClickListener helperClickListener;
    private PageSelectedListener pageListener;
    private Context context;
    private int tabHeight;
    private int tabWidth;
    /**
     * 1080 is only a starting value. initView replaces it with the real screen width.
     */
    private int screenWidth = 1080;

    public SLViewTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(40251);
        initView(context);
        AppMethodBeat.o(40251);
    }

    public SLViewTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(40252);
        initView(context);
        AppMethodBeat.o(40252);
    }

    private void initView(Context context){
        AppMethodBeat.i(40253);
        this.context = context;
        screenWidth = DisplayUtils.getScreenWidth(context);
        tabHeight = DisplayUtils.dpToPx(context, 59);
        // The context must be an AppCompatActivity; any other context fails this cast, because the
        // view needs its support FragmentManager.
        activity = (AppCompatActivity)context;
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        radioButtons = new HashMap<>();
        pagerFragments = new ArrayList<>();
        fragmentManager = activity.getSupportFragmentManager();
        LayoutInflater.from(context).inflate(R.layout.sl_view_viewtab,this);
        tabGroup = (RadioGroup) findViewById(R.id.slRadioGroupTab);
        viewPager = (ViewPager) findViewById(R.id.slViewPager);
        helperLayout = (RelativeLayout) findViewById(R.id.addHelperLayout);
        bottomLine = findViewById(R.id.bottomLine);
        topTabLayout = (LinearLayout)findViewById(R.id.topTabLayout);
        radioGroupLayout = (RelativeLayout) findViewById(R.id.slRadioGroupLayout);
        // Keeps two pages on each side of the current page alive, so with three tabs no page is
        // recreated while switching.
        viewPager.setOffscreenPageLimit(2);
        AppMethodBeat.o(40253);
    }

    /**
     * Only stores the pair. titles and fragments stay index-aligned, and nothing appears until
     * build runs.
     */
    public SLViewTab addTab(String title, Fragment fragment){
        AppMethodBeat.i(40254);
        titles.add(title);
        fragments.add(fragment);
        AppMethodBeat.o(40254);
        return this;
    }

    /**
     * The tab row and bottom line are hidden or shown only when there is exactly one tab. The
     * helper area follows visible for any tab count.
     */
    public void setTabsVisible(boolean visible){
        AppMethodBeat.i(40255);
        if(titles.size() == 1){
            if(!visible){
                topTabLayout.setVisibility(GONE);
                bottomLine.setVisibility(GONE);
            }else{
                topTabLayout.setVisibility(VISIBLE);
                bottomLine.setVisibility(VISIBLE);
            }
        }
        updateHelperLayout(visible);
        refreshIndicators();
        AppMethodBeat.o(40255);
    }

    /**
     * setupTabs must run before addListeners, so its initial check(0) moves no page. It also
     * creates tabIndicator, which onPageSelected uses.
     */
    public SLViewTab build(){
        AppMethodBeat.i(40256);
        setupTabs(titles);
        setupPager(fragments);
        addListeners();
        AppMethodBeat.o(40256);
        return this;
    }

    private void setupPager(List<Fragment> fragmentList){
        AppMethodBeat.i(40257);
        for(int i = 0; i < fragmentList.size(); i++){
            pagerFragments.add(fragmentList.get(i));
        }
        // The cast works because pagerFragments is always created as an ArrayList in initView.
        pagerAdapter = new TabPagerAdapter(fragmentManager, (ArrayList<Fragment>) pagerFragments);
        pagerAdapter.notifyDataSetChanged();
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        AppMethodBeat.o(40257);
    }

    private void setupTabs(List<String> titles){
        AppMethodBeat.i(40258);
        // With no titles, no buttons, helper click handler or indicator are set up.
        if(titles.size() == 0){
            AppMethodBeat.o(40258);
            return;
        }
        helperLayout.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                AppMethodBeat.i(40248);
                VdsAgent.onClick(this, v);
                if(helperClickListener != null){
                    helperClickListener.onHelperClick();
                }
                AppMethodBeat.o(40248);
            }
        });
        radioButtons.clear();
        for(int i = 0; i < titles.size(); i++){
            SLRadioButton button = new SLRadioButton(context, 14);
            button.setBackgroundColor(Color.parseColor("#ff171f47"));
            button.setTextColor(getResources().getColorStateList(R.color.sl_button_viewtab_radio_text));
            button.setTextSize(14);
            button.setGravity(Gravity.CENTER);
            // A button's id is its index, so the checkedId given to the change listener can be
            // used directly as the pager position.
            button.setId(i);
            button.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            button.setText(titles.get(i));
            tabGroup.addView(button);
            // Zero width with weight 1 gives every tab an equal share of the group.
            button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            // The map is keyed by title, so a repeated title keeps only the last button;
            // setTabIndicatorVisible then reaches only that button.
            radioButtons.put(titles.get(i), button);
        }
        updateHelperLayout(false);
        tabGroup.check(0);
        AppMethodBeat.o(40258);
    }

    private void updateHelperLayout(boolean visible){
        AppMethodBeat.i(40259);
        if(helperLayout == null || radioGroupLayout == null){
            AppMethodBeat.o(40259);
            return;
        }
        LinearLayout.LayoutParams radio_layout_params;
        LinearLayout.LayoutParams helper_layout_params_ll;
        if(visible){
            helperLayout.setVisibility(VISIBLE);
            // Tabs get weight n and the helper gets weight 1, so the tabs take n/(n+1) of the
            // width. For example, with a 1080 px screen and 3 tabs, tabWidth = 1080 × 3 / 4 = 810.
            tabWidth = screenWidth * titles.size() / (titles.size() + 1);
            radio_layout_params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, titles.size());
            helper_layout_params_ll = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            radioGroupLayout.setLayoutParams(radio_layout_params);
            helperLayout.setLayoutParams(helper_layout_params_ll);
        }else{
            tabWidth = screenWidth;
            helperLayout.setVisibility(GONE);
            radio_layout_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, titles.size());
            radioGroupLayout.setLayoutParams(radio_layout_params);
        }
        // The indicator is created once with the first width; later calls only update its tab
        // width.
        if(tabIndicator == null){
            tabIndicator = new IndicatorSlider(bottomLine, titles.size(), tabHeight, tabWidth);
        }
        tabIndicator.updateTabWidth(tabWidth);
        AppMethodBeat.o(40259);
    }

    private void addListeners(){
        AppMethodBeat.i(40260);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The pageListener callback runs before the indicator animates and the button is
                // checked.
                AppMethodBeat.i(40249);
                if(pageListener != null){
                    pageListener.onPageSelected(position);
                }
                tabIndicator.moveTo(position, true);
                // Checking the button fires onCheckedChanged, which calls setCurrentItem on the
                // page already shown, so the chain stops there.
                tabGroup.check(position);
                AppMethodBeat.o(40249);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                AppMethodBeat.i(40250);
                VdsAgent.onCheckedChanged(this, group, checkedId);
                // The jump is not smooth-scrolled. The animated indicator move comes from
                // onPageSelected.
                viewPager.setCurrentItem(checkedId, false);
                AppMethodBeat.o(40250);
            }
        });
        AppMethodBeat.o(40260);
    }

    public void setViewSelecteListener(PageSelectedListener listener){
        pageListener = listener;
    }

    /**
     * Only shows or hides the red dot on the tab at pos; it does not select that tab. pos must be
     * a valid index into titles.
     */
    public void setTabIndicatorVisible(int pos, boolean indicatorVisible){
        AppMethodBeat.i(40261);
        String title = titles.get(pos);
        if(radioButtons.get(title) != null){
            radioButtons.get(title).setIndicatorVisible(indicatorVisible);
        }
        AppMethodBeat.o(40261);
    }

    private void refreshIndicators(){
        AppMethodBeat.i(40262);
        for(SLRadioButton button : radioButtons.values()){
            button.refresh();
        }
        AppMethodBeat.o(40262);
    }

    /**
     * Reports the pager's current page, or 0 if there is no pager.
     */
    public int getCurrentPosition(){
        AppMethodBeat.i(40263);
        if(viewPager != null){
            int checkedId = viewPager.getCurrentItem();
            AppMethodBeat.o(40263);
            return checkedId;
        }
        AppMethodBeat.o(40263);
        return 0;
    }

    /**
     * Checking the button moves the pager through the checked-change listener, but only after
     * build has attached it.
     */
    public void selectTab(int position){
        AppMethodBeat.i(40264);
        tabGroup.check(position);
        AppMethodBeat.o(40264);
    }

    public interface PageSelectedListener{
        void onPageSelected(int position);
    }

    public interface HelperClickListener{
        void onHelperClick();
    }

    public void setOnHelperClickListener(HelperClickListener listener){
        helperClickListener = listener;
    }
}
