package com.dramevel.chat.modle;

import java.util.List;

/**
 * One emoji set of the emoji panel: its tab icon (a drawable id), its label and its emoji.
 */
public class ChatEmojGroupModel {
    private int groupId;
    private String groupText;
    private List<EmojModle> groupEmojList;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupText() {
        return groupText;
    }

    public void setGroupText(String groupText) {
        this.groupText = groupText;
    }

    public List<EmojModle> getGroupEmojList() {
        return groupEmojList;
    }

    public void setGroupEmojList(List<EmojModle> groupEmojList) {
        this.groupEmojList = groupEmojList;
    }
}
