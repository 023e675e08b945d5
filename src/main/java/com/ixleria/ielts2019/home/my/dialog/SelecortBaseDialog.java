/*
 * Abstract bottom-anchored picker dialog with up to three StringScrollPicker columns and cancel
 * and save buttons. Callers set the title, column count, visible row count and starting positions
 * before the dialog is created. onCreate then binds the views, lets the subclass fill the pickers
 * through setupData, applies the column and row settings, and finally lets the subclass attach
 * its own picker listeners. On save, the subclass's getSelectedText string is handed to
 * SelectDialogListener; with no listener set, either button just dismisses.
 */
package com.ixleria.ielts2019.home.my.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.view.pickerview.StringScrollPicker;

import java.lang.reflect.Field;
import java.util.ArrayList;

abstract public class SelecortBaseDialog extends Dialog {

    /**
     * These views are assigned by ButterKnife.bind in onCreate and are null before it, so any code
     * that touches them must run after the dialog is created.
     */
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.seletor_1)
    StringScrollPicker seletor1;
    @BindView(R.id.seletor_2)
    StringScrollPicker seletor2;
    @BindView(R.id.seletor_3)
    StringScrollPicker seletor3;
    @BindView(R.id.ll_selector_frame)
    LinearLayout llSelectorFrame;
    /**
     * 显示的列数
     */
    protected int columnCount = 1;
    /**
     * 每列显示的条目数
     */
    protected int visibleItemCount = 3;

    //第一个seletor 选中的位置
    protected int firstPosition = 0;

    //第二个seletor 选中的位置
    protected int secondPosition = 0;

    //第三个seletor 选中的位置
    protected int thirdPosition = 0;

    /**
     * Read only in onCreate, so a title passed to setTitle after the dialog has been created is
     * never shown.
     */
    public String title;

    //选中第一个列表的data
    protected ArrayList<String> firstItems;
    //选中第二个列表的data
    protected ArrayList<String> secondItems;
    //选中第三个列表的data
    protected ArrayList<String> thirdItems;


    //点击取消和保存的事件回调接口
    private SelectDialogListener listener;


    public SelecortBaseDialog(@NonNull Context context) {
        // Every instance uses the dialog_selector style; width and gravity are adjusted later in
        // onCreate.
        super(context, R.style.dialog_selector);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; Android throws if the content
        // is already set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_selecor_time);
        // Binding right after setContentView makes the @BindView fields and the @OnClick handler
        // usable by every step that follows.
        ButterKnife.bind(this);
        // The window's attributes object is edited in place to stretch the window to full width
        // and anchor it to the bottom.
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;

        // TODO: 初始化数据的时候，需要确定几列的显示data
        if (com.blankj.utilcode.util.ObjectUtils.isNotEmpty(title)) {
            // The text changes only when the check on title passes; otherwise tv_title keeps the
            // layout's own text.
            tvTitle.setText(title);
        }

        // setupData runs first so a subclass can fill data and set columnCount, visibleItemCount
        // or positions before they are clamped and applied below.
        setupData();

        updateColumnVisibility();

        // Applies the row count, frame height, centre index and stored selected positions, so it
        // must follow setupData.
        updatePickerLayout();

        // Listeners are attached last, after the selected positions have been pushed to the
        // pickers.
        bindListeners();


    }

    /**
     * 设置点击事件监听
     */
    protected abstract void bindListeners();

    /**
     * 初始化绑定的data
     */
    protected abstract void setupData();

    /**
     * 显示条目数与列数
     */
    private void updatePickerLayout() {
        // 验证显示项数是否合法（最小3项，最大10项）
        if (visibleItemCount < 3) visibleItemCount = 3;
        // Clamped again because subclasses can write visibleItemCount directly and skip the
        // clamping setter; 12 becomes 10, and 1 becomes 3.
        if (visibleItemCount > 10) visibleItemCount = 10;

        seletor1.setVisibleItemCount(visibleItemCount);
        seletor2.setVisibleItemCount(visibleItemCount);
        seletor3.setVisibleItemCount(visibleItemCount);

        try {
            // 2. 根据选择器的显示项数，设置弹窗的高度
            int textItemHeight = 42; // 每个条目高度
            // Each row counts as 42 units, so 5 rows give 210 and the lookup uses R.dimen.x210;
            // the clamped range gives 126 to 420.
            int height = visibleItemCount * textItemHeight;
            String resname = "x" + height;
            // The dimension is found by field name through reflection. If R.dimen lacks that name,
            // the exception is caught and printed, the frame keeps its layout height, and the
            // steps below still run.
            Field resID = R.dimen.class.getDeclaredField(resname);
            // The static field holds a dimension resource ID, which getDimensionPixelSize then
            // turns into pixels.
            int heightPixels = Integer.parseInt(resID.get(null).toString());

            int frameHeightInPixels = getContext().getResources().getDimensionPixelSize(heightPixels);

            // 3. 动态调整线性布局容器的高度
            android.view.ViewGroup.LayoutParams layoutParams = llSelectorFrame.getLayoutParams();
            layoutParams.height = frameHeightInPixels;
            llSelectorFrame.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 4. 设置选择器中心位置为条目个数的1/2
        int midPosition = visibleItemCount / 2;
        // Integer division: 3 rows centre on index 1, 4 or 5 rows on index 2, and 10 rows on index
        // 5.
        seletor1.setCenterPosition(midPosition);
        seletor2.setCenterPosition(midPosition);
        seletor3.setCenterPosition(midPosition);

        // 5. 设置选中位置
        seletor1.setSelectedPosition(firstPosition);
        // The positions are passed as stored; the setters do no range check against the picker
        // data.
        seletor2.setSelectedPosition(secondPosition);
        seletor3.setSelectedPosition(thirdPosition);

    }

    /**
     * 显示的列数
     */
    protected void updateColumnVisibility() {
        // 验证列数是否合法（最小1列，最大3列）
        if (columnCount < 1) {
            columnCount = 1;
        }
        // Clamped to 1..3, so 0 becomes 1 and 5 becomes 3.
        if (columnCount > 3) {
            columnCount = 3;
        }

        // Columns are only switched to VISIBLE here; those beyond columnCount keep the visibility
        // given by the layout.
        if (columnCount >= 1) {
            seletor1.setVisibility(View.VISIBLE);
        }
        if (columnCount >= 2) {
            seletor2.setVisibility(View.VISIBLE);
        }
        if (columnCount >= 3) {
            seletor3.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onBackPressed() {
        // Back dismisses directly and does not call the listener's cancelClick.
        dismiss();
    }

    public void setTitle(String title) {
        if (com.blankj.utilcode.util.ObjectUtils.isNotEmpty(title)) {
            this.title = title;
        }
    }

    /**
     * 设置列数
     */
    public void setColumnCount(int column) {
        // Stored unclamped; updateColumnVisibility clamps it during onCreate.
        this.columnCount = column;
    }

    /**
     * 设置总共展示的条目
     */
    public void setVisibleItemCount(int count) {
        // Clamped to 3..10 on entry, e.g. 2 becomes 3 and 15 becomes 10.
        if (count < 3) {
            count = 3;
        }
        if (count > 10) {
            count = 10;
        }
        visibleItemCount = count;
    }

    /**
     * 设置取消点击,完成点击的回调
     */

    public void setOnActionListener(SelectDialogListener listener) {
        this.listener = listener;
    }


    @OnClick({R.id.tv_cancel, R.id.tv_save})
    public void onViewClicked(View view) {
        // When a listener is set, neither button dismisses the dialog; the listener receives the
        // dialog and must dismiss it itself.
        switch (view.getId()) {
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.cancleClick(this);
                } else {
                    dismiss();
                }
                break;
            case R.id.tv_save:
                // getSelectedText is called on every save tap, even when no listener will receive the
                // result.
                String result = getSelectedText();
                if (listener != null) {
                    listener.saveClick(this, result);
                } else {
                    dismiss();
                }

                break;
        }
    }

    /**
     * 获取拼接的数据
     */
    protected abstract String getSelectedText();


    public void setFirstPosition(int firstPosition) {
        // In this class the stored index reaches the picker only in updatePickerLayout during
        // onCreate, so setting it afterwards does not move the picker.
        this.firstPosition = firstPosition;
    }

    public void setSecondPosition(int secondPosition) {
        this.secondPosition = secondPosition;
    }

    public void setThirdPosition(int thirdPosition) {
        this.thirdPosition = thirdPosition;
    }

    /*--------------------------- 监听回调接口 ---------------------------*/

    public interface SelectDialogListener {

        /**
         * 保存回调,返回结果
         */
        void saveClick(Dialog dialog, String result);

        /**
         * 取消回调
         */

        void cancleClick(Dialog dialog);
    }
}
