/*
 * Connects a ViewPager to a MagicIndicator through a page-change listener.
 */
package com.melvovo.lib.indicator;

import androidx.viewpager.widget.ViewPager;

/**
 * Makes an indicator follow a ViewPager.
 */
public class ViewPagerHelper {

    public static void bind(MagicIndicator indicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }
        });
        // The listener reports only later changes, so the current item is pushed now; a pager
        // already on page 2 gets tab 2 selected at once.
        indicator.onPageSelected(viewPager.getCurrentItem());
    }
}
