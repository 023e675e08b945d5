/*
 * Builds a tab bar of radio buttons above a ViewPager of fragments and keeps the two in step.
 * Callers queue title and fragment pairs with addTab and then call build, which creates one button
 * per title, hands the fragments to a ViewTabAdapter and wires listeners both ways. A page swipe
 * checks the matching button and tells the optional OnTabSelectedListener, while checking a button
 * jumps the pager to the page with the same index. The Context must be an AppCompatActivity,
 * because its support FragmentManager backs the pager.
 */
package com.dramevel.koo_common.viewtabmodule;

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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.dramevel.koo_common.R;
import com.dramevel.koo_common.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class ViewTab extends RelativeLayout {
    private RadioGroup radioGroup;
    private ViewPager viewPager;
    private Context context;
    private List<String> tabTitles;
    private List<Fragment> tabFragments;
    /**
     * Copy of tabFragments made in setupAdapter; this is the list the adapter reads, and it must
     * be an ArrayList for the cast there to hold.
     */
    private List<Fragment> fragments;
    private AppCompatActivity activity;
    private FragmentManager fragmentManager;
    private ViewTabAdapter pagerAdapter;
    private OnTabSelectedListener selectListener;

    /**
     * Called with the new page index each time the pager selects a page, just before the matching
     * button is checked.
     */
    public interface OnTabSelectedListener {
        void onPageSelected(int position);
    }

    public ViewTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ViewTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;//上下文赋值
        // The cast throws ClassCastException if the view is inflated with any other kind of
        // Context.
        this.activity = (AppCompatActivity) context;
        tabTitles = new ArrayList<>();//容器初始化
        tabFragments = new ArrayList<>();//容器初始化
        fragments = new ArrayList<>();//容器初始化

        fragmentManager = activity.getSupportFragmentManager();//获取FragmentManage

        LayoutInflater.from(context).inflate(R.layout.view_viewtab, this);//引入布局

        radioGroup = (RadioGroup) findViewById(R.id.radioGroupTab);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Keeps up to two pages on each side of the current one attached to the pager.
        viewPager.setOffscreenPageLimit(2);//缓存页面2个
    }

    /**
     * Only queues the pair, and nothing appears until build runs; titles and fragments stay paired
     * by list position.
     */
    public ViewTab addTab(String title, Fragment fragment) {//add标题和Fragment
        tabTitles.add(title);
        tabFragments.add(fragment);
        return this;
    }

    /**
     * Call once, after every addTab; each call adds buttons for all queued titles and appends all
     * queued fragments to the adapter list.
     */
    public ViewTab build() {//通过此方法建立
        addRadioButtons(tabTitles);
        setupAdapter(tabFragments);
        bindListeners();
        return this;
    }

    private void setupAdapter(List<Fragment> list) {
        for (int i = 0; i < list.size(); i++) {
            fragments.add(list.get(i));
        }
        // The cast holds because fragments is created as an ArrayList in initView.
        pagerAdapter = new ViewTabAdapter(fragmentManager, (ArrayList<Fragment>) fragments);
        pagerAdapter.notifyDataSetChanged();
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
    }

    private void addRadioButtons(List<String> titles) {
        for (int i = 0; i < titles.size(); i++) {
            //新建文本选择器
            RadioButton radioButton = new RadioButton(context);
            //动态设置背景，文字大小，文字内容
            radioButton.setBackgroundResource(R.drawable.button_viewtab_radio_back);
            radioButton.setTextColor(getResources().getColorStateList(R.color.button_viewtab_radio_text));
            radioButton.setTextSize(15);
            radioButton.setGravity(Gravity.CENTER);
            // The button id equals the tab index, which lets check(position) and the
            // checked-change callback treat ids and page positions as the same numbers; with three
            // titles the ids are 0, 1 and 2.
            radioButton.setId(i);
            radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));//去掉默认的小圆点设置透明
            radioButton.setText(titles.get(i));
            //为文本框添加到灰色垂直线间隔条
            radioGroup.addView(radioButton);
            // A 1dp divider goes after every button except the last, so three tabs get two
            // dividers.
            if (i != titles.size() - 1) {
                View space = new View(context);
                space.setBackgroundColor(Color.parseColor("#EDF0F2"));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(context, 1), ViewGroup.LayoutParams.MATCH_PARENT);
                space.setLayoutParams(params);
                radioGroup.addView(space);
            }
            //按权重平分宽度
            radioButton.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // No titles leaves the group untouched, a single tab hides the bar since there is nothing
        // to switch to, and two or more start with the first button checked.
        if (titles.size() == 0) {
        } else if (titles.size() == 1) {
            radioGroup.setVisibility(GONE);
        } else {
            radioGroup.check(0);
        }
    }

    private void bindListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                if (selectListener != null) {
                    selectListener.onPageSelected(position);
                }
                // Checking the button fires onCheckedChanged, which sets the page that is already
                // current; neither widget reports an unchanged selection again, so the two
                // listeners do not loop.
                radioGroup.check(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Passing false skips the scroll animation, so a tap jumps straight to the page.
                viewPager.setCurrentItem(i, false);
            }
        });
    }

    public void setViewSelecteListener(OnTabSelectedListener listener) {
        this.selectListener = listener;
    }

    /**
     * Goes through the radio group, so when the position changes the pager follows through the
     * checked-change listener and the select listener fires from onPageSelected.
     */
    public void selectTab(int position) {
        radioGroup.check(position);
    }
}
