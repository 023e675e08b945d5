/*
 * Shows and edits the user's exam target, an exam date and a target score. initData creates the
 * presenter and asks it to load the target. Results come back as EventMessages to handleMessage,
 * which stores the response and fills both text views, or reloads after a successful submit.
 * Tapping either text view opens a date or score picker, and its save callback submits the choice
 * through the presenter. onDestroy detaches and drops the presenter.
 */
package com.ixleria.ielts2019.home.my.userinfo;

import android.app.Dialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ObjectUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.BaseAutoSizeActivity;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.home.my.dialog.DatePickerDialog;
import com.ixleria.ielts2019.home.my.dialog.SelecortBaseDialog;
import com.ixleria.ielts2019.home.my.dialog.SelectExamScoreDialog;
import com.ixleria.ielts2019.home.my.userinfo.presenter.UserExamTargetPresenter;
import com.ixleria.ielts2019.model.UserExamTargetResponse;
import com.ixleria.ielts2019.utils.function.DateUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class UserExamTargetActivit extends BaseAutoSizeActivity {

    /**
     * These view fields are assigned by the binding class when the layout is bound and set back to
     * null by its unbind.
     */
    @BindView(R.id.tv_user_exam_target_scores)
    TextView tvUserExamTargetScores;
    @BindView(R.id.tv_user_exam_target_time)
    TextView tvUserExamTargetTime;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    /**
     * Created lazily by initPresenter and cleared in onDestroy, so code that may run around those
     * points checks it for null.
     */
    private UserExamTargetPresenter presenter;
    /**
     * Last loaded target: it fills the text views and also seeds the score picker's initial
     * values.
     */
    private UserExamTargetResponse examTargetResponse;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_user_exam_target;
    }

    @Override
    public void initView() {
        // Each AppMethodBeat.i call is matched by an AppMethodBeat.o with the same number before
        // the method returns, bracketing the method for Matrix tracing.
        AppMethodBeat.i(54997);
        getCommonPperation().setTitle("考试目标");
        // Both fields show the placeholder until a load succeeds and refreshExamTarget replaces
        // it.
        tvUserExamTargetTime.setText(getString(R.string.qingxuanze));
        tvUserExamTargetScores.setText(getString(R.string.qingxuanze));
        AppMethodBeat.o(54997);
    }


    @Override
    public void initData() {
        AppMethodBeat.i(54998);
        // The presenter must exist and be attached before the load request is sent.
        initPresenter();
        presenter.loadUserExamTarget();//用户考试目标接口
        AppMethodBeat.o(54998);
    }

    private void initPresenter() {
        AppMethodBeat.i(54999);
        // The null check keeps repeated calls from creating a second presenter and attaching the
        // view twice.
        if (presenter == null) {
            presenter = new UserExamTargetPresenter();
            presenter.attachView(this);
        }
        AppMethodBeat.o(54999);
    }

    @Override
    public void handleMessage(EventMessage message) {
        AppMethodBeat.i(55000);
        super.handleMessage(message);

        switch (message.type) {
            case 903008://考试目标提交失败
                toast("更新失败!");
                break;
            case 903007://考试目标提交成功
                //重新加载用户考试目标
                if (presenter != null) presenter.loadUserExamTarget();
                break;
            case 903009://考试目标加载成功
                // This cast relies on the success event carrying a UserExamTargetResponse as its
                // data.
                examTargetResponse = (UserExamTargetResponse) message.data;
                refreshExamTarget();
                break;
        }
        AppMethodBeat.o(55000);
    }

    private void refreshExamTarget() {
        AppMethodBeat.i(55001);
        // If the response or its obj is null, both views keep whatever text they already show; an
        // empty time or score falls back to the placeholder.
        if (examTargetResponse != null && examTargetResponse.getObj() != null) {
            tvUserExamTargetTime.setText(ObjectUtils.isEmpty(examTargetResponse.getObj().getExamTime()) ?
                    getString(R.string.qingxuanze) : examTargetResponse.getObj().getExamTime());
            // Appending an empty string turns the score into text, whatever type getTargetScore
            // returns.
            tvUserExamTargetScores.setText(ObjectUtils.isEmpty(examTargetResponse.getObj().getTargetScore()) ?
                    getString(R.string.qingxuanze) : examTargetResponse.getObj().getTargetScore() + "");
        }
        AppMethodBeat.o(55001);
    }

    @OnClick({R.id.tv_user_exam_target_time, R.id.tv_user_exam_target_scores})
    public void onViewClicked(View view) {
        AppMethodBeat.i(55002);
        switch (view.getId()) {
            case R.id.tv_user_exam_target_time://考试时间
                showExamDateDialog();
                break;
            case R.id.tv_user_exam_target_scores://目标分数
                showTargetScoreDialog();
                break;
        }
        AppMethodBeat.o(55002);
    }


    private void showExamDateDialog() {
        AppMethodBeat.i(55003);
        // Picker with three wheel columns, five rows visible in each.
        DatePickerDialog datePicker = new DatePickerDialog(this);
        datePicker.setTitle("考试时间");
        datePicker.setColumnCount(3);
        datePicker.setVisibleItemCount(5);
        datePicker.setOnActionListener(new SelecortBaseDialog.SelectDialogListener() {
            @Override
            public void cancleClick(Dialog dialog) {
                AppMethodBeat.i(55009);
                dialog.dismiss();
                AppMethodBeat.o(55009);
            }

            @Override
            public void saveClick(Dialog dialog, String dateTime) {
                AppMethodBeat.i(55010);
                // A date that fails isValidDate only shows a toast and leaves the dialog open; a
                // valid one is submitted with empty strings for the four score arguments.
                if (DateUtil.isValidDate(dateTime)) {
                    presenter.submitExamTarget(dateTime, "", "", "", "");
                    dialog.dismiss();
                } else {
                    toast("不能设置过去日期");
                }
                AppMethodBeat.o(55010);
            }
        });
        datePicker.setCancelable(true);
        datePicker.show();
        // The dialog is reported to VdsAgent after show has run.
        VdsAgent.showDialog((Dialog) datePicker);
        AppMethodBeat.o(55003);
    }


    private void showTargetScoreDialog() {
        AppMethodBeat.i(55004);
        SelectExamScoreDialog scoreDialog = new SelectExamScoreDialog(this);
        scoreDialog.setCancelable(true);
        scoreDialog.setOnScoreSelectListener(new SelectExamScoreDialog.OnScoreSelectListener() {
            @Override
            public void onCancel(Dialog dialog) {
                AppMethodBeat.i(54995);
                dialog.dismiss();
                AppMethodBeat.o(54995);
            }

            @Override
            public void onSave(Dialog dialog, ArrayList<String> scores) {
                AppMethodBeat.i(54996);
                // The save path reads scores by index 0 to 3, so the list must hold at least four
                // entries.
                scoreDialog.computeTargetScore();
                // Recreates the presenter if it has been cleared, so the submit call has one to
                // use.
                if (presenter == null) initPresenter();
                presenter.submitExamTarget("", scores.get(0), scores.get(1), scores.get(2), scores.get(3));
                dialog.dismiss();
                AppMethodBeat.o(54996);
            }
        });
        scoreDialog.show();
        VdsAgent.showDialog((Dialog) scoreDialog);

        // Scores are preset after show; with no target score loaded, all four are set to null.
        if (null != examTargetResponse && examTargetResponse.getObj() != null && examTargetResponse.getObj().getTargetScore() != null) {
            scoreDialog.setScores(examTargetResponse.getObj().getListening(), examTargetResponse.getObj().getReading(),
                    examTargetResponse.getObj().getWriting(), examTargetResponse.getObj().getOral());
        } else {
            scoreDialog.setScores(null, null, null, null);
        }
        AppMethodBeat.o(55004);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(55005);
        super.onDestroy();
        // Detaching here stops the presenter from delivering results to a destroyed activity, and
        // nulling it makes later null checks skip work.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        AppMethodBeat.o(55005);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Passes each focus change to the tracer along with this activity.
        AppMethodBeat.at(this, hasFocus);
    }
}
