/*
 * Hosts a two-tab global ranking screen: a ViewPager whose pages are period fragments for rank
 * types 1 and 0, with a MagicIndicator tab bar on top. The pager adapter owns the page fragments
 * and supplies the page count and titles. The navigator adapter reads both from it, so tabs and
 * pages stay in step. Tapping a tab moves the pager, and ViewPagerHelper.bind feeds the pager's
 * scrolling back to the indicator so the highlight follows swipes.
 */
package com.albevo.live.trtc.ui.rank.global;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melvovo.lib.indicator.MagicIndicator;
import com.melvovo.lib.indicator.ViewPagerHelper;
import com.melvovo.lib.indicator.buildins.commonnavigator.CommonNavigator;
import com.melvovo.lib.indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.melvovo.lib.indicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.melvovo.lib.indicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.melvovo.lib.indicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import com.melvovo.lib.indicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.albevo.live.R;
import com.albevo.player.v2.common.listener.adapter.ViewPagerChangeListenerAdapter;
import com.albevo.player.v2.uicore.mvp.MVPActivity;
import com.albevo.player.v2.uicore.mvp.MvpPresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.toolkits.android.DensityUtils;
import com.lanrenex.toolkits.java.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveGlobalRankActivity extends MVPActivity {

    /**
     * No extras are passed because the pages are fixed in RankTabAdapter; the caller only supplies
     * a context that can start the activity.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, LiveGlobalRankActivity.class);
        context.startActivity(intent);
    }

    /**
     * This level has no presenter; loading happens in the ranking fragments nested inside each
     * period page.
     */
    @Override
    protected MvpPresenter[] createPresenters() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_global_rank_activity);
        // The back button finishes the screen and then reports the click to the analytics helper.
        findViewById(R.id.back).setOnClickListener(this::onBackClick);
        ViewPager viewPager = findViewById(R.id.viewPager);
        MagicIndicator indicator = findViewById(R.id.indicator);
        RankTabAdapter adapter = new RankTabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPagerChangeListenerAdapter() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        });
        // Each tab's pill is half of the screen width left after 75dp. For example, on a 1080px
        // screen at density 3, (1080 - 225) / 2 = 427px.
        int width = (DensityUtils.getScreenWidth(this) - DensityUtils.dp2px(75)) / 2;
        int height = DensityUtils.dp2px(40);
        // The radius is half of the 40dp height, so the pill has fully rounded ends.
        int round = DensityUtils.dp2px(20);
        int color = Color.parseColor("#BD8FFC");
        CommonNavigator navigator = new CommonNavigator(this);
        // Adjust mode is on so the titles share the bar's width instead of scrolling.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setText(adapter.getPageTitle(index));
                // Normal and selected colors are both white, so the selected tab is marked only by
                // the filled pill behind it.
                titleView.setNormalColor(Color.WHITE);
                titleView.setSelectedColor(Color.WHITE);
                titleView.setTextSize(16);
                titleView.setOnClickListener(v -> {
                    viewPager.setCurrentItem(index);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                WrapPagerIndicator indicator = new WrapPagerIndicator(context);
                indicator.setIndicatorWidth(width);
                indicator.setIndicatorHeight(height);
                indicator.setRoundRadius(round);
                indicator.setFillColor(color);
                return indicator;
            }
        });
        indicator.setNavigator(navigator);
        // Binding forwards page scroll and selection events from the pager to the indicator;
        // without it, only tab taps would be reflected.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    private void onBackClick(View v) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Builds both page fragments up front and returns the same instances from getItem. Position 0
     * holds rank type 1 and position 1 holds rank type 0, which matches the title order below.
     */
    class RankTabAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        RankTabAdapter(FragmentManager fm) {
            super(fm);
            fragments = new ArrayList<>();
            fragments.add(LiveGlobalRankPeriodFragment.newInstance(1));
            fragments.add(LiveGlobalRankPeriodFragment.newInstance(0));
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return CollectionUtils.size(fragments);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the fragment order in the constructor; any other position gets an
            // empty title.
            switch (position) {
                case 0:
                    return getString(R.string.live_global_wealth_rank);
                case 1:
                    return getString(R.string.live_global_charm_rank);
                default:
                    return "";
            }
        }
    }
}
