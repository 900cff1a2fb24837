/*
 * Shows a two-tab screen of grade details for one user, with a ViewPager of fragments and a
 * MagicIndicator tab strip kept in step. onCreate resolves the user id first, because the pager
 * adapter's constructor reads it while building its fragments. The navigator adapter takes its tab
 * count and titles from the pager adapter. ViewPagerHelper.bind forwards page scrolls and
 * selections from the pager to the indicator, so the highlight follows the page. Title clicks go
 * the other way by calling setCurrentItem on the pager.
 */
package com.albevo.live.trtc.ui.profile;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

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
import com.albevo.live.player.v2.common.manager.account.AccountManager;
import com.albevo.sdk.app.ui.common.listener.adapter.ViewPagerChangeListenerAdapter;
import com.albevo.sdk.app.uicore.mvp.MVPActivity;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;
import com.lanrenex.toolkits.android.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class GradeDetailActivity extends MVPActivity {
    private static final String UID_KEY = "uid";

    private String userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grade_detail_activity);
        // When the intent carries no uid, or an empty one, the current account's birthday value is
        // used instead, so every tab still gets a non-empty user id.
        userId = getIntent().getStringExtra(UID_KEY);
        if (StringUtils.isEmpty(userId)) {
            userId = AccountManager.getInstance().getBirthday();
        }

        findViewById(R.id.back).setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        ViewPager viewPager = findViewById(R.id.viewPager);
        MagicIndicator indicator = findViewById(R.id.indicator);

        // The adapter has to be created after userId is settled, since its constructor passes
        // userId into each fragment it builds.
        GradePagerAdapter pagerAdapter = new GradePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPagerChangeListenerAdapter() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        });

        // Each indicator pill is half of the screen width minus 75dp, so the two tabs share the
        // rest of the width. For example, on a 1080px screen where 75dp converts to 225px, the
        // width is (1080 - 225) / 2 = 427px, with the integer division dropping the remainder.
        int indicatorWidth = (DensityUtils.getScreenWidth(this) - DensityUtils.dpToPx(75.0F)) / 2;
        int indicatorHeight = DensityUtils.dpToPx(40.0F);
        int roundRadius = DensityUtils.dpToPx(20.0F);
        int fillColor = Color.parseColor("#BD8FFC");
        // The size and color values are computed once outside the adapter, so every getIndicator
        // call reuses them.
        CommonNavigatorAdapter commonNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return pagerAdapter.getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(pagerAdapter.getPageTitle(index));
                simplePagerTitleView.setNormalColor(Color.WHITE);
                // The normal and selected colors are both white, so title text does not change
                // with selection; only the filled indicator behind it marks the current tab.
                simplePagerTitleView.setSelectedColor(Color.WHITE);
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setOnClickListener(v -> {
                    // Each title view captures its own index, and a click moves the pager to it.
                    // The bound indicator then follows the pager.
                    viewPager.setCurrentItem(index);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                WrapPagerIndicator indicator = new WrapPagerIndicator(context);
                indicator.setIndicatorWidth(indicatorWidth);
                indicator.setIndicatorHeight(indicatorHeight);
                indicator.setRoundRadius(roundRadius);
                indicator.setFillColor(fillColor);
                return indicator;
            }
        };

        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles across the navigator's width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(commonNavigatorAdapter);
        indicator.setNavigator(commonNavigator);
        // Binding happens after setNavigator, so the indicator already has its navigator when page
        // events start arriving.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        // The activity has no presenters of its own; each fragment loads its data through its own
        // presenter.
        return null;
    }

    /**
     * This is an inner class so it can read the activity's userId and call getString. Both
     * fragments are created up front in a fixed order, wealth at position 0 and charm at position
     * 1. That order must match the switch in getPageTitle.
     */
    class GradePagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList<>();

        GradePagerAdapter(FragmentManager fm) {
            super(fm);
            fragments.add(GradeDetailFragment.newInstance(userId, "wealth"));
            fragments.add(GradeDetailFragment.newInstance(userId, "charm"));
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // With the two fragments added in the constructor, this returns 2.
            return CollectionUtils.size(fragments);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.grade_wealth);
                case 1:
                    return getString(R.string.grade_charm);
            }
            // Any position other than 0 or 1 gets an empty title. With only two pages, that case
            // is not reached.
            return "";
        }
    }
}
