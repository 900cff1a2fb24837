/*
 * Callbacks from CommonNavigator: the titles' bounds in index order after every layout, plus the
 * pager's scroll and selection.
 */
package com.melvovo.lib.indicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * The mark under the current tab. It learns where the titles are and follows the pager's scroll.
 */
public interface IPagerIndicator {

    void onPositionDataProvide(List<Rect> titleBounds);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
