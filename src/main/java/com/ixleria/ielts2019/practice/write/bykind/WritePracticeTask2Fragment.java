/*
 * Shows the Task 2 writing question list, lets the user filter it by subject and by category
 * through two popups, and opens a chosen question. On first visibility the fragment asks a
 * WriteQuestionPresenter for the list. Results arrive as EventMessage codes in handleMessage,
 * which builds both filter lists, each with an "all" entry at index 0, and then calls
 * refreshQuestionList. Picking a popup entry stores its index and refilters the cached response.
 * Tapping a question asks a PracticeListPresenter for its exam data; when that data arrives,
 * WritePracticeActivity opens with a bundle that was prepared at the tap. The two indexes,
 * responseData and jumpBundle are the state these steps share.
 */
package com.ixleria.ielts2019.practice.write.bykind;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixleria.downLoad.ielts.ExamData;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.base.BaseViewPagerOfLazyLoadFragment;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.model.WriteCategoryBean;
import com.ixleria.ielts2019.model.WritePracticeQuestionListResponse;
import com.ixleria.ielts2019.model.WriteQuestionListBean;
import com.ixleria.ielts2019.practice.presenter.PracticeListPresenter;
import com.ixleria.ielts2019.practice.presenter.PracticePresenterImpl;
import com.ixleria.ielts2019.practice.presenter.WriteQuestionPresenterBase;
import com.ixleria.ielts2019.practice.presenter.WriteQuestionPresenter;
import com.ixleria.ielts2019.practice.write.WritePracticeActivity;
import com.ixleria.ielts2019.ui.pop.OnPopItemClickListener;
import com.ixleria.ielts2019.utils.function.ToastUtil;
import com.ixleria.ielts2019.view.EmptyView;

import java.util.ArrayList;

public class WritePracticeTask2Fragment extends BaseViewPagerOfLazyLoadFragment implements WriteQuestionAdapter.OnQuestionClickListener {

    @BindView(R.id.tv_write_task2_subject)
    TextView tvWriteTask2Subject;
    @BindView(R.id.iv_tab_subject_click)
    ImageView ivTabSubjectClick;
    @BindView(R.id.ll_write_task2_subject)
    LinearLayout llWriteTask2Subject;
    @BindView(R.id.tv_write_task2_category)
    TextView tvWriteTask2Category;
    @BindView(R.id.iv_tab_category_click)
    ImageView ivTabCategoryClick;
    @BindView(R.id.ll_write_task2_category)
    LinearLayout llWriteTask2Category;
    @BindView(R.id.ll_top_lab)
    LinearLayout llTopLab;
    @BindView(R.id.rcv_task2_list)
    RecyclerView rcvTask2List;
    @BindView(R.id.rl_vg_exhibition)
    RelativeLayout rlVgExhibition;
    @BindView(R.id.empty_view)
    EmptyView emptyView;
    /**
     * Created once on first visibility and attached to this fragment, so its results come back
     * through handleMessage.
     */
    private WriteQuestionPresenterBase taskListPresenter;
    private WriteQuestionAdapter questionAdapter;

    /**
     * Entries for the subject popup: index 0 is a locally built "all" entry, and index i above 0
     * is entry i-1 of the response's subject list.
     */
    private ArrayList<WriteCategoryBean> subjectItems;
    /**
     * Entries for the category popup, laid out the same way as subjectItems.
     */
    private ArrayList<WriteCategoryBean> categoryItems;
    /**
     * The current filtered list; positions reported by the adapter index into this list, so it
     * must be the list the adapter was last given.
     */
    private ArrayList<WriteQuestionListBean> questionItems;
    /**
     * Selected positions in subjectItems and categoryItems; 0 means that field is not filtered.
     */
    private int subjectIndex = 0;
    private int categoryIndex = 0;
    /**
     * The last successful list response, kept so that filter changes rerun locally without a new
     * request.
     */
    private WritePracticeQuestionListResponse<WriteQuestionListBean> responseData;
    /**
     * Built fresh on each question tap with the tapped item, then completed with the exam data
     * when the detail-loaded event arrives; that event relies on a tap having set it first.
     */
    private Bundle jumpBundle;
    /**
     * Replaced on each question tap and detached in onDestroy.
     */
    protected PracticeListPresenter detailPresenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_write_practice_task2;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void onFirstVisible() {
        // Both the content and the empty view stay hidden until a list event decides which one to
        // show.
        emptyView.setVisibility(View.GONE);
        rlVgExhibition.setVisibility(View.GONE);
        initTaskPresenter();
        rcvTask2List.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    private void initTaskPresenter() {
        if (taskListPresenter == null) {
            taskListPresenter = new WriteQuestionPresenter();
            taskListPresenter.attachView(this);
        }
        // Passes a fixed key; the outcome comes back later as one of the list events handled in
        // handleMessage.
        taskListPresenter.loadQuestionList("write_task_two_shadow");
    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    public void handleMessage(EventMessage evt) {
        // The base class handles every event first.
        super.handleMessage(evt);
        switch (evt.what) {
            // question detail loaded
            case 902006:
                // Only an ExamData payload is acted on; any other payload is ignored without
                // feedback.
                if (((evt.obj != null) && (evt.obj instanceof ExamData))) {
                    ExamData examData = (ExamData) evt.obj;
                    // The activity opens only when the response carries question info; otherwise a
                    // toast is shown and nothing opens.
                    if (examData.getObj() != null && examData.getObj().getQuestionInfo() != null) {
                        // Adds the exam data next to the list item that openQuestionDetail already
                        // stored, so the detail activity receives both.
                        jumpBundle.putSerializable("ExamData", examData);
                        getCommonOperation().startActivity(WritePracticeActivity.class, jumpBundle);
                    } else {
                        BaseApplication.toast("题目维护中");
                    }
                }
                break;
            // question detail failed
            case 902007:
                ToastUtil.showToast("题目维护中,请稍后重试", Gravity.CENTER);
                break;
            // question list loaded
            case 902302:
                // Unchecked cast: the payload for this code is assumed to be a list response of
                // WriteQuestionListBean.
                WritePracticeQuestionListResponse<WriteQuestionListBean> response = (WritePracticeQuestionListResponse<WriteQuestionListBean>) evt.obj;
                if (response != null) {
                    emptyView.setVisibility(View.GONE);
                    llTopLab.setVisibility(View.VISIBLE);
                    rcvTask2List.setVisibility(View.VISIBLE);
                    responseData = response;
                    // Each load rebuilds both filter lists from scratch and prepends a synthetic
                    // "all" entry, so index 0 never matches a server item and refreshQuestionList
                    // can treat 0 as "no filter".
                    WriteCategoryBean allSubject = new WriteCategoryBean();
                    WriteCategoryBean allCategory = new WriteCategoryBean();
                    allSubject.setKlbName("全部主题");
                    allCategory.setKlbName("全部题型");
                    subjectItems = new ArrayList<>();
                    subjectItems.add(allSubject);
                    categoryItems = new ArrayList<>();
                    categoryItems.add(allCategory);
                    categoryItems.addAll(response.getTaskTwoCategory());
                    subjectItems.addAll(response.getTaskTwoSubject());
                    // Applies the currently stored indexes to the new response; this branch does
                    // not reset them.
                    refreshQuestionList();

                    emptyView.setVisibility(View.GONE);
                    rlVgExhibition.setVisibility(View.VISIBLE);

                } else {
                    // A null payload is treated the same as an empty list.
                    emptyView.showDefaultNoData();
                    rlVgExhibition.setVisibility(View.GONE);
                }

                break;
            // question list empty
            case 902303:
                emptyView.showDefaultNoData();
                rlVgExhibition.setVisibility(View.GONE);
                break;
            // network failure
            case 999000:
                emptyView.showDefaultNoNetWork();
                rlVgExhibition.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /** Filters the questions by the selected category and subject; index 0 of each list means "all". */
    public void refreshQuestionList() {
        // Every refilter starts from the full cached list, so narrowing a filter and then widening
        // it brings the removed items back.
        ArrayList<WriteQuestionListBean> list = (ArrayList) responseData.getIeltsQuestionInfoVos();

        // Chooses one of four cases by which indexes are nonzero. For example, with categoryIndex
        // 2 and subjectIndex 0, only beans whose category equals the name of categoryItems[2] are
        // kept; with both indexes nonzero, a bean must match both names exactly.
        if (categoryIndex == 0 && subjectIndex == 0) {
            questionItems = new ArrayList<>();
            questionItems.addAll(list);
        } else if (categoryIndex > 0 && subjectIndex == 0) {
            String category = categoryItems.get(categoryIndex).getKlbName();
            questionItems = new ArrayList<>();
            for (WriteQuestionListBean bean : list) {
                // equals is called on the filter name, so a bean whose category is null simply
                // fails to match.
                if (category.equals(bean.getWriteQuestionCategory())) {
                    questionItems.add(bean);
                }
            }
        } else if (categoryIndex == 0 && subjectIndex > 0) {
            String subject = subjectItems.get(subjectIndex).getKlbName();
            questionItems = new ArrayList<>();
            for (WriteQuestionListBean bean : list) {
                if (subject.equals(bean.getWriteQuestionSubject())) {
                    questionItems.add(bean);
                }
            }
        } else {
            String subject = subjectItems.get(subjectIndex).getKlbName();
            String categry = categoryItems.get(categoryIndex).getKlbName();
            questionItems = new ArrayList<>();
            for (WriteQuestionListBean bean : list) {
                if (subject.equals(bean.getWriteQuestionSubject())
                        && categry.equals(bean.getWriteQuestionCategory())) {
                    questionItems.add(bean);
                }
            }

        }

        // An empty result hides the list and shows the no-data view; the filter bar is left
        // visible so the user can change the filters again.
        if ((questionItems != null) && (questionItems.size() > 0)) {
            emptyView.setVisibility(View.GONE);
            rcvTask2List.setVisibility(View.VISIBLE);
            // The adapter is built once, with this fragment as its click listener; later refreshes
            // hand it the new list, and it is set on the RecyclerView again each time.
            if (questionAdapter == null) {
                questionAdapter = new WriteQuestionAdapter(getContext(), questionItems, WritePracticeActivity.TASK2_TAG);
                questionAdapter.setItemClickListener(this);
            } else {
                questionAdapter.setQuestions(questionItems);
            }
            rcvTask2List.setAdapter(questionAdapter);

        } else {
            emptyView.showDefaultNoData();
            rcvTask2List.setVisibility(View.GONE);
        }

    }


    @OnClick({R.id.ll_write_task2_subject, R.id.ll_write_task2_category})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_write_task2_subject:
                // A new popup is built on every tap over the current subjectItems; its dismiss
                // listener restores the grey text and down arrow that the lines below switch to
                // green and up before showing it.
                WriteCategoryPopup popup = new WriteCategoryPopup(getActivity(),
                        0, subjectItems, null, new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        tvWriteTask2Subject.setTextColor(getActivity().getResources().getColor(R.color.C_FF727A89));
                        ivTabSubjectClick.setImageResource(R.drawable.icon_arrow_gray_bottom);
                    }
                });
                popup.setOnItemClickListener(new OnPopItemClickListener() {
                    @Override
                    public void onItemSelected(int position) {
                        // Selecting the entry that is already selected only closes the popup and
                        // does not refilter.
                        if (subjectIndex != position) {
                            subjectIndex = position;
                            tvWriteTask2Subject.setText(subjectItems.get(position).getKlbName());
                            refreshQuestionList();
                        }
                        popup.hide();
                    }
                });
                tvWriteTask2Subject.setTextColor(getActivity().getResources().getColor(R.color.C_11CA9C));
                ivTabSubjectClick.setImageResource(R.drawable.icon_arrow_green_top);
                popup.showAt(getActivity(), llTopLab, subjectIndex);

                break;
            case R.id.ll_write_task2_category:
                // Mirrors the subject branch for categories, driving categoryIndex and the
                // category label.
                WriteCategoryPopup popupCategory = new WriteCategoryPopup(getActivity(),
                        0, categoryItems, null, new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        tvWriteTask2Category.setTextColor(getActivity().getResources().getColor(R.color.C_FF727A89));
                        ivTabCategoryClick.setImageResource(R.drawable.icon_arrow_gray_bottom);
                    }
                });
                popupCategory.setOnItemClickListener(new OnPopItemClickListener() {
                    @Override
                    public void onItemSelected(int position) {
                        if (categoryIndex != position) {
                            categoryIndex = position;
                            tvWriteTask2Category.setText(categoryItems.get(position).getKlbName());
                            refreshQuestionList();
                        }
                        popupCategory.hide();
                    }
                });

                tvWriteTask2Category.setTextColor(getActivity().getResources().getColor(R.color.C_11CA9C));
                ivTabCategoryClick.setImageResource(R.drawable.icon_arrow_green_top);
                popupCategory.showAt(getActivity(), llTopLab, categoryIndex);


                break;
            default:
                break;
        }
    }


    @Override
    public void onQuestionClick(int position) {
        // The position comes from the adapter and indexes the current filtered list, not the full
        // response.
        WriteQuestionListBean questionListBean = questionItems.get(position);
        openQuestionDetail(questionListBean);
    }

    private void openQuestionDetail(WriteQuestionListBean questionListBean) {
        // Replaced on every tap, so a bundle from an earlier question is never reused; the presenter
        // is replaced too, so an answer still pending for an earlier tap is dropped.
        jumpBundle = new Bundle();
        String titleId = questionListBean.getQuestionCode();
        jumpBundle.putSerializable("WritePractiseJumpDetailsData", questionListBean);
        if (detailPresenter != null) {
            detailPresenter.detachView();
        }
        detailPresenter = new PracticePresenterImpl();
        detailPresenter.attachView(this);
        // The label id is turned into a string by concatenation; the result arrives later as the
        // detail-loaded or detail-failed event.
        detailPresenter.loadExamData(titleId, questionListBean.getLabelId() + "");
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        if (detailPresenter != null) {
            detailPresenter.detachView();
        }
        if (taskListPresenter != null) {
            taskListPresenter.detachView();
        }

    }



}
