/*
 * Base fragment that logs lifecycle steps under the tag FragmentLife, reports page start/end and
 * visibility changes to the analytics SDKs, and sets the background of the common toolbar. It
 * implements the BaseView loading-dialog and toast contract with one dialog, created lazily
 * against the host activity and reused. Navigation is borrowed from the host BaseActivity.
 */
package com.ixleria.ielts2019.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.dialog.LoadingDialog;
import com.ixleria.ielts2019.event.BaseView;
import com.ixleria.ielts2019.event.EventMessage;
import com.umeng.analytics.MobclickAgent;

@Instrumented
public abstract class BaseAutoSizeFragment extends Fragment implements View.OnClickListener, BaseView {

    protected View contentView;
    protected Toolbar toolbar;
    private LoadingDialog loadingDialog;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("FragmentLife", "onCreate:" + this.getClass().getSimpleName());
    }



    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();

        Log.i("FragmentLife", "onResume:" + this.getClass().getSimpleName());
        // The page name is the concrete class name; onPause ends the same page.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        VdsAgent.onFragmentPause(this);
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
    /**
     * Returns null when the host is not a BaseActivity or the fragment is detached. Either case
     * throws inside the try block, and the exception is caught here.
     */
    public Navigator getCommonOperation() {
        try {
            return ((BaseActivity) getActivity()).getCommonPperation();
        }catch (Exception e){
            return null;
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i("FragmentLife", "onActivityCreated:" + this.getClass().getSimpleName());

        // getView is null when onCreateView returned no view, and then toolbar stays null.
        if(getView() != null){
            toolbar = getView().findViewById(R.id.common_toolbar);
            if(toolbar != null){
                toolbar.setBackgroundResource(R.drawable.bg_toolbar);
            }
        }

    }

    @Override
    public void showLoading() {
        // Returns early when the fragment is detached or the host is finishing, so no dialog is
        // attached to a missing or closing window.
        if (getActivity() == null || getActivity().isFinishing())
            return;
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing())
            loadingDialog.show();
    }

    /**
     * Unlike showLoading, this sets the outside-touch cancel flag on every call, so it also
     * changes a dialog that showLoading created earlier.
     */
    public void showLoadingCancelable(boolean isCancelable) {
        if (getActivity() == null || getActivity().isFinishing())
            return;
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.setCanceledOnTouchOutside(isCancelable);
        if (!loadingDialog.isShowing())
            loadingDialog.show();
    }

    @Override
    public void toast(String msg) {
        // Delegates to the app-wide toast, which is centered and ignores null text.
        BaseApplication.toast(msg);
    }


    @Override
    public void handleMessage(EventMessage msg) {

    }



    @Override
    public void hideLoading() {
        if (getActivity() == null)
            return;
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        VdsAgent.onFragmentHiddenChanged(this, hidden);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);


        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);


    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideLoading();
    }
}
