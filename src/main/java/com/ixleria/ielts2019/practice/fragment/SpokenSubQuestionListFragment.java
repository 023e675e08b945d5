/*
 * Shows the spoken-practice questions under one label subtree and, when a question is tapped,
 * makes sure its downloaded material is present and current before opening the practice screen.
 * setArguments reads the bundle, and onCreateView builds the list and asks the presenter for
 * questions by the subtree id. The reply comes back through handleMessage into showQuestions. A
 * tap records currentQuestionCode and currentLabelId, then either opens practice at once or starts
 * a download. The inherited download callbacks compare each event's id with the hash of
 * currentQuestionCode to show loading, open practice on completion, or report failure.
 */
package com.ixleria.ielts2019.practice.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownloadException;
import com.ixleria.downLoad.utils.DownloadFiles;
import com.ixleria.ielts2019.IeltsApp;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.AppLogger;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.model.QuestionListResponse;
import com.ixleria.ielts2019.model.TopicLabelListResponse;
import com.ixleria.ielts2019.practice.fragment.adapter.QuestionListAdapter;
import com.ixleria.ielts2019.practice.fragment.adapter.SpokenQuestionAdapter;
import com.ixleria.ielts2019.practice.presenter.PracticeListPresenter;
import com.ixleria.ielts2019.practice.presenter.PracticePresenterImpl;
import com.ixleria.ielts2019.practice.spoken.SpokenPracticeActivity;
import com.ixleria.ielts2019.utils.function.provider.NetworkUtil;
import com.ixleria.ielts2019.view.EmptyView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SpokenSubQuestionListFragment extends BaseDownloadObserveFragment implements SpokenQuestionAdapter.OnQuestionClickListener {

    private RecyclerView recyclerView;
    private EmptyView emptyView;

    QuestionListAdapter questionAdapter;
    PracticeListPresenter presenter;
    /**
     * Set only from the "childTree" argument; requestQuestions dereferences it, so the fragment
     * must be created with that key present.
     */
    TopicLabelListResponse.ObjBean.ChildrenBeanX childTree;
    private int categoryId = 0;

    /**
     * Replaced wholesale by showQuestions; taps index into its first entry, and openPractice
     * searches every entry.
     */
    protected ArrayList<QuestionListResponse.ObjBean> questions = new ArrayList();
    private int selectedIndex = -1;
    /**
     * Code of the question whose download the user is waiting on. It is reset to empty when
     * practice opens, on refresh and on the awaited download's error, so later callbacks for that
     * code stop reacting.
     */
    private String currentQuestionCode = "";
    /**
     * Label id that openPractice needs when the awaited download finishes; reset to -1 whenever
     * practice opens.
     */
    private int currentLabelId = -1;

    public static SpokenSubQuestionListFragment newInstance(Bundle bundle){
        SpokenSubQuestionListFragment fragment = new SpokenSubQuestionListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.viewpager_spoken_list, null);
        recyclerView = contentView.findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        emptyView = contentView.findViewById(R.id.emptyView);

        // The adapter is created before the request because showQuestions writes the result
        // straight into questionAdapter.
        setupAdapter();
        requestQuestions();
        return contentView;
    }

    @Override
    public void onQuestionClick(int position) {
        selectedIndex = position;
        // The label id and name used for every download come from the first entry of questions,
        // and position indexes that entry's question list; for example, position 2 selects
        // questions.get(0).getIeltsQuestionInfoVos().get(2).
        QuestionListResponse.ObjBean labelBean = questions.get(0);
        QuestionListResponse.ObjBean.IeltsQuestionInfoVoSBean questionInfoVo = questions.get(0).getIeltsQuestionInfoVos().get(position);
        String questionCode = questionInfoVo.getQuestionCode();
        currentQuestionCode = questionCode;
        currentLabelId = questionInfoVo.getLabelId();

        //已经下载了？
        if (downloadInfos.get(questionCode.hashCode()) != null) {
            //下载完成了？
            if (downloadInfos.get(questionCode.hashCode()).getDownloadState() == DownLoadTaskState.COMPLETE.value) {
                //文件没有丢失？
                String downDir = DownloadFiles.getDownloadDir(downloadInfos.get(questionCode.hashCode()));
                // A completed download whose directory no longer exists has its record removed and
                // is fetched again, but only when the network is up; otherwise just a toast is
                // shown.
                if (!new File(downDir).exists()) {
                    if (NetworkUtil.isNetworkAvailable(BaseApplication.getBaseApplication())) {
                        removeDownloadState(labelBean.getLabelId(), labelBean.getLabelName(), questionCode);
                        startDownload(labelBean.getLabelId(), labelBean.getLabelName(), questionCode);
                    } else {
                        IeltsApp.toast(getString(R.string.net_error));
                    }
                } else if (questionInfoVo.getQuestionUpdateTime() > 0 && downloadInfos.get(questionCode.hashCode()).getVideoExpiresTime() < questionInfoVo.getQuestionUpdateTime()) {
                    // Reached when the files exist but the question has a positive update time
                    // later than the stored expiry time. The record is treated as stale, cleared
                    // and downloaded again. Practice opens only when both the file check and this
                    // check pass.
                    if (NetworkUtil.isNetworkAvailable(BaseApplication.getBaseApplication())) {
                        removeDownloadState(labelBean.getLabelId(), labelBean.getLabelName(), questionCode);
                        startDownload(labelBean.getLabelId(), labelBean.getLabelName(), questionCode);
                    } else {
                        IeltsApp.toast(getString(R.string.net_error));
                    }
                } else {
                    //打开练习
                    openPractice(downloadInfos.get(questionCode.hashCode()), questionInfoVo.getLabelId());
                }
            } else {
                // A record exists but is not complete, so the download is started again without
                // removing its state.
                if (NetworkUtil.isNetworkAvailable(BaseApplication.getBaseApplication())) {
                    startDownload(labelBean.getLabelId(), labelBean.getLabelName(), questionCode);
                } else {
                    IeltsApp.toast(getString(R.string.net_error));
                }
            }
        } else {
            // No record under this code's hash, so a first download is started.
            if (NetworkUtil.isNetworkAvailable(BaseApplication.getBaseApplication())) {
                startDownload(labelBean.getLabelId(), labelBean.getLabelName(), questionCode);
            } else {
                IeltsApp.toast(getString(R.string.net_error));
            }
        }


    }

    @Override
    protected void startDownload(int labelId, String labelName, String questionCode) {
        pauseAllDownloads();
        super.startDownload(labelId, labelName, questionCode);
    }

    @Override
    public void onDownloadProgress(IxleriaDownLoadInfo downloadInfo) {
        super.onDownloadProgress(downloadInfo);
        // Download ids are the hash of the question code, the same key as downloadInfos, so only
        // the awaited question shows the cancelable loading dialog.
        if (downloadInfo.getKnowledgeId() == currentQuestionCode.hashCode()) {
            showLoadingCancelable(true);
        }
    }

    @Override
    public void onWaiting(IxleriaDownLoadInfo downloadInfo) {
        super.onWaiting(downloadInfo);
        if (downloadInfo.getKnowledgeId() == currentQuestionCode.hashCode()) {
            showLoadingCancelable(true);
        }
    }

    @Override
    public void onStarted(IxleriaDownLoadInfo downloadInfo) {
        super.onStarted(downloadInfo);
        if (downloadInfo.getKnowledgeId() == currentQuestionCode.hashCode()) {
            showLoadingCancelable(true);
        }
    }

    @Override
    public void onDownloadCompleted(IxleriaDownLoadInfo downloadInfo) {
        super.onDownloadCompleted(downloadInfo);
        // The base class handles the event first; practice then opens with the record stored under
        // the awaited code's hash and the label id saved at tap time.
        if (downloadInfo.getKnowledgeId() == currentQuestionCode.hashCode()) {
            hideLoading();
            openPractice(downloadInfos.get(currentQuestionCode.hashCode()), currentLabelId);
        }
    }

    @Override
    public void onRefresh() {
        // Clearing the code detaches any pending download from this screen, so its completion will
        // no longer open practice.
        currentQuestionCode = "";
    }

    @Override
    public void onDownloadError(IxleriaDownLoadInfo downloadInfo, IxleriaDownloadException error) {
        super.onDownloadError(downloadInfo, error);
        // Loading is hidden for any failed download, but the failure toast and the reset apply
        // only to the awaited question.
        hideLoading();
        if (downloadInfo.getKnowledgeId() == currentQuestionCode.hashCode()) {
            currentQuestionCode = "";
            BaseApplication.toast("获取试题失败");
        }
    }

    @Override
    public void handleMessage(EventMessage msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // 题目列表数据
            case 902103:
                // msg.obj is cast to a List here; showQuestions casts it further to ArrayList
                // inside its try block.
                showQuestions((List<QuestionListResponse.ObjBean>) msg.obj);
                break;
            // 隐藏空视图
            case 902104:
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        // The bundle must be non-null; a missing "id" key yields 0.
        categoryId = args.getInt("id");
        if (args.getSerializable("childTree") != null) {
            childTree = (TopicLabelListResponse.ObjBean.ChildrenBeanX) args.getSerializable("childTree");
        }
    }


    private void requestQuestions() {
        if (presenter == null) {
            presenter = new PracticePresenterImpl();
            presenter.attachView(this);
        }
        // The presenter is created and attached once, so repeated requests reuse it.
        presenter.loadQuestionsByLabel(childTree.getId() + "", false);
    }

    private void setupAdapter() {
        questionAdapter = new QuestionListAdapter(getContext());
        questionAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(questionAdapter);
    }

    /**
     * Clears the current selection first, so later callbacks for the same code cannot open
     * practice a second time. It then finds the question whose code equals the download's
     * knowledge URL and whose label id matches. The practice bundle is built from that question
     * and its owning label.
     */
    protected void openPractice(IxleriaDownLoadInfo downloadInfo, int labelId) {
        currentQuestionCode = "";
        currentLabelId = -1;
        hideLoading();
        Bundle bundle = null;
        for (QuestionListResponse.ObjBean label : questions) {
            if (label == null || label.getIeltsQuestionInfoVos() == null) continue;
            for (QuestionListResponse.ObjBean.IeltsQuestionInfoVoSBean question : label.getIeltsQuestionInfoVos()) {
                if (question.getQuestionCode().equals(downloadInfo.getKnowledgeUrl()) && question.getLabelId() == labelId) {
                    bundle = buildPracticeBundle(downloadInfo, question.getLabelId(), question.getQuestionName());
                    bundle.putString("questionCode", question.getQuestionCode());
                    bundle.putBoolean("isNeedResultPage", question.isHasResult());
                    bundle.putSerializable("QuestionLabel", label);
                    break;
                }
            }
            // The inner break only leaves the question loop; this one stops the search over labels
            // after the first match.
            if (bundle != null) break;
        }
        // No question matches the download, so a toast is shown and the screen stays as it is.
        if (bundle == null) {
            hideLoading();
            BaseApplication.toast("bundle make failure");
            return;
        }
        getCommonOperation().startActivity(SpokenPracticeActivity.class, bundle);
    }

    protected void showQuestions(List<QuestionListResponse.ObjBean> list) {
        try {
            // If the list is not an ArrayList, this cast throws, and the catch block shows the
            // no-data view instead of the list.
            questions = (ArrayList<QuestionListResponse.ObjBean>) list;
            questionAdapter.setQuestions(questions);
            if (questions.size() > 0) {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyView.showDefaultNoData();
            }
        } catch (Exception e) {
            recyclerView.setVisibility(View.GONE);
            emptyView.showDefaultNoData();
            AppLogger.debug("process", e.getMessage());
            e.printStackTrace();
        }
    }


}
