/*
 * Base class for dialog fragments. onCreateView styles the dialog window with no title, a
 * transparent background, and the gravity and alpha from overridable hooks. It then inflates the
 * subclass layout and calls initView, initData and initEvent in that order. onStart measures the
 * screen width and sizes the window to getDialogWidth with wrap-content height.
 */
package com.ixleria.ielts2019.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ixleria.ielts2019.utils.function.AppUtils;

public abstract class AbsDialogFragment extends DialogFragment {

    /**
     * The root view
     */
    private View mView;

    /**
     * 屏幕宽
     */
    protected int mScreenWidth;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 设置对话框外观
        // 通过Dialog获取Window对象
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        // 设置Gravity
        window.setGravity(getDialogGravity());
        // 设置背景透明
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置半透明度
        WindowManager.LayoutParams params = window.getAttributes();
        // The default of 1.0f leaves the window fully opaque; subclasses lower it for a
        // see-through dialog.
        params.alpha = getDialogAlpha();
        window.setAttributes(params);

        // attachToRoot is false because the DialogFragment attaches the returned view itself.
        mView = inflater.inflate(getLayoutId(), container, false);

        // init runs after mView is assigned, so subclass initView code can already use getmView().
        init();

        return mView;
    }

    /**
     * 初始化
     */
    private void init() {
        initView();
        initData();
        initEvent();
    }

    @Override
    public void onStart() {
        super.onStart();
        // 测量宽
        mScreenWidth = AppUtils.getScreenWidth(getActivity());
        // 设置大小
        getDialog().getWindow().setLayout((int) getDialogWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 获取根view
     */
    public View getmView() {
        return mView;
    }

    /**
     * 获取布局ID
     */
    protected abstract int getLayoutId();

    /**
     * 初始化view
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 此方法用于设置事件监听
     */
    protected abstract void initEvent();

    /**
     * 设置半透明度
     */
    protected float getDialogAlpha() {
        return 1.0f;
    }

    /**
     * 位置
     */
    protected int getDialogGravity() {
        return Gravity.CENTER;
    }

    /**
     * 获取对话框宽度
     */
    protected float getDialogWidth() {
        // The default is the full screen width. The int cast in onStart truncates fractional
        // widths, e.g. 0.8f * 1080 becomes 864.
        return mScreenWidth;
    }


}
