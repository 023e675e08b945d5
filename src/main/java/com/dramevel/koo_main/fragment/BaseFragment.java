/*
 * Base for fragments whose view comes from a subclass layout id. onCreateView inflates that
 * layout, then calls initView, initData and initEvent in that order. Each pause, resume,
 * visibility-hint and hidden change is also reported to the GrowingIO agent.
 */
package com.dramevel.koo_main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

@Instrumented
public abstract class BaseFragment extends Fragment {
    private View mContentView;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initEvent();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,  @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        mContentView = layoutInflater.inflate(getLayoutId(), container, false);
        initView();
        initData();
        initEvent();
        return mContentView;
    }

    /**
     * Unchecked cast to whatever type the caller assigns to; it only works once onCreateView has
     * set mContentView, so subclasses call it from initView onward.
     */
    protected <T extends View> T bindViewId(int id) {
        return (T) mContentView.findViewById(id);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

}
