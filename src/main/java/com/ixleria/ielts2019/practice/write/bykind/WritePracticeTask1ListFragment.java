/*
 * Shows one category's Task 1 writing questions in a RecyclerView and opens a question when it is
 * tapped. The list arrives in the fragment arguments, wrapped in a ListResponseModel under the key
 * "data", and is read back in onActivityCreated after onCreateView has found the views. A tap goes
 * from the adapter's onQuestionClick to openQuestionDetail, which asks a PracticePresenterImpl for
 * the exam data. The answer comes back through handleMessage, which starts WritePracticeActivity
 * with the bundle that openQuestionDetail prepared, so that bundle is state shared across the
 * request.
 */
package com.ixleria.ielts2019.practice.write.bykind;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixleria.downLoad.ielts.ExamData;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.base.BaseAutoSizeFragment;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.model.ListResponseModel;
import com.ixleria.ielts2019.model.WriteQuestionListBean;
import com.ixleria.ielts2019.practice.presenter.PracticeListPresenter;
import com.ixleria.ielts2019.practice.presenter.PracticePresenterImpl;
import com.ixleria.ielts2019.practice.write.WritePracticeActivity;
import com.ixleria.ielts2019.utils.function.ToastUtil;
import com.ixleria.ielts2019.view.EmptyView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public class WritePracticeTask1ListFragment extends BaseAutoSizeFragment implements WriteQuestionAdapter.OnQuestionClickListener {
    private WriteQuestionAdapter adapter;
    RecyclerView recyclerView;
    EmptyView emptyView;
    /**
     * Null when the category had no questions. Its indexes match the positions the adapter passes
     * to onQuestionClick.
     */
    public ArrayList<WriteQuestionListBean> questions;
    /**
     * Created anew on each tap in openQuestionDetail and completed in handleMessage with the
     * ExamData, so it holds both the tapped question and its loaded data.
     */
    private Bundle bundle;

    private PracticeListPresenter presenter;

    public static WritePracticeTask1ListFragment newInstance(ArrayList<WriteQuestionListBean> questions) {
        // The list, which may be null, is wrapped in a ListResponseModel so it can be stored in
        // the arguments Bundle with putSerializable.
        AppMethodBeat.i(57653);
        WritePracticeTask1ListFragment fragment = new WritePracticeTask1ListFragment();
        Bundle args = new Bundle();
        ListResponseModel listResponseModel = new ListResponseModel();
        listResponseModel.setObj(questions);
        args.putSerializable("data", listResponseModel);
        fragment.setArguments(args);
        AppMethodBeat.o(57653);
        return fragment;
    }

    @Override
    public void handleMessage(EventMessage msg) {
        AppMethodBeat.i(57654);
        super.handleMessage(msg);

        switch (msg.what) {
            // 902006 carries the loaded ExamData. The activity opens only when both getObj and its
            // question info are present, and otherwise a maintenance toast is shown.
            case 902006:
                //打开题目跳转
                if (null != msg.obj && msg.obj instanceof ExamData) {
                    ExamData examData = (ExamData) msg.obj;
                    if (null != examData.getObj() && null != examData.getObj().getQuestionInfo()) {
                        bundle.putSerializable("ExamData", examData);
                        getCommonOperation().startActivity(WritePracticeActivity.class, bundle);
                    } else {
                        BaseApplication.toast("题目维护中");
                    }
                }
                break;
            // 902007 only shows a centered maintenance toast and opens nothing.
            case 902007:
                ToastUtil.showToast("题目维护中,请稍后重试", Gravity.CENTER);
                break;
            default:
                break;
        }
        AppMethodBeat.o(57654);
    }

    private void openQuestionDetail(WriteQuestionListBean questionListsBean) {
        AppMethodBeat.i(57655);
        // A fresh bundle per tap means data from an earlier question is never carried into the
        // next activity.
        bundle = new Bundle();
        String questionCode = questionListsBean.getQuestionCode();
        bundle.putSerializable("WritePractiseJumpDetailsData", questionListsBean);
        if (presenter == null) {
            presenter = new PracticePresenterImpl();
            presenter.attachView(this);
        }
        // The label id is turned into a string by concatenation, for example 12 becomes "12".
        presenter.loadExamData(questionCode, questionListsBean.getLabelId() + "");
        AppMethodBeat.o(57655);
    }

    @Override
    public void onQuestionClick(int pos) {
        AppMethodBeat.i(57656);
        // pos indexes questions directly, so the adapter must be built from this same list, as
        // setupRecyclerView does.
        openQuestionDetail(questions.get(pos));
        AppMethodBeat.o(57656);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(57657);
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_write_practice_task1_list, null);
        // The views are looked up by hand here and must exist before setupRecyclerView runs in
        // onActivityCreated.
        recyclerView = contentView.findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        emptyView = contentView.findViewById(R.id.emptyView);
        View view = contentView;
        AppMethodBeat.o(57657);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(57658);
        super.onActivityCreated(savedInstanceState);

        // This local bundle is the arguments Bundle and hides the field of the same name, which is
        // left untouched here.
        Bundle bundle = getArguments();
        if (bundle != null) {
            ListResponseModel listResponseModel = (ListResponseModel) bundle.getSerializable("data");
            questions = (ArrayList<WriteQuestionListBean>) listResponseModel.getObj();
        }
        setupRecyclerView();
        AppMethodBeat.o(57658);
    }

    private void setupRecyclerView() {
        AppMethodBeat.i(57659);
        // A null list, from a category without questions, shows the empty view instead of the
        // recycler.
        if (questions != null && questions.size() >= 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            adapter = new WriteQuestionAdapter(getContext(), questions, WritePracticeActivity.TASK1_TAG);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

            // The adapter reports taps back to this fragment through onQuestionClick.
            adapter.setItemClickListener(this);
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        AppMethodBeat.o(57659);
    }

    @Override
    public void onDestroy() {
        AppMethodBeat.i(57660);
        // The presenter is created lazily on the first tap, so it may still be null here.
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        AppMethodBeat.o(57660);
    }
}
