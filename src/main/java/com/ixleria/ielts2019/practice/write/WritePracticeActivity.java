/*
 * Shows one writing question and gives access to its teacher model essay. initData takes the
 * question and exam data from the launch bundle; initView fills the title, date, category and
 * subject, renders the HTML stem or an empty view, and starts a model-essay load when the stem is
 * shown. The load goes through the presenter, and its result comes back as an event to
 * handleMessage, which caches the essay in modelEssays. The first result while the bottom bar is
 * hidden only reveals the bar; later results, or a tap with a cached essay, open the model essay
 * screen.
 */
package com.ixleria.ielts2019.practice.write;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.ixleria.downLoad.ielts.ExamData;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.BaseAutoSizeActivity;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.model.TeacherModelEssaysBean;
import com.ixleria.ielts2019.model.WriteQuestionListBean;
import com.ixleria.ielts2019.practice.question.render.HtmlStemRenderer;
import com.ixleria.ielts2019.practice.presenter.WriteQuestionPresenterBase;
import com.ixleria.ielts2019.practice.presenter.WriteQuestionPresenter;
import com.ixleria.ielts2019.utils.DateUtils;
import com.ixleria.ielts2019.utils.function.ToastUtil;
import com.ixleria.ielts2019.utils.function.AppUtils;
import com.ixleria.ielts2019.view.EmptyView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 写作详情
 */

public class WritePracticeActivity extends BaseAutoSizeActivity {
    public static String TASK1_TAG = "Task1";
    public static String TASK2_TAG = "Task2";

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;

    @BindView(R.id.tv_show_model_essays)
    TextView tvShowModelEssays;

    @BindView(R.id.tv_write_question_category)
    TextView tvWriteQuestionCategory;

    @BindView(R.id.tv_write_question_subject)
    TextView tvWriteQuestionSubject;

    @BindView(R.id.tv_write_question_date)
    TextView tvWriteQuestionDate;

    @BindView(R.id.htmlLl)
    LinearLayout htmlLl;

    @BindView(R.id.nsl_html_show)
    NestedScrollView nslHtmlShow;

    @BindView(R.id.rl_bottom_show)
    RelativeLayout rlBottomShow;

    @BindView(R.id.empty_view)
    EmptyView emptyView;

    /**
     * Set only in initData from the bundle; initView and showModelEssays read it, so initData has
     * to run before them.
     */
    private WriteQuestionListBean writeQuestion;
    private ExamData examData;
    private WriteQuestionPresenterBase presenter;
    /**
     * Cache of the last loaded essay; once set, showModelEssays opens the essay screen without
     * another network load.
     */
    private TeacherModelEssaysBean modelEssays;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_write_practice;
    }

    @Override
    public void initView() {
        AppMethodBeat.i(57674);
        // Keeps the screen on while this window is shown, so the display does not sleep during
        // long reading.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (null != writeQuestion) {
            String title = writeQuestion.getWriteQuestionType();
            if (TextUtils.isEmpty(title)) {
                getCommonPperation().setTitle("写作详情");
            } else {
                getCommonPperation().setTitle(title);
            }

            // A create time of 0 is treated as unset and shows the placeholder text instead of a
            // formatted date.
            String createTime = "未知";
            if (writeQuestion.getQuestionCreateTime() != 0) {
                createTime = DateUtils.formatDate(writeQuestion.getQuestionCreateTime());
            }
            tvWriteQuestionDate.setText(createTime);

            String category = writeQuestion.getWriteQuestionCategory();
            if (!TextUtils.isEmpty(category)) {
                tvWriteQuestionCategory.setText(category);
                tvWriteQuestionCategory.setVisibility(View.VISIBLE);
            } else {
                tvWriteQuestionCategory.setVisibility(View.GONE);
            }

            String subject = writeQuestion.getWriteQuestionSubject();
            if (!TextUtils.isEmpty(subject)) {
                tvWriteQuestionSubject.setText(subject);
                tvWriteQuestionSubject.setVisibility(View.VISIBLE);
            } else {
                tvWriteQuestionSubject.setVisibility(View.GONE);
            }
        }

        // Any link in this chain may be null; the stem is rendered only when all of them exist and
        // the stem text is non-empty, otherwise the scroll area is hidden and the empty view
        // shown.
        if(examData != null && examData.getObj() != null && examData.getObj().getQuestionInfo() != null && examData.getObj().getQuestionInfo().getQuestion() != null && !TextUtils.isEmpty(examData.getObj().getQuestionInfo().getQuestion().getStem())){
            nslHtmlShow.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            HtmlStemRenderer stemRenderer = new HtmlStemRenderer(this);
            stemRenderer.renderHtml(htmlLl, examData.getObj().getQuestionInfo().getQuestion().getStem());
        }else {
            nslHtmlShow.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

        // throttleFirst passes the first tap and drops any others in the following second, so two
        // taps 300 ms apart start only one load or open the essay screen once.
        RxView.clicks(tvShowModelEssays).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                AppMethodBeat.i(57680);
                showModelEssays();
                AppMethodBeat.o(57680);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

        // The empty view is visible only when no stem was rendered, so the essay is fetched up
        // front only for questions that have a stem.
        if (emptyView.getVisibility() != View.VISIBLE) {
            showModelEssays();
        }
        AppMethodBeat.o(57674);
    }


    @Override
    public void initData() {
        AppMethodBeat.i(57675);
        if (mBundle != null) {
            writeQuestion = (WriteQuestionListBean) mBundle.getSerializable("WritePractiseJumpDetailsData");
            examData = (ExamData) mBundle.getSerializable("ExamData");

        }
        AppMethodBeat.o(57675);
    }
    /**
     * Creates and attaches the presenter once; later calls reuse it, and onDestroy detaches it.
     */
    private void initPresenter() {
        AppMethodBeat.i(57676);
        if (presenter == null) {
            presenter = new WriteQuestionPresenter();
            presenter.attachView(this);
        }
        AppMethodBeat.o(57676);
    }

    @Override
    public void handleMessage(EventMessage message) {
        AppMethodBeat.i(57677);
        super.handleMessage(message);
        // 902304 carries a TeacherModelEssaysBean in message.data, while 902305 brings no essay.
        // Both check the bottom bar: while it is hidden, a missing essay shows nothing and a found
        // one is only cached and the bar revealed; once it is visible, the user gets the no-essay
        // toast or the essay screen.
        switch (message.code) {
            case 902305:
                if (rlBottomShow.getVisibility() == View.VISIBLE) {
                    ToastUtil.showToast("暂无高分范文", Gravity.CENTER);
                }

                break;
            case 902304:
                if (rlBottomShow.getVisibility() == View.VISIBLE) {
                    modelEssays = (TeacherModelEssaysBean) message.data;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("WritePractiseTeacherModelEssays", modelEssays);
                    getCommonPperation().startActivity(WritePracticeModelEssaysActivty.class, bundle);
                } else {
                    modelEssays = (TeacherModelEssaysBean) message.data;
                    rlBottomShow.setVisibility(View.VISIBLE);
                }
                break;

        }
        AppMethodBeat.o(57677);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(57678);
        super.onDestroy();
        if(presenter != null) {
            presenter.detachView();
        }
        AppMethodBeat.o(57678);
    }

    /**
     * With no cached essay it loads one through the presenter, creating the presenter if needed,
     * or shows a no-network toast when offline; the result arrives later in handleMessage. With a
     * cached essay it passes it in the bundle under the key the essay screen reads.
     */
    public void showModelEssays() {
        AppMethodBeat.i(57679);
        if (modelEssays == null) {
            if (presenter == null) {
                initPresenter();
            }
            if (!AppUtils.isNetworkAvailable()) {
                ToastUtil.showToast("无网络", Gravity.CENTER);
            } else {
                presenter.loadEssayDetail(writeQuestion.getQuestionCode());
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("WritePractiseTeacherModelEssays", modelEssays);
            getCommonPperation().startActivity(WritePracticeModelEssaysActivty.class, bundle);
        }
        AppMethodBeat.o(57679);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
