/*
 * Supplies item titles and the item count to the SpokenQuestionAdapter base, drawn only from the
 * question list of the first group; any later groups are ignored.
 */
package com.ixleria.ielts2019.practice.fragment.adapter;

import android.content.Context;

import com.ixleria.ielts2019.model.QuestionListResponse;

import java.util.List;

/**
 * 显示第一组题目的题目名称列表
 */
public class QuestionListAdapter extends SpokenQuestionAdapter {
    public QuestionListAdapter(Context appContext) {
        super(appContext);
    }

    /**
     * Null until setQuestions is called, and while null the adapter reports zero items; the
     * caller's list is held by reference.
     */
    List<QuestionListResponse.ObjBean> questions;
    /**
     * 更新适配器数据
     */
    public void setQuestions(List<QuestionListResponse.ObjBean> questions) {
        this.questions = questions;
        notifyDataSetChanged();
    }

    /**
     * 根据item的位置加载标题
     */
    @Override
    protected String getItemText(int position) {
        // Falls back to an empty string when the list, its first group or that group's question
        // list is missing, or when the position is past its end.
        String itemText = "";
        if(questions==null||questions.size()<=0||questions.get(0).getIeltsQuestionInfoVos()==null
                ||questions.get(0).getIeltsQuestionInfoVos().size()<=position){
        }else {
            itemText = questions.get(0).getIeltsQuestionInfoVos().get(position).getQuestionName();
        }
        return itemText;
    }

     /**
     * 返回第一组的题目数量
     */
    @Override
    protected int getDataCount() {
        int count = 0;
        if(questions==null||questions.size()<=0||questions.get(0).getIeltsQuestionInfoVos()==null){
            count = 0;
        }else {
            count = questions.get(0).getIeltsQuestionInfoVos().size();
        }
        return count;
    }
}
