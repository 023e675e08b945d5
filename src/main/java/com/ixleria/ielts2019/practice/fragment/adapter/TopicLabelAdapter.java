/*
 * Feeds topic-label names to the SpokenQuestionAdapter base from a list handed in at construction;
 * there is no setter, so the list cannot be replaced later.
 */
package com.ixleria.ielts2019.practice.fragment.adapter;

import android.content.Context;

import com.ixleria.ielts2019.model.TopicLabelListResponse;

import java.util.List;

/**
 * 显示主题标签名称列表
 */
public class TopicLabelAdapter extends SpokenQuestionAdapter {

    List<TopicLabelListResponse.ObjBean.ChildrenBeanX.ChildrenBean> children;
    public TopicLabelAdapter(Context appContext, List<TopicLabelListResponse.ObjBean.ChildrenBeanX.ChildrenBean> objs) {
        super(appContext);
        this.children = objs;
    }

    /**
     * 根据位置返回标题
     */
    @Override
    public String getItemText(int position) {
        String itemText = "";
        // A null list or a position past its end yields an empty title instead of throwing.
        if(children==null||children.size()<=position){
        }else {
            itemText = children.get(position).getName();
        }
        return itemText;
    }

    /**
     * 返回标签数量
     */
    @Override
    public int getDataCount() {
        return children==null?0:children.size();
    }
}
