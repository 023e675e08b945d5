/*
 * Abstract source of a CommonNavigator's tabs: the build asks for getCount titles by index, then
 * one indicator.
 */
package com.ixleria.ielts2019.view.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/** Supplies the tabs of a CommonNavigator. */
public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
