/*
 * Delays data loading for fragments inside a ViewPager until the page is both visible to the user
 * and has its view ready. setUserVisibleHint and onActivityCreated both call lazyLoad, because
 * either one can happen first. tryLoadData calls onFirstVisible the first time both conditions
 * hold and onVisible on later visits, and onResume also refreshes the page on screen. onInvisible
 * fires when a page that was shown is hidden. The view is inflated and bound in onCreateView, and
 * the bindings are released in onDestroyView.
 */
package com.ixleria.ielts2019.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixleria.ielts2019.event.BaseView;

/**
 * 对Fragment懒加载的封装, 用户 viewpager 加 fragment的情况
 */
public abstract class BaseViewPagerOfLazyLoadFragment extends BaseAutoSizeFragment implements BaseView {

    /** 是在用户可见状态下 */
    protected boolean visibleToUser;
    /** 标志位，View已经初始化完成 */
    protected boolean viewCreated;
    /** 是否已被加载过一次，第二次就不再去请求数据了 */
    protected boolean dataLoaded;
    /** 是否被展示过 */
    protected boolean hasBeenVisible;
    public View rootView;

    public Activity hostActivity;

    private Unbinder unbinder;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutResId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        hostActivity = getActivity();
        initViews();

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view is now ready. If the visible hint arrived earlier, its lazyLoad did nothing,
        // and this call performs the first load.
        viewCreated = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            hasBeenVisible = true;
            lazyLoad();
        } else {
            // onInvisible fires only for a page that was shown before, so an initial false hint
            // for an offscreen page does not trigger it.
            if (hasBeenVisible) {
                hasBeenVisible = false;
                onInvisible();
            }
        }
    }

    public void lazyLoad() {
        tryLoadData(false);
    }

    /**
     * Both flags are required. Example: page 2 is created offscreen (viewCreated true,
     * visibleToUser false) and loads nothing. When the user swipes to it, onFirstVisible runs and
     * dataLoaded becomes true, and later returns to the page call onVisible.
     */
    public void tryLoadData(boolean refresh) {
        if (visibleToUser && viewCreated) {
            if (dataLoaded) {
                onVisible();
            } else {
                onFirstVisible();
                // Set after onFirstVisible returns, so if it throws, dataLoaded stays false and
                // the next visible check tries the first load again.
                dataLoaded = true;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // hasBeenVisible is cleared when the page is hidden, so a resume refreshes only the page
        // currently shown.
        if (dataLoaded && hasBeenVisible) {
            onVisible();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        rootView = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        dataLoaded = false;
        if (unbinder != null) {
            // Bindings are released together with the view, and the field is nulled so a repeated
            // call does nothing.
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * 第一次可见时数据的加载（初始化）
     */
    protected abstract void onFirstVisible();

    /**
     * 布局设置
     */
    protected abstract int getLayoutResId();

    /**
     * 视图初始化
     */
    protected abstract void initViews();

    /**
     * 变为不可见
     */
    protected abstract void onInvisible();

    /**
     * 刷新数据
     */
    protected abstract void onVisible();

}
