package com.ixleria.ielts2019.view.magicindicator.buildins.commonnavigator.model;

/** Where one title sits in the strip: its bounds and the bounds of its text. */
public class PositionData {
    public int left;
    public int right;
    public int contentLeft;
    public int contentRight;

    public int centerX() {
        return (left + right) / 2;
    }
}
