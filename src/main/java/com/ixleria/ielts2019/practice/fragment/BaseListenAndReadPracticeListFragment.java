/*
 * Shows a practice selection's questions as label groups with question children in a sticky-header
 * list. On each child click it decides whether to download the question's audio or open the
 * practice screen. The selection and query type arrive through setArguments, and onCreateView
 * builds the adapter and asks PracticeListPresenter for the list, which comes back through
 * handleMessage into showQuestions. Download updates from the base class reach the adapter by
 * handing it the download map again. A finished, current download becomes a bundle in
 * launchPractice and opens SpokenPracticeActivity.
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
import com.ixleria.downLoad.utils.DownloadFiles;
import com.ixleria.ielts2019.IeltsApp;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.AppLogger;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.model.PracticeSelectResponse;
import com.ixleria.ielts2019.model.QuestionListResponse;
import com.ixleria.ielts2019.practice.fragment.adapter.QuestionGroupAdapter;
import com.ixleria.ielts2019.practice.presenter.PracticeListPresenter;
import com.ixleria.ielts2019.practice.presenter.PracticePresenterImpl;
import com.ixleria.ielts2019.practice.spoken.SpokenPracticeActivity;
import com.ixleria.ielts2019.utils.function.provider.NetworkUtil;
import com.ixleria.ielts2019.view.EmptyView;
import com.ixleria.ielts2019.view.grouprecycle.adapter.GroupedRecyclerViewAdapter;
import com.ixleria.ielts2019.view.grouprecycle.holder.BaseViewHolder;
import com.ixleria.ielts2019.view.grouprecycle.widget.StickyHeaderLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BaseListenAndReadPracticeListFragment extends BaseDownloadObserveFragment implements GroupedRecyclerViewAdapter.OnChildClickListener {

    protected PracticeListPresenter presenter;
    QuestionGroupAdapter adapter;
    ArrayList<QuestionListResponse.ObjBean> cachedQuestions = new ArrayList<>();
    protected ArrayList<QuestionListResponse.ObjBean> questionList = new ArrayList<>();
    private PracticeSelectResponse.ObjBean practiceSelect = null;
    private RecyclerView recyclerView;
    private EmptyView emptyView;
    private int selectedIndex = 0;
    private StickyHeaderLayout stickyLayout;
    String queryType = "";
    /**
     * Read only by initAdapter when the view is built, so a subclass must set it before
     * onCreateView for the adapter to see it.
     */
    protected boolean showRightArrow = false;

    public static BaseListenAndReadPracticeListFragment newInstance2(Bundle args) {
        BaseListenAndReadPracticeListFragment fragment = new BaseListenAndReadPracticeListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and returned on later calls, so the list, adapter and question
        // request are set up once per instance.
        if (contentView != null) {
            return contentView;
        }
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_listen_resd_practice_list, null);
        recyclerView = contentView.findViewById(R.id.recycleView);
        stickyLayout = contentView.findViewById(R.id.sticky_layout);
        stickyLayout.setSticky(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        emptyView = contentView.findViewById(R.id.emptyView);
        // The adapter is attached before the list is requested, so showQuestions has an adapter to
        // refresh when the list arrives.
        initAdapter();
        if (presenter == null) {
            presenter = new PracticePresenterImpl();
            presenter.attachView(this);
        }
        // Without a selection from the arguments no request is made and the list stays empty.
        if (practiceSelect != null) {
            presenter.loadQuestionList(practiceSelect.getId(), practiceSelect.getChildrenIds(), queryType);
        }
        return contentView;
    }

    @Override
    public void handleMessage(EventMessage message) {
        super.handleMessage(message);
        switch (message.what) {
            // question list is ready
            case 902107:
                showQuestions((List<QuestionListResponse.ObjBean>) message.obj);
                break;
            // question list is empty
            case 902108:
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }


    protected void showQuestions(List<QuestionListResponse.ObjBean> questions) {
        try {
            // The field takes the delivered list object itself, cast to ArrayList; any exception
            // in this block is only logged, and the views stay as they were.
            questionList = (ArrayList<QuestionListResponse.ObjBean>) questions;
            adapter.refreshGroups(questions);
            if (questionList.size() > 0) {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

            } else {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            AppLogger.debug("process", e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    protected void saveDownloadInfo(IxleriaDownLoadInfo downLoadInfo) {
        super.saveDownloadInfo(downLoadInfo);
        if (adapter != null) {
            adapter.updateDownloadInfos(downloadInfos);
        }
    }

    @Override
    protected void onDownloadDataChanged() {
        super.onDownloadDataChanged();
        if (adapter != null) {
            adapter.updateDownloadInfos(downloadInfos);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {

        // Entries are addressed by the question code's hash, as in startDownload and
        // removeDownloadState. With no entry, a download starts when the network is up; otherwise
        // a network error toast is shown.
        if (questionList == null) return;
        QuestionListResponse.ObjBean labelItem = questionList.get(groupPosition);
        QuestionListResponse.ObjBean.IeltsQuestionInfoVoSBean questionItem = questionList.get(groupPosition).getIeltsQuestionInfoVos().get(childPosition);

        String questionCode = questionItem.getQuestionCode();
        if (downloadInfos.get(questionCode.hashCode()) == null) {
            if (NetworkUtil.isNetworkConnected(BaseApplication.getBaseApplication())) {
                startDownload(labelItem.getLabelId(), labelItem.getLabelName(), questionCode);
            } else {
                IeltsApp.toast(getString(R.string.net_error));
            }

        } else {
            // A completed entry opens the practice only when its download directory still exists
            // and it is not outdated. A missing directory, or a stored time older than the
            // question's update time, clears the state and downloads again. Example: an update
            // time of 200 and a stored 150 give a new download, while an update time of 0 skips
            // the age test.
            if (downloadInfos.get(questionCode.hashCode()).getDownloadState() == DownLoadTaskState.COMPLETE.value) {
                String prePath = DownloadFiles.getDownloadDir(downloadInfos.get(questionCode.hashCode()));
                if (!new File(prePath).exists()) {  //文件不存在，需要判断是否可以下载
                    if (NetworkUtil.isNetworkConnected(BaseApplication.getBaseApplication())) {
                        removeDownloadState(labelItem.getLabelId(), labelItem.getLabelName(), questionCode);
                        startDownload(labelItem.getLabelId(), labelItem.getLabelName(), questionCode);
                    } else {
                        IeltsApp.toast(getString(R.string.net_error));
                    }
                } else if (questionItem.getQuestionUpdateTime() > 0 && downloadInfos.get(questionCode.hashCode()).getVideoExpiresTime() < questionItem.getQuestionUpdateTime()) {  //重新下载
                    if (NetworkUtil.isNetworkConnected(BaseApplication.getBaseApplication())) {
                        removeDownloadState(labelItem.getLabelId(), labelItem.getLabelName(), questionCode);
                        startDownload(labelItem.getLabelId(), labelItem.getLabelName(), questionCode);
                    } else {
                        IeltsApp.toast(getString(R.string.net_error));
                    }
                } else {
                    launchPractice(downloadInfos.get(questionCode.hashCode()), questionItem.getLabelId());
                }
            } else {
                // An unfinished entry restarts only from PAUSED, ERROR or WAIT; any other state,
                // such as one still downloading, is only logged and the tap changes nothing.
                if (NetworkUtil.isNetworkConnected(BaseApplication.getBaseApplication())) {
                    if (downloadInfos.get(questionCode.hashCode()).getDownloadState() == DownLoadTaskState.PAUSED.value
                            || downloadInfos.get(questionCode.hashCode()).getDownloadState() == DownLoadTaskState.ERROR.value
                            || downloadInfos.get(questionCode.hashCode()).getDownloadState() == DownLoadTaskState.WAIT.value) {
                        startDownload(labelItem.getLabelId(), labelItem.getLabelName(), questionCode);
                    } else {
                        AppLogger.debug(BaseListenAndReadPracticeListFragment.class.getSimpleName(), "下载中或者下载结束 没事别瞎点");
                    }
                } else {
                    IeltsApp.toast(getString(R.string.net_error));
                }

            }
        }
    }

    /**
     * Finds the question whose code equals the info's knowledge URL under the same label id. It
     * builds the bundle from the first match and adds the code, the result-page flag and the whole
     * label group, and the labeled break leaves both loops there. With no match the bundle stays
     * null, so a toast is shown and nothing starts.
     */
    protected void launchPractice(IxleriaDownLoadInfo downLoadInfo, int labelId) {
        Bundle bd = null;
        where:
        for (QuestionListResponse.ObjBean item : questionList) {
            if (item != null && item.getIeltsQuestionInfoVos() != null) {
                for (QuestionListResponse.ObjBean.IeltsQuestionInfoVoSBean questionItem : item.getIeltsQuestionInfoVos()) {
                    if (questionItem.getQuestionCode().equals(downLoadInfo.getKnowledgeUrl()) && questionItem.getLabelId() == labelId) {
                        bd = buildPracticeBundle(downLoadInfo, questionItem.getLabelId(), questionItem.getQuestionName());

                        bd.putString("questionCode", questionItem.getQuestionCode());
                        bd.putBoolean("isNeedResultPage", questionItem.isHasResult());
                        bd.putSerializable("QuestionLabel", item);
                        break where;
                    }
                }
            }
        }
        if (bd == null) {
            BaseApplication.toast("bundle make failure");
            return;
        }
        getCommonOperation().startActivity(SpokenPracticeActivity.class, bd);
    }

    private void initAdapter() {
        // The adapter gets the current list and map objects; later replacements reach it only
        // through refreshGroups and updateDownloadInfos.
        adapter = new QuestionGroupAdapter(getContext(), questionList, downloadInfos, showRightArrow);
        adapter.setOnChildClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        // practiceSelect is replaced only when the arguments carry a selection, while queryType is
        // read on every call; newInstance2 sets both before the view exists, so onCreateView can
        // use them.
        super.setArguments(args);
        if (args.getSerializable("question_list") != null) {
            practiceSelect = (PracticeSelectResponse.ObjBean) args.getSerializable("question_list");
        }
        queryType = args.getString("queryType");
    }

}
