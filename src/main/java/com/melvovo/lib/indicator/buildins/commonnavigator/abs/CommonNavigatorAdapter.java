/*
 * Queried again on each setAdapter or notifyDataSetChanged: getTitleView is called for indices 0
 * to getCount()-1, and getIndicator once.
 */
package com.melvovo.lib.indicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * Gives a CommonNavigator its tab count, a title view for each tab and the indicator.
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
