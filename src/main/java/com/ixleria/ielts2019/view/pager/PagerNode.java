/*
 * Base for one ViewPager page card. The adapter sets position and primary flag, then calls
 * onCreate, onCreateView and onViewCreated in that order. On removal it calls performDestroy,
 * which runs onDestroy and by default drops the held view. Subclasses supply the view and react to
 * focus changes.
 */
package com.ixleria.ielts2019.view.pager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager中的一页卡片，卡片视图由PagerNodeAdapter负责填充和
 * 销毁，而PagerNode负责PagerNodeAdapter中一个具体卡片的内部
 * 实现。
 * <p/>
 * 注意：为保证冗余标记和优化的有效性，onFocusingChanged(boolean focusing)
 * 和 onDestroy 两个方法实现体中请不要动态的添加或移除View到目前的页面卡片中。
 * 否则状态会不相一致。
 */
public abstract class PagerNode {
    private View mView;
    /*在ViewPager中的index*/
    private int position;
    /**
     * True while the adapter treats this card as the current item; reset on re-creation, when
     * another card becomes primary, or when the adapter pauses.
     */
    private boolean Primary = false;

    /**
     * 获取当前页的视图
     */
    public View getView() {
        return mView;
    }

    public void setView(View view) {
        this.mView = view;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isPrimary() {
        return Primary;
    }

    public void setPrimary(boolean primary) {
        Primary = primary;
    }

    /**
     * 创建页面卡片视图时回调(将会在onViewCreated(View)之前回调)
     */
    public abstract void onCreate();

    protected void onViewCreated(View view) {

    }

    protected abstract View onCreateView(LayoutInflater inflater, ViewGroup container, int position);

    public abstract void initData();

    /**
     * 当ViewPager页面前景状态切换时回调
     */
    protected void onFocusingChanged(boolean focusing) {

    }

    /**
     * 从ViewPager中销毁时回调
     */
    protected void onDestroy() {
        mView = null;
    }

    /**
     * Package-private, so only adapter code in this package can trigger destruction, while
     * subclasses override onDestroy.
     */
    void performDestroy() {
        onDestroy();
    }
}
