/*
 * Base for dialogs that wrap an Android Dialog. The constructor creates it with the style from
 * loadStyle, inflates getLayoutId into the content view, and then calls initView. These
 * overridable calls run from the superclass constructor, before any subclass field initializer or
 * constructor body, so subclasses bind views with bindViewId inside initView.
 */
package com.dramevel.koo_main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.dramevel.koo_main.R;

public abstract class BaseParentDialog {

    protected Dialog dialog;
    protected Context mContext;
    private View mContentView;

    public BaseParentDialog(Context context) {
        mContext = context;
        dialog = new Dialog(context, loadStyle());
        mContentView = LayoutInflater.from(context).inflate(getLayoutId(), null, false);
        setContentView(mContentView);
        initView();
    }

    protected int loadStyle() {
        return R.style.dialog;
    }

    public void setContentView(View v) {
        dialog.setContentView(v);
    }

    public void setWidthAndHeight(int width, int height) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // If the window has no attributes, the size request is ignored without error.
        if (lp != null) {
            lp.width = width;
            lp.height = height;
            window.setAttributes(lp);
        }
    }

    protected abstract void initView();

    public abstract int getLayoutId();

    public void show() {
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    public void hide() {
        dialog.hide();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T bindViewId(int id) {
        // The cast is unchecked, so a wrong type argument fails with ClassCastException where the
        // caller assigns the result, not here.
        return (T) mContentView.findViewById(id);
    }
}
