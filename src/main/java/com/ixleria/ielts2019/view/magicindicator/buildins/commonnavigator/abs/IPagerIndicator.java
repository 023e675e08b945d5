/*
 * Callbacks a CommonNavigator sends to its indicator: the pager's page events, plus the title
 * bounds through onPositionDataProvide after each layout.
 */
package com.ixleria.ielts2019.view.magicindicator.buildins.commonnavigator.abs;

import com.ixleria.ielts2019.view.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/** The mark under the selected tab. */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPositionDataProvide(List<PositionData> dataList);
}
