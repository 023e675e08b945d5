/*
 * Lists speaking-exam data in a grouped RecyclerView, with one header and its question rows for
 * each ExamData entry. A group whose question has a children list shows one row per child, under a
 * header of Part 1 or Part 3 picked by partType. A group without that list is treated as a
 * single-question Part 2 and shows its stem as one row. The count, header and child binding all
 * apply the same null test on question info, question and children, so they must stay in step.
 */
package com.ixleria.ielts2019.practice.fragment.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixleria.downLoad.ielts.ExamData;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.model.SpeakingJsonBean;
import com.ixleria.ielts2019.practice.spoken.SpokenHomeActivity;
import com.ixleria.ielts2019.utils.function.UserSession;
import com.ixleria.ielts2019.view.grouprecycle.adapter.GroupedRecyclerViewAdapter;
import com.ixleria.ielts2019.view.grouprecycle.holder.BaseViewHolder;

import java.util.ArrayList;

public class ExamPartAdapter extends GroupedRecyclerViewAdapter {
    private ArrayList<ExamData> exams;

    private boolean enabled = false;

    /**
     * Compared only against SpokenHomeActivity.part1Type; any other value labels child-bearing
     * groups as Part 3.
     */
    private int partType = SpokenHomeActivity.part1Type;

    /**
     * Copies the given exams into a new list and reads login state once; there is no refresh
     * method, so the data is fixed after construction.
     */
    public ExamPartAdapter(Context mContext, ArrayList<ExamData> exames,int partType) {
        super(mContext);
        this.partType = partType;
        this.mContext = mContext;
        if (this.exams == null) {
            this.exams = new ArrayList<>();
        }
        this.enabled = UserSession.hasLoginUser();
        this.exams.addAll(exames);
    }

    @Override
    public int getGroupCount() {
        return exams == null ? 0 : exams.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A missing group, or one without an obj, has no rows at all.
        if(exams==null||exams.size()<=groupPosition||exams.get(groupPosition)==null||
                exams.get(groupPosition).getObj()==null){
            return 0;
        }
        int size = 0;
            if(exams.get(groupPosition).getObj().getQuestionInfo()==null||
                    exams.get(groupPosition).getObj().getQuestionInfo().getQuestion()==null||
                    exams.get(groupPosition).getObj().getQuestionInfo().getQuestion().getChildren()==null){
                // No children list means one row for the group's stem, matching the Part 2 branch
                // of the header and child binding.
                size = 1;
            }else {
                size = exams.get(groupPosition).getObj().getQuestionInfo().getQuestion().getChildren().size();
            }
        return size;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.slidebar_item_part_type_layout;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.slidebar_item_part_child_layout;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {

        TextView tv = holder.itemView.findViewById(R.id.partTypeTv);
        if (tv == null || !(tv instanceof TextView)) return;
        if(exams.get(groupPosition)==null||exams.get(groupPosition).getObj()==null||exams.get(groupPosition).getObj().getQuestionInfo()==null
                ||exams.get(groupPosition).getObj().getQuestionInfo().getQuestion()==null||
                exams.get(groupPosition).getObj().getQuestionInfo().getQuestion().getChildren()==null){
            // Uses the same null chain as the single-row case in getChildrenCount, so a one-row
            // group is always labelled Part 2.
            tv.setText("Part 2");
        }else {
            if(partType==SpokenHomeActivity.part1Type){
                tv.setText("Part 1");
            }else {
                tv.setText("Part 3");
            }
        }
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        final TextView titleTv = holder.itemView.findViewById(R.id.questionTitleTv);
        final View bottomLine = holder.itemView.findViewById(R.id.bottomLine);
        if(exams.get(groupPosition).getObj().getQuestionInfo()==null||
                exams.get(groupPosition).getObj().getQuestionInfo().getQuestion()==null||
        exams.get(groupPosition).getObj().getQuestionInfo().getQuestion().getChildren()==null){
            // The stem is parsed as HTML and allowed up to ten lines, and the divider is hidden
            // because this is the group's only row.
            if(exams.get(groupPosition).getObj().getQuestionInfo()==null||
                    exams.get(groupPosition).getObj().getQuestionInfo().getQuestion()==null){
                titleTv.setText("");
            }else {
                titleTv.setText(Html.fromHtml(exams.get(groupPosition).getObj().getQuestionInfo().getQuestion().getStem()) );
            }
            titleTv.setMaxLines(10);
            bottomLine.setVisibility(View.GONE);
        }else {
            ExamData.ObjBean.QuestionInfoBeanX.QuestionBean.ChildrenBean questionBean = exams.get(groupPosition).getObj().getQuestionInfo().getQuestion().getChildren().get(childPosition);
            // Only children of this question type get a title here. Their question object is
            // round-tripped through Gson into SpeakingJsonBean to read the stem, which is shown on
            // a single line.
            if("speaking_recombination_speaking".equals(questionBean.getQuestionInfo().getQuestionType())){
                Object objSource = questionBean.getQuestionInfo().getQuestion();
                String strSource = new Gson().toJson(objSource);
                SpeakingJsonBean bean = new Gson().fromJson(strSource, SpeakingJsonBean.class);
                titleTv.setMaxLines(1);
                titleTv.setText(Html.fromHtml(bean.getStem()));
            }else {
                titleTv.setMaxLines(1);
                titleTv.setText("");
            }
            // Rows of a multi-question group always show the divider, including the last one.
            bottomLine.setVisibility(View.VISIBLE);
        }
    }
}
