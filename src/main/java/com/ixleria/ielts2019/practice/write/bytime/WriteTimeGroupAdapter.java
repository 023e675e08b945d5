/*
 * Feeds GroupedRecyclerViewAdapter a two-level list. Each WriteQuestionTimeListBean is a group
 * with a date header and no footer, and its getChildList entries are question rows. Headers show
 * the group date, plus a spacer for the first group only. Child rows show the stem and hide the
 * type, subject or category when that text is empty. getQuestion gives the activity the bean
 * behind a tapped child, using the same group and child indexes.
 */
package com.ixleria.ielts2019.practice.write.bytime;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.model.WriteQuestionListBean;
import com.ixleria.ielts2019.model.WriteQuestionTimeListBean;
import com.ixleria.ielts2019.view.grouprecycle.adapter.GroupedRecyclerViewAdapter;
import com.ixleria.ielts2019.view.grouprecycle.holder.BaseViewHolder;

import java.util.List;

public class WriteTimeGroupAdapter extends GroupedRecyclerViewAdapter {
    private List<WriteQuestionTimeListBean> groups;
    private Boolean loaded = false;

    public WriteTimeGroupAdapter(Context context, List<WriteQuestionTimeListBean> groups) {
        super(context);
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // groups is non-null here, because getGroupCount reports 0 groups otherwise. A group with
        // a null child list counts as 0 children, so only its header appears.
        List<WriteQuestionListBean> list = groups.get(groupPosition).getChildList();
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        // Every group has a header. Footers are off for every group, which matches getFooterLayout
        // returning 0 and onBindFooterViewHolder doing nothing.
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.item_write_practice_time_list_head;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_write_practice_time_list;
    }


    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        TextView groupNameTv = holder.itemView.findViewById(R.id.groupNameTv);
        RelativeLayout first_space = holder.itemView.findViewById(R.id.ll_first_space);
        // Visibility is set both ways because header holders are recycled. A header first bound at
        // group 0 and reused for group 2 would otherwise keep its spacer.
        if (groupPosition == 0) {
            first_space.setVisibility(View.VISIBLE);
        } else {
            first_space.setVisibility(View.GONE);
        }
        WriteQuestionTimeListBean group = groups.get(groupPosition);

        // If the date view or the group is missing, the method leaves the date text unchanged and
        // returns.
        if (groupNameTv == null || !(groupNameTv instanceof TextView) || group == null) {
            return;
        }

        TextView tv = groupNameTv;
        tv.setText(group.getDate());

    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }


    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        TextView stemView = holder.itemView.findViewById(R.id.tv_write_question_stem);
        TextView typeView = holder.itemView.findViewById(R.id.tv_write_question_type);
        TextView subjectView = holder.itemView.findViewById(R.id.tv_write_question_subject);
        TextView categoryView = holder.itemView.findViewById(R.id.tv_write_question_category);
        // Reached only for child indexes below getChildrenCount, so the child list is non-null
        // here.
        WriteQuestionListBean bean = groups.get(groupPosition).getChildList().get(childPosition);
        stemView.setText(bean.getWriteQuestionStem());
        // Each optional label is toggled both ways. For example, a recycled row that showed a type
        // is bound to a bean with an empty type, and the type view must be hidden.
        if (!TextUtils.isEmpty(bean.getWriteQuestionType())) {
            typeView.setVisibility(View.VISIBLE);
            typeView.setText(bean.getWriteQuestionType());
        } else {
            typeView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bean.getWriteQuestionSubject())) {
            subjectView.setVisibility(View.VISIBLE);
            subjectView.setText(bean.getWriteQuestionSubject());
        } else {
            subjectView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bean.getWriteQuestionCategory())) {
            categoryView.setVisibility(View.VISIBLE);
            categoryView.setText(bean.getWriteQuestionCategory());
        } else {
            categoryView.setVisibility(View.GONE);
        }


    }

    public WriteQuestionListBean getQuestion(int groupPosition, int childPosition) {
        // Only a null groups list is handled; both indexes must be in range, or the list lookups
        // throw.
        if (groups != null) {
            return groups.get(groupPosition).getChildList().get(childPosition);
        }
        return null;
    }
}
