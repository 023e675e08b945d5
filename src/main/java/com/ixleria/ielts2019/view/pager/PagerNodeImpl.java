/*
 * Page card that first shows an empty FrameLayout and asks the engine for its render type. Once a
 * RenderFactory arrives, it swaps in the view of the PagerRender that the factory yields, then
 * asks the engine for page data. Engine results come back through the LoadCallback methods and
 * reach the render once it exists. On destroy it releases the render, cancels loading for its
 * position and clears its references.
 */
package com.ixleria.ielts2019.view.pager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import net.ixleria.lib.net.IxleriaException;

/**
 * 根据接口返回值，创建不同的实现
 */
public class PagerNodeImpl extends PagerNode implements PagerNodeDataLoader.LoadCallback {
    private LayoutInflater mInflater;
    private PagerRender mRender;
    private Object mData;
    private PagerEngine mEngine;
    private Object mRenderTypeData;

    public PagerNodeImpl(PagerEngine engine) {
        this.mEngine = engine;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onCreate() {
    }

    /**
     * 先创建 FrameLayout 作为容器，类型数据返回后再填充具体视图
     */
    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, int position) {
        mInflater = inflater;
        FrameLayout frameLayout = new FrameLayout(container.getContext());
        frameLayout.setWillNotDraw(false);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return frameLayout;
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        // 如果当前参数为空,使用当前的类来加载
        if (mRenderTypeData==null){
            // The card passes itself as callback, so the engine answers through
            // onPagerNodeTypeSuccess.
            mEngine.LoadRenderType(getPosition(), this);
        } else {
            onPagerNodeTypeSuccess(mRenderTypeData);
        }

    }

    @Override
    public void onPagerNodeError(IxleriaException e) {
        if (mRender != null) {
            mRender.onDataLoadError(e);
        }
    }

    @Override
    public void onPagerNodeLoadSuccess(Object data) {
        if (mRender != null) {
            mRender.onDataLoadSuccess(data);
        }
    }

    @Override
    public void onPagerNodeLoading() {
        if (mRender != null) {
            mRender.onDataLoading();
        }
    }

    @Override
    public void onPagerNodeTypeSuccess(Object data) {
        // A view is built only when no type was cached yet.
        if(mRenderTypeData ==null){
            ViewGroup container = (ViewGroup) getView();
            View view = onCreateDataView(mInflater, container, data);//生成Render
            // Drops whatever the container holds before adding the render's view.
            container.removeAllViews();
            container.addView(view);
            container.clearChildFocus(view);
        }
        mRenderTypeData = data;
    }

    /**
     * 根据类型数据创建Render并生成视图
     */
    protected View onCreateDataView(LayoutInflater l, ViewGroup container, Object data) {
        if (data instanceof RenderFactory) {
            mRender = ((RenderFactory) data).getRender();
            mRender.onCreate(mEngine);
            View view = mRender.onCreateView(l, container, data);
            // Requests data through the engine unless data is already held, in which case it goes
            // straight to the render.
            if (mData == null) {//请求数据接口
                mEngine.loadData(getPosition(), this);
            } else {
                onPagerNodeLoadSuccess(mData);
            }
            // A render made while this card is already current is resumed here, since an earlier
            // focus change found no render to forward to.
            if(isPrimary()){
                mRender.onResume();
            }

            return view;
        } else {
            return null;
        }
    }

    @Override
    protected void onFocusingChanged(boolean focusing) {
        if (mRender != null) {
            if (focusing) {
                mRender.onResume();
            } else {
                mRender.onPause();
            }
        }
    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        if (mRender != null) {
            mRender.onDestroy();
        }
        mRender = null;
        // Must run before mEngine is cleared below.
        mEngine.removeDataLoader(getPosition());
        mRenderTypeData = null;
        mInflater = null;
        mEngine = null;
        // The stored view is cleared last, after the render has been destroyed.
        super.onDestroy();
    }

}
