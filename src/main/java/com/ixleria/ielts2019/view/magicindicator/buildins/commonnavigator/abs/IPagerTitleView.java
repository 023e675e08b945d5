package com.ixleria.ielts2019.view.magicindicator.buildins.commonnavigator.abs;

/** A tab title; told how far the pager has moved onto (enter) or off (leave) its page. */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
