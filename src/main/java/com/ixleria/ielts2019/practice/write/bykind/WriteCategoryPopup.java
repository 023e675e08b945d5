/*
 * Builds a full-screen BasePopWindow holding a three-column grid of category labels backed by
 * WriteTaskLabelAdapter. The constructor builds the view tree once, and the popup is then shown
 * and hidden many times. showAt refreshes the highlighted label and drops the window below an
 * anchor view. hide, or a tap on bottomView, dismisses it. Label taps go to the
 * OnPopItemClickListener given to the constructor or set later, and dismissal is forwarded to the
 * stored dismiss listener.
 */
package com.ixleria.ielts2019.practice.write.bykind;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.model.WriteCategoryBean;
import com.ixleria.ielts2019.ui.pop.BasePopWindow;
import com.ixleria.ielts2019.ui.pop.OnPopItemClickListener;
import com.ixleria.ielts2019.utils.function.ToastUtil;

import java.util.ArrayList;

public class WriteCategoryPopup implements View.OnClickListener {

    private WriteTaskLabelAdapter adapter;

    private PopupWindow.OnDismissListener dismissListener;
       private Activity activity;
    BasePopWindow popWindow;
    private View contentView;

    private View bottomView;
    private RecyclerView recyclerView;


    /**
     * The selectedPosition argument is not applied here; the highlight is set each time showAt
     * runs.
     */
    public WriteCategoryPopup(Activity activity, int selectedPosition, ArrayList<WriteCategoryBean> writeCategoryBeans, OnPopItemClickListener clickListener, PopupWindow.OnDismissListener onDismissListener) {
        this.activity = activity;
        adapter = new WriteTaskLabelAdapter(activity, writeCategoryBeans);

        contentView = LayoutInflater.from(activity).inflate(R.layout.layout_write_task2_tab_select, null);
        recyclerView = contentView.findViewById(R.id.rcv_tab_lable);
        adapter.setOnItemClickListener(clickListener);
        // Three columns per row, so for example 7 categories fill rows of 3, 3 and 1.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        recyclerView.setAdapter(adapter);

        bottomView = contentView.findViewById(R.id.bottomView);
        bottomView.setOnClickListener(this);

        popWindow = new BasePopWindow(contentView
                , ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        popWindow.setTouchable(true);
        // Focusable lets the popup take key input while it is shown.
        popWindow.setFocusable(true);
        dismissListener = onDismissListener;
        // Returning false hands every touch on to the window's normal handling.
        popWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // Outside touches do not close the window, so a tap on bottomView or a call to hide is how
        // it closes.
        popWindow.setOutsideTouchable(false);
        // The wrapper reads dismissListener when the dismiss happens and skips the call if it is
        // null.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    public void setOnItemClickListener(OnPopItemClickListener clickListener) {
        if (adapter != null) {
            adapter.setOnItemClickListener(clickListener);
        }
    }

    @Override
    public void onClick(View v) {
        // Only bottomView registers this object as its click listener, so the default branch does
        // nothing.
        switch (v.getId()) {
            case R.id.bottomView:
                hide();
                break;
            default:
                break;
        }
    }


    public void showAt(Activity activity, View anc, int selectedPosition) {
        // With a null anchor, a centered toast is shown and the popup stays hidden.
        if (anc == null) {
            ToastUtil.showToast("没有找到控件ID", Gravity.CENTER);
            return;
        }
        if (adapter != null) {
            // Applied before showing so the grid opens with the current selection highlighted.
            adapter.setSelectedPosition(selectedPosition);
        }
        popWindow.setActivity(activity);
        popWindow.showAsDropDown(anc);

    }

    public void hide() {
        if (popWindow != null) {
            // Dismissing runs the onDismiss wrapper set in the constructor.
            popWindow.dismiss();
        }
    }

}
