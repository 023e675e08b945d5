/*
 * Bottom-anchored dialog with four score pickers, each offering 5 to 9 in half-point steps, whose
 * average, rounded to the nearest half point, is shown in the title as the target score. The
 * selected indices live in four position fields, updated by the pickers' listeners or by
 * setScores. Every change recomputes the title through computeTargetScore, which reads those
 * positions via getSelectedScores. Save hands the four chosen strings to OnScoreSelectListener.
 * Views exist only after onCreate, so setScores must run after the dialog is created.
 */
package com.ixleria.ielts2019.home.my.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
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
import com.ixleria.ielts2019.view.pickerview.ScrollPickerView;
import com.ixleria.ielts2019.view.pickerview.StringScrollPicker;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 选择目标分数弹窗
 */
public class SelectExamScoreDialog extends Dialog {


    /**
     * Bound by ButterKnife.bind in onCreate; every method that touches these views needs the
     * dialog to have been created first.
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
    @BindView(R.id.seletor_4)
    StringScrollPicker seletor4;

    @BindView(R.id.ll_selector_frame)
    LinearLayout llSelectorFrame;

    /**
     * Read only in onCreate; setScores and the picker listeners later replace the title text with
     * the computed target.
     */
    public String title;

    /**
     * May be null, in which case cancel and save just dismiss.
     */
    private OnScoreSelectListener listener;

    /**
     * 第一个seletor 选中的位置
     */
    protected int firstPosition = 0;

    /**
     * 第二个seletor 选中的位置
     */
    protected int secondPosition = 0;

    /**
     * 第三个seletor 选中的位置
     */
    protected int thirdPosition = 0;

    /**
     * 第四个seletor 选中的位置
     */
    protected int fourthPosition = 0;


    /**
     * 选中第一个列表的data
     */
    protected ArrayList<String> firstScoreOptions = new ArrayList<>(Arrays.asList("5", "5.5", "6", "6.5", "7", "7.5", "8", "8.5", "9"));
    /**
     * 选中第二个列表的data
     */
    protected ArrayList<String> secondScoreOptions = new ArrayList<>(Arrays.asList("5", "5.5", "6", "6.5", "7", "7.5", "8", "8.5", "9"));
    /**
     * 选中第三个列表的data
     */
    protected ArrayList<String> thirdScoreOptions = new ArrayList<>(Arrays.asList("5", "5.5", "6", "6.5", "7", "7.5", "8", "8.5", "9"));

    /**
     * 选中第四个列表的data
     */
    protected ArrayList<String> fourthScoreOptions = new ArrayList<>(Arrays.asList("5", "5.5", "6", "6.5", "7", "7.5", "8", "8.5", "9"));


    public SelectExamScoreDialog(@NonNull Context context) {
        super(context, R.style.dialog_selector);
        AppMethodBeat.i(54743);
        AppMethodBeat.o(54743);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(54744);
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_selecor_exam_target_scorse);
        ButterKnife.bind(this);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        // Applied only when the check on title passes; otherwise tv_title keeps the layout text
        // until setScores runs.
        if (com.blankj.utilcode.util.ObjectUtils.isNotEmpty(title)) {
            tvTitle.setText(title);
        }

        // No selected position is applied in onCreate; setScores is what moves the pickers and
        // first fills the title with a target.
        setPickerData();
        setPickerFrameHeight();

        // Listeners go on after the data is set, so each later selection updates its position
        // field and the title.
        bindPickerListeners();
        AppMethodBeat.o(54744);
    }

    /**
     * 设置StringScrollPicker 选择器的高度
     */
    private void setPickerFrameHeight() {
        AppMethodBeat.i(54745);
        try {
            // 2. 按固定的尺寸资源设置弹窗的高度
            int textItemHeight = 215; // 容器高度
            // Unlike the base dialog, the frame height is a fixed 215 units, looked up as
            // R.dimen.x215, rather than derived from a row count.
            int height = textItemHeight;
            String resname = "x" + height;
            // Reflection on R.dimen: a missing name is caught and printed, the frame keeps its
            // layout height, and the centre positions below are still set.
            Field resID = R.dimen.class.getDeclaredField(resname);
            int heightPixels = Integer.parseInt(resID.get(null).toString());

            int frameHeightInPixels = getContext().getResources().getDimensionPixelSize(heightPixels);

            // 3. 动态调整线性布局容器的高度
            android.view.ViewGroup.LayoutParams layoutParams = llSelectorFrame.getLayoutParams();
            layoutParams.height = frameHeightInPixels;
            llSelectorFrame.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 4. 设置选择器中心位置
        int midPosition = 2;
        seletor1.setCenterPosition(midPosition);
        seletor2.setCenterPosition(midPosition);
        seletor3.setCenterPosition(midPosition);
        seletor4.setCenterPosition(midPosition);

        AppMethodBeat.o(54745);
    }

    /**
     * 设置分数级
     */
    public void setScores(String second, String keepScore, String third, String mock) {
        AppMethodBeat.i(54746);

        //如果为 7.0 分 -> 7 分 , 7.5分 -> 7.5分
        if (TextUtils.isEmpty(second)) {
            second = "7";
            firstPosition = firstScoreOptions.indexOf("7");
        } else if (second.endsWith("0")) {
            second = second.charAt(0) + "";
        }
        if (TextUtils.isEmpty(keepScore)) {
            keepScore = "7";
            secondPosition = firstScoreOptions.indexOf("7");
        } else if (keepScore.endsWith("0")) {
            keepScore = keepScore.charAt(0) + "";
        }
        if (TextUtils.isEmpty(third)) {
            third = "7";
            thirdPosition = firstScoreOptions.indexOf("7");
        } else if (third.endsWith("0")) {
            third = third.charAt(0) + "";
        }
        if (TextUtils.isEmpty(mock)) {
            mock = "7";
            fourthPosition = firstScoreOptions.indexOf("7");
        } else if (mock.endsWith("0")) {
            mock = mock.charAt(0) + "";
        }

        // indexOf gives -1 for a value not in the list, which falls back to index 0, score 5. All
        // four lists hold the same strings, so firstScoreOptions serves every column; e.g. "6.5"
        // maps to index 3.
        firstPosition = firstScoreOptions.indexOf(second) < 0 ? 0 : firstScoreOptions.indexOf(second);
        secondPosition = firstScoreOptions.indexOf(keepScore) < 0 ? 0 : firstScoreOptions.indexOf(keepScore);
        thirdPosition = firstScoreOptions.indexOf(third) < 0 ? 0 : firstScoreOptions.indexOf(third);
        fourthPosition = firstScoreOptions.indexOf(mock) < 0 ? 0 : firstScoreOptions.indexOf(mock);

        // The pickers are only bound in onCreate, so calling setScores before the dialog is
        // created throws NullPointerException.
        seletor1.setSelectedPosition(firstPosition);
        seletor2.setSelectedPosition(secondPosition);
        seletor3.setSelectedPosition(thirdPosition);
        seletor4.setSelectedPosition(fourthPosition);
        // Recomputed from the positions just set, so the title matches the four pickers.
        String target = computeTargetScore();
        tvTitle.setText("目标分数：" + target);
        AppMethodBeat.o(54746);
    }

    /**
     * 获取选择的分数集合
     */
    public ArrayList<String> getSelectedScores() {
        AppMethodBeat.i(54747);
        ArrayList<String> result = new ArrayList<>();
        // Each position indexes its own list, and a position outside that list throws
        // IndexOutOfBoundsException, so positions must stay within 0..8 for the nine built-in
        // options.
        result.add(firstScoreOptions.get(firstPosition));
        result.add(secondScoreOptions.get(secondPosition));
        result.add(thirdScoreOptions.get(thirdPosition));
        result.add(fourthScoreOptions.get(fourthPosition));

        AppMethodBeat.o(54747);
        return result;

    }

    /**
     * 设置PickerData data
     */
    protected void setPickerData() {
        AppMethodBeat.i(54748);

        // A picker position and a list index refer to the same entry, which getSelectedScores
        // relies on when it maps positions back to strings.
        seletor1.setData(firstScoreOptions);
        seletor2.setData(secondScoreOptions);
        seletor3.setData(thirdScoreOptions);
        seletor4.setData(fourthScoreOptions);

        AppMethodBeat.o(54748);
    }

    /**
     * 设置选择的监听
     */
    protected void bindPickerListeners() {
        AppMethodBeat.i(54749);
        // Each listener stores the picker's new index and refreshes the title, so the title always
        // reflects the current four selections.
        seletor1.setOnSelectedListener(new ScrollPickerView.OnSelectedListener() {
            @Override
            public void onSelected(ScrollPickerView scrollPickerView, int position) {
                AppMethodBeat.i(54758);
                firstPosition = position;
                String target = computeTargetScore();
                tvTitle.setText("目标分数：" + target);
                AppMethodBeat.o(54758);
            }
        });
        seletor2.setOnSelectedListener(new ScrollPickerView.OnSelectedListener() {
            @Override
            public void onSelected(ScrollPickerView scrollPickerView, int position) {
                AppMethodBeat.i(54770);
                secondPosition = position;
                computeTargetScore();
                String target = computeTargetScore();
                tvTitle.setText("目标分数：" + target);
                AppMethodBeat.o(54770);
            }
        });
        seletor3.setOnSelectedListener(new ScrollPickerView.OnSelectedListener() {
            @Override
            public void onSelected(ScrollPickerView scrollPickerView, int position) {
                AppMethodBeat.i(54755);
                thirdPosition = position;
                computeTargetScore();
                String target = computeTargetScore();
                tvTitle.setText("目标分数：" + target);
                AppMethodBeat.o(54755);
            }
        });
        seletor4.setOnSelectedListener(new ScrollPickerView.OnSelectedListener() {
            @Override
            public void onSelected(ScrollPickerView scrollPickerView, int position) {
                AppMethodBeat.i(54767);
                fourthPosition = position;
                computeTargetScore();

                String target = computeTargetScore();
                tvTitle.setText("目标分数：" + target);
                AppMethodBeat.o(54767);
            }
        });
        AppMethodBeat.o(54749);
    }


    @Override
    public void onBackPressed() {
        AppMethodBeat.i(54750);
        // Back dismisses without calling onCancel.
        dismiss();
        AppMethodBeat.o(54750);
    }

    public void setOnScoreSelectListener(OnScoreSelectListener listener) {
        this.listener = listener;
    }


    @OnClick({R.id.tv_cancel, R.id.tv_save})
    public void onViewClicked(View view) {
        AppMethodBeat.i(54751);
        // With a listener set, neither branch dismisses; onCancel and onSave receive the dialog
        // and must close it themselves.
        switch (view.getId()) {
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.onCancel(this);
                } else {
                    dismiss();
                }
                break;
            case R.id.tv_save:
                // A new list of the four selected strings is built on each save tap, even when no
                // listener will receive it.
                ArrayList<String> result = getSelectedScores();
                if (listener != null) {
                    listener.onSave(this, result);
                } else {
                    dismiss();
                }
                break;
        }
        AppMethodBeat.o(54751);
    }

    /**
     * 计算目标分数
     */
    public String computeTargetScore() {
        AppMethodBeat.i(54752);
        ArrayList<String> selectedScores = getSelectedScores();
        // The built-in option strings always parse; any entry added to the protected lists must be
        // numeric too, or parseDouble throws.
        double sum = Double.parseDouble(selectedScores.get(0)) + Double.parseDouble(selectedScores.get(1))
                + Double.parseDouble(selectedScores.get(2)) + Double.parseDouble(selectedScores.get(3));
        double pingjun = sum / 4.0;
        double result_int = Math.floor(pingjun);
        double result_xiaoshu = pingjun - result_int;
        // The average is split into whole and fraction parts, and the fraction is rounded to the
        // nearest half: below 0.25 drops, 0.25 up to 0.75 becomes 0.5, and 0.75 or more carries.
        // E.g. 6, 6.5, 7, 7 sum to 26.5, average 6.625, fraction 0.625, giving 6.5; 6, 7, 7, 7
        // average 6.75 and give 7.0.
        if (result_xiaoshu < 0.25) {
            result_xiaoshu = 0.0;
        } else if (result_xiaoshu >= 0.25 && result_xiaoshu < 0.75) {
            result_xiaoshu = 0.5;
        } else if (result_xiaoshu >= 0.75) {
            result_xiaoshu = 1.0;
        }
        // The two doubles are added before the string concatenation, so the text uses Double
        // formatting and a whole score reads "7.0", not "7".
        String score = result_int + result_xiaoshu + "";
        AppMethodBeat.o(54752);
        return score;
    }

    public interface OnScoreSelectListener {
        /**
         * 保存回调
         *
         * @param dialog
         * @param result
         */
        void onSave(Dialog dialog, ArrayList<String> result);

        /**
         * 取消回调
         *
         * @param dialog
         */
        void onCancel(Dialog dialog);
    }
}
