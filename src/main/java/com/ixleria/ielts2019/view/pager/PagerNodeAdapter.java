/*
 * Maps ViewPager callbacks onto PagerNode lifecycles. instantiateItem takes a node from the
 * subclass, builds and attaches its view, and returns the node itself as the page key; destroyItem
 * detaches that view and destroys the node. setPrimaryItem keeps mCurrentItem and the primary
 * flags in step, and the host forwards onResume, onPause and onDestroy to that current node.
 */
package com.ixleria.ielts2019.view.pager;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager中的视图填充适配器，负责填充子类缓存的PagerNode对象(既一页的视图或内容不由此类负责),同时不负责对ViewPager的数据作任何处理。
 * 负责管理当前ViewPager中的哪一个PagerNode正在前景中，同时在前景状态变化时回调主要方法。
 * <p/>
 * 注意：为保证冗余标记和优化的有效性，本类中请不要动态的添加或移除View到目前的页面卡片中。
 * 否则状态会不相一致。
 */
public abstract class PagerNodeAdapter extends PagerAdapter {

    protected PagerNode mCurrentItem;
    private LayoutInflater mInflater;


    public PagerNodeAdapter(LayoutInflater inflater) {
        this.mInflater = inflater;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem stores on the node the same view it added to the
        // container.
        return ((PagerNode) object).getView() == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PagerNode node = getItemPagerNode(position);
        node.setPosition(position);
        node.setPrimary(false);
        node.onCreate();
        View view = node.onCreateView(mInflater, container, position);
        container.addView(view);
        container.clearChildFocus(view);
        // The view is stored only after it is attached, and before onViewCreated, which reads it
        // through getView.
        node.setView(view);
        node.onViewCreated(view);
        return node;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        PagerNode node = (PagerNode) object;
        container.removeView(node.getView());
        node.performDestroy();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        PagerNode node = (PagerNode) object;
        // ViewPager calls this repeatedly for the same item; the else branch re-asserts the flag,
        // which restores it after onPause cleared it.
        if (node != mCurrentItem) {
            if (mCurrentItem != null) {
                mCurrentItem.setPrimary(false);
            }
            node.setPrimary(true);
            mCurrentItem = node;
        } else if (mCurrentItem != null) {
            mCurrentItem.setPrimary(true);
        }
    }

    protected LayoutInflater getLayoutInflater() {
        return mInflater;
    }

    protected abstract PagerNode getItemPagerNode(int position);

    public void onResume() {
        if (mCurrentItem != null) {
            mCurrentItem.onFocusingChanged(true);
        }
    }

    public void onPause() {
        if (mCurrentItem != null) {
            mCurrentItem.setPrimary(false);
        }
    }

    /**
     * Destroys only the current node; other attached nodes are destroyed through destroyItem.
     */
    public void onDestroy() {
        if (mCurrentItem != null) {
            mCurrentItem.performDestroy();
        }
        mCurrentItem = null;
    }
}
