/*
 * Lists the sub-labels of one spoken-practice topic, loads the questions of a tapped label, makes
 * sure each question's downloaded files exist and are current, and then launches the part-two
 * practice screen. setArguments stores the label tree, onCreateView builds the list from it, and a
 * tap goes through loadQuestions to the presenter. The presenter's result comes back through
 * handleMessage into setQuestions, which runs checkQuestionFiles. Any missing or stale question
 * starts a download. The inherited download callbacks keep the loading dialog in step and open
 * practice once every question is complete. All steps share the questions list and the inherited
 * downloadInfos records, which are looked up by each question code's hashCode().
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

import com.google.gson.Gson;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownloadException;
import com.ixleria.downLoad.ielts.ExamData;
import com.ixleria.downLoad.utils.DownloadFiles;
import com.ixleria.ielts2019.IeltsApp;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.AppLogger;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.model.QuestionListResponse;
import com.ixleria.ielts2019.model.TopicLabelListResponse;
import com.ixleria.ielts2019.practice.fragment.adapter.SpokenQuestionAdapter;
import com.ixleria.ielts2019.practice.fragment.adapter.TopicLabelAdapter;
import com.ixleria.ielts2019.practice.presenter.PracticeListPresenter;
import com.ixleria.ielts2019.practice.presenter.PracticePresenterImpl;
import com.ixleria.ielts2019.practice.spoken.SpokenHomeActivity;
import com.ixleria.ielts2019.practice.spoken.SpokenPracticeActivity;
import com.ixleria.ielts2019.utils.function.provider.NetworkUtil;
import com.ixleria.ielts2019.view.EmptyView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SpokenSubPartTwoListFragment extends BaseDownloadObserveFragment implements SpokenQuestionAdapter.OnQuestionClickListener {

    private RecyclerView recyclerView;
    private EmptyView emptyView;
    /**
     * Read from the "id" argument in setArguments; Bundle.getInt gives 0 when the key is absent.
     */
    private int topicId = 0;
    /**
     * Set only when the "childTree" argument is present. When it is null, setupAdapter shows the
     * empty view and builds no adapter, so no click can reach onQuestionClick.
     */
    TopicLabelListResponse.ObjBean.ChildrenBeanX childTree;

    /**
     * Replaced by setQuestions, and emptied on refresh and again just before practice opens.
     */
    protected ArrayList<QuestionListResponse.ObjBean> questions = new ArrayList<>();

    public SpokenSubPartTwoListFragment() {
    }

    public static SpokenSubPartTwoListFragment newInstance(Bundle args) {
        SpokenSubPartTwoListFragment fragment = new SpokenSubPartTwoListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.viewpager_spoken_list, null);
        recyclerView = contentView.findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        emptyView = contentView.findViewById(R.id.emptyView);
        // Depends on childTree, which setArguments has already filled by the time newInstance
        // returns, and on recyclerView and emptyView found just above.
        setupAdapter();
        return contentView;
    }

    @Override
    public void onQuestionClick(int position) {
        // The position must fall inside the child list. A stale or out-of-range position does
        // nothing instead of throwing.
        if (childTree.getChildren() != null && childTree.getChildren().size() > position) {
            loadQuestions(childTree.getChildren().get(position).getId());
        }
    }

    @Override
    public void handleMessage(EventMessage message) {
        super.handleMessage(message);
        switch (message.what) {
            // This code carries the question list in message.obj. The unchecked cast goes straight
            // into setQuestions.
            case 902103:
                setQuestions((List<QuestionListResponse.ObjBean>) message.obj);
                break;
            case 902104:
                // The other code hides the list and shows the no-data view instead.
                emptyView.showDefaultNoData();
                recyclerView.setVisibility(View.GONE);
                break;
        }
    }

    TopicLabelAdapter adapter;

    private void setupAdapter() {
        // An adapter is built only for a non-empty child list. Null or empty falls through to the
        // empty view.
        if (childTree != null && childTree.getChildren() != null && childTree.getChildren().size() > 0) {
            adapter = new TopicLabelAdapter(getContext(), childTree.getChildren());
            adapter.setOnItemClickListener(this);
            recyclerView.setAdapter(adapter);
        } else {
            emptyView.showDefaultNoData();
            recyclerView.setVisibility(View.GONE);
        }
    }

    PracticeListPresenter presenter;

    private void loadQuestions(int labelId) {
        // The presenter is created lazily on the first tap, attached to this fragment once, and
        // reused for later taps.
        if (null == presenter) {
            presenter = new PracticePresenterImpl();
            presenter.attachView(this);
        }
        // The label id is sent as a string.
        presenter.loadQuestionsByLabel("" + labelId, true);
    }

    /**
     * 设置参数
     */
    @Override
    public void setArguments(@Nullable Bundle arguments) {
        super.setArguments(arguments);
        topicId = arguments.getInt("id");
        if (arguments.getSerializable("childTree") != null)
            childTree = (TopicLabelListResponse.ObjBean.ChildrenBeanX) arguments.getSerializable("childTree");
    }

    @Override
    public void onRefresh() {
        // Only the cached questions are dropped. The label list stays as it was.
        if (questions != null) {
            questions.clear();
        }
    }

    /**
     * set model
     */
    protected void setQuestions(List<QuestionListResponse.ObjBean> objbeen) {
        try {
            // The cast needs an ArrayList. Any other List type throws before the assignment, the
            // catch logs it, and questions keeps its previous value.
            questions = (ArrayList<QuestionListResponse.ObjBean>) objbeen;
            checkQuestionFiles();
        } catch (Exception e) {
            AppLogger.debug("process", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 校验文件
     */
    private void checkQuestionFiles() {
        // An empty list is told with a toast; the label list stays, so another label can be tapped.
        if (questions == null) {
            return;
        }
        if (questions.isEmpty()) {
            BaseApplication.toast("暂无数据");
            return;
        }
        // Stays true only when every question of every bean is complete, present on disk and
        // up to date. Only then does practice open right away; otherwise onDownloadCompleted opens
        // it later.
        boolean open = true;
        // Every bean's questions are checked, and each bean's label id and name are used for
        // the downloads started for its questions.
        for (QuestionListResponse.ObjBean bean : questions) {
            if (bean == null || bean.getIeltsQuestionInfoVos() == null) {
                continue;
            }
            List<QuestionListResponse.ObjBean.IeltsQuestionInfoVoSBean> infos = bean.getIeltsQuestionInfoVos();
            for (QuestionListResponse.ObjBean.IeltsQuestionInfoVoSBean info : infos) {
                String questionCode = info.getQuestionCode();
                // Four outcomes. With no record, or with an unfinished record, the question is
                // downloaded. When complete but its directory is gone, its state is removed and it is
                // downloaded again. When complete but older than the update time, the same happens.
                if (downloadInfos.get(questionCode.hashCode()) != null) {
                    if (downloadInfos.get(questionCode.hashCode()).getDownloadState() == DownLoadTaskState.COMPLETE.value) {
                        String path = DownloadFiles.getDownloadDir(downloadInfos.get(questionCode.hashCode()));
                        File file = new File(path);
                        if (!file.exists()) {
                            if (NetworkUtil.isNetworkAvailable(BaseApplication.getBaseApplication())) {
                                open = false;
                                removeDownloadState(bean.getLabelId(), bean.getLabelName(), questionCode);
                                startDownload(bean.getLabelId(), bean.getLabelName(), questionCode);
                            } else {
                                // When offline, a toast is shown and the method stops at once.
                                // Downloads already started for earlier questions in this loop keep
                                // running, and practice is not opened here.
                                IeltsApp.toast(getString(R.string.net_error));
                                return;
                            }
                        } else {
                            // An update time of 0 or less turns off the staleness check. For example,
                            // downloadTime 1000 and updateTime 2000 counts as stale and is fetched
                            // again.
                            if (info.getQuestionUpdateTime() > 0 && downloadInfos.get(questionCode.hashCode()).getVideoExpiresTime() < info.getQuestionUpdateTime()) {
                                if (NetworkUtil.isNetworkAvailable(BaseApplication.getBaseApplication())) {
                                    open = false;
                                    removeDownloadState(bean.getLabelId(), bean.getLabelName(), questionCode);
                                    startDownload(bean.getLabelId(), bean.getLabelName(), questionCode);
                                } else {
                                    IeltsApp.toast(getString(R.string.net_error));
                                    return;
                                }
                            }
                        }
                    } else {
                        if (NetworkUtil.isNetworkAvailable(BaseApplication.getBaseApplication())) {
                            open = false;
                            startDownload(bean.getLabelId(), bean.getLabelName(), questionCode);
                        } else {
                            IeltsApp.toast(getString(R.string.net_error));
                            return;
                        }
                    }
                } else {
                    if (NetworkUtil.isNetworkAvailable(BaseApplication.getBaseApplication())) {
                        open = false;
                        startDownload(bean.getLabelId(), bean.getLabelName(), questionCode);
                    } else {
                        IeltsApp.toast(getString(R.string.net_error));
                        return;
                    }
                }
            }
        }
        if (open) {
            openPractice();
        }
    }

    @Override
    protected void startDownload(int labelId, String labelName, String questionCode) {
        // pauseAllDownloads() is called once for each question, across all beans, that is neither the
        // requested code nor already STARTED or WAIT.
        if (questions != null && questions.size() > 0) {
            for (QuestionListResponse.ObjBean bean : questions) {
                if (bean == null || bean.getIeltsQuestionInfoVos() == null) {
                    continue;
                }
                for (QuestionListResponse.ObjBean.IeltsQuestionInfoVoSBean info : bean.getIeltsQuestionInfoVos()) {
                    // the requested question and tasks already running or waiting keep their state
                    if (info.getQuestionCode().equals(questionCode)
                            || downloadInfos.get(info.getQuestionCode().hashCode()) != null
                            && (downloadInfos.get(info.getQuestionCode().hashCode()).getDownloadState() == DownLoadTaskState.STARTED.value
                            || downloadInfos.get(info.getQuestionCode().hashCode()).getDownloadState() == DownLoadTaskState.WAIT.value)) {
                        continue;
                    }
                    pauseAllDownloads();
                }
            }
        }
        super.startDownload(labelId, labelName, questionCode);
        // The cancelable loading dialog stays up until an error or openPractice hides it.
        showLoadingCancelable(true);
    }

    @Override
    public void onStarted(IxleriaDownLoadInfo downloadInfo) {
        super.onStarted(downloadInfo);
        // Task ids are compared with question-code hashCode() values. Only tasks belonging to the
        // first bean's questions keep the dialog shown.
        if (questions != null && questions.size() > 0) {
            for (QuestionListResponse.ObjBean.IeltsQuestionInfoVoSBean info : questions.get(0).getIeltsQuestionInfoVos()) {
                if (info.getQuestionCode().hashCode() == downloadInfo.getKnowledgeId()) {
                    showLoadingCancelable(true);
                    break;
                }
            }
        }
    }

    @Override
    public void onDownloadProgress(IxleriaDownLoadInfo downloadInfo) {
        // Same matching as onStarted, so progress of a task for some other label does not raise
        // the dialog.
        super.onDownloadProgress(downloadInfo);
        if (questions != null && questions.size() > 0) {
            for (QuestionListResponse.ObjBean.IeltsQuestionInfoVoSBean info : questions.get(0).getIeltsQuestionInfoVos()) {
                if (info.getQuestionCode().hashCode() == downloadInfo.getKnowledgeId()) {
                    showLoadingCancelable(true);
                    break;
                }
            }
        }
    }

    @Override
    public void onDownloadSpeed(IxleriaDownLoadInfo downloadInfo, String speedWithTitle) {
        // Same first-bean matching as onStarted and onDownloadProgress.
        super.onDownloadSpeed(downloadInfo, speedWithTitle);
        if (questions != null && questions.size() > 0) {
            for (QuestionListResponse.ObjBean.IeltsQuestionInfoVoSBean info : questions.get(0).getIeltsQuestionInfoVos()) {
                if (info.getQuestionCode().hashCode() == downloadInfo.getKnowledgeId()) {
                    showLoadingCancelable(true);
                    break;
                }
            }
        }
    }

    @Override
    public void onDownloadError(IxleriaDownLoadInfo downloadInfo, IxleriaDownloadException e) {
        super.onDownloadError(downloadInfo, e);
        // The dialog is hidden for any task's error, before the match. The toast appears only for
        // a first-bean question whose state is ERROR.
        hideLoading();
        if (questions != null && questions.size() > 0) {
            for (QuestionListResponse.ObjBean.IeltsQuestionInfoVoSBean info : questions.get(0).getIeltsQuestionInfoVos()) {
                if (info.getQuestionCode().hashCode() == downloadInfo.getKnowledgeId()) {
                    if (downloadInfo.getDownloadState() == DownLoadTaskState.ERROR.value) {
                        BaseApplication.toast("获取试题失败");
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onDownloadCompleted(IxleriaDownLoadInfo downloadInfo) {
        super.onDownloadCompleted(downloadInfo);
        if (questions != null && questions.size() > 0) {
            // Practice opens only when every question of every bean has a COMPLETE record. For
            // example, with two questions where the first finishes while the second is STARTED,
            // this returns, and the second one's completion opens practice.
            boolean open = true;
            for (QuestionListResponse.ObjBean bean : questions) {
                if (bean == null || bean.getIeltsQuestionInfoVos() == null) {
                    // A null bean or null question list ends the check without opening practice.
                    return;
                }
                for (QuestionListResponse.ObjBean.IeltsQuestionInfoVoSBean info : bean.getIeltsQuestionInfoVos()) {
                    if (downloadInfos.get(info.getQuestionCode().hashCode()) == null) {
                        open = false;
                    } else if (downloadInfos.get(info.getQuestionCode().hashCode()).getDownloadState() == DownLoadTaskState.COMPLETE.value) {

                    } else {
                        open = false;
                    }
                    if (!open) {
                        return;
                    }
                }
            }
            if (open) {
                openPractice();
            }
        }
    }

    private void openPractice() {
        hideLoading();
        // One bundle collects every complete question. Keys repeat, so a later question overwrites
        // an earlier one of the same kind.
        Bundle bundle = null;
        for (QuestionListResponse.ObjBean bean : questions) {
            if (bean == null || bean.getIeltsQuestionInfoVos() == null) {
                continue;
            }

            for (QuestionListResponse.ObjBean.IeltsQuestionInfoVoSBean info : bean.getIeltsQuestionInfoVos()) {

                if (downloadInfos.get(info.getQuestionCode().hashCode()) == null) {

                } else if (downloadInfos.get(info.getQuestionCode().hashCode()).getDownloadState() == DownLoadTaskState.COMPLETE.value) {

                    IxleriaDownLoadInfo downLoadInfo = downloadInfos.get(info.getQuestionCode().hashCode());
                    // The exam data is parsed from the JSON kept on the download record.
                    ExamData data = new Gson().fromJson(downLoadInfo.getM3u8Version(), ExamData.class);
                    if (bundle == null) {
                        bundle = new Bundle();
                    }
                    // Exam data with child questions goes under the "THREE" keys, and everything
                    // else, including null data, goes under the plain keys. So one question of
                    // each kind fills both key sets.
                    if (data != null && data.getObj() != null && data.getObj().getQuestionInfo() != null && data.getObj().getQuestionInfo().getQuestion() != null && data.getObj().getQuestionInfo().getQuestion().getChildren() != null && data.getObj().getQuestionInfo().getQuestion().getChildren().size() > 0) {
                        bundle.putSerializable("ExamDataTHREE", data);
                        bundle.putString("QuestionTitleNameTHREE", info.getQuestionName());
                        bundle.putInt("QuestionLabelIDTHREE", info.getLabelId());
                        bundle.putString("PrePathTHREE", DownloadFiles.getDownloadDir(downLoadInfo));
                    } else {
                        bundle.putString("QuestionTitleName", info.getQuestionName());
                        bundle.putSerializable("ExamData", data);
                        bundle.putInt("QuestionLabelID", info.getLabelId());
                        bundle.putString("PrePath", DownloadFiles.getDownloadDir(downLoadInfo));
                    }

                }
            }
        }

        // When no question is complete, the bundle stays null, a toast is shown, and nothing is
        // launched.
        if (bundle == null) {
            BaseApplication.toast("bundle make failure");
            return;
        }
        bundle.putInt("partType", SpokenHomeActivity.part2Type);
        // Emptying questions makes later download callbacks fail their size() > 0 checks, so they
        // cannot open practice a second time.
        if (questions != null)
            questions.clear();
        getCommonOperation().startActivity(SpokenPracticeActivity.class, bundle);
    }
}
