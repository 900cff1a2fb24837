/*
 * FrameLayout that hosts at most one CommonNavigator filling it and forwards page scroll and
 * selection calls to it; ViewPagerHelper.bind drives these two methods from a ViewPager.
 */
package com.melvovo.lib.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melvovo.lib.indicator.buildins.commonnavigator.CommonNavigator;

/**
 * Holds a navigator (the tab titles and the indicator under them) and passes the pager's page
 * events on to it.
 */
public class MagicIndicator extends FrameLayout {

    private CommonNavigator navigator;

    public MagicIndicator(Context context) {
        this(context, null);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CommonNavigator navigator) {
        this.navigator = navigator;
        // Removes every child, not just the earlier navigator, before adding the new one; a null
        // navigator leaves the view empty and turns the page callbacks into no-ops.
        removeAllViews();
        if (navigator != null) {
            addView(navigator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public CommonNavigator getNavigator() {
        return navigator;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }
}
