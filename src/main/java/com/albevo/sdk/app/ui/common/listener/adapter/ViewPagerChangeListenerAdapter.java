/*
 * ViewPager page-change listener whose three callbacks all do nothing, so a subclass overrides
 * only the events it handles.
 */
package com.albevo.sdk.app.ui.common.listener.adapter;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerChangeListenerAdapter implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
