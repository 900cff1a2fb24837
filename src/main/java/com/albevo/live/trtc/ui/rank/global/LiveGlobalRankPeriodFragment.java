/*
 * Shows one rank type as three period tabs, daily, week and total, each a LiveGlobalRankFragment
 * for the same rank type, in a nested ViewPager under a line indicator. The pager adapter owns the
 * three fragments and supplies count and titles. The navigator reads both from it, and
 * ViewPagerHelper.bind keeps the indicator tracking the pager's scrolling.
 */
package com.albevo.live.trtc.ui.rank.global;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.melvovo.lib.indicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.melvovo.lib.indicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.melvovo.lib.utils.DimenUtils;
import com.albevo.live.R;
import com.albevo.player.v2.uicore.mvp.MVPFragment;
import com.albevo.player.v2.uicore.mvp.MvpPresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.toolkits.java.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class LiveGlobalRankPeriodFragment extends MVPFragment {

    private static final String KEY_RANK_TYPE = "rankType";

    private int rankType;

    public static LiveGlobalRankPeriodFragment newInstance(int rankType) {
        LiveGlobalRankPeriodFragment fragment = new LiveGlobalRankPeriodFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_RANK_TYPE, rankType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Objects.requireNonNull(getArguments(), "need bundle");
        // A missing rank type reads as 0, while missing arguments throw a NullPointerException.
        rankType = getArguments().getInt(KEY_RANK_TYPE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view, pager and adapter are rebuilt on every call, unlike the ranking fragments,
        // which cache their root view.
        View rootView = inflater.inflate(R.layout.live_global_rank_period_fragment, container, false);
        MagicIndicator indicator = rootView.findViewById(R.id.indicator);
        ViewPager viewPager = rootView.findViewById(R.id.viewPager);
        // The child fragment manager is used because the pager lives inside this fragment, so the
        // period fragments are tied to this fragment's lifecycle.
        PeriodPagerAdapter adapter = new PeriodPagerAdapter(getChildFragmentManager(), rankType);
        viewPager.setAdapter(adapter);
        int lineHeight = DimenUtils.dp2px(3);
        int yOffset = DimenUtils.dp2px(5);
        // The line is a fixed 14dp wide and 3dp tall, with a 5dp vertical offset.
        int lineWidth = DimenUtils.dp2px(14);
        CommonNavigator navigator = new CommonNavigator(getContext());
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                // Titles are white in both states, so only the line under a title marks the
                // selection.
                titleView.setNormalColor(Color.WHITE);
                titleView.setSelectedColor(Color.WHITE);
                titleView.setText(adapter.getPageTitle(index));
                titleView.setTextSize(14);
                titleView.setOnClickListener(v -> {
                    viewPager.setCurrentItem(index);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setColors(Color.WHITE);
                indicator.setLineWidth(lineWidth);
                indicator.setLineHeight(lineHeight);
                // The round radius equals the full line height, more than half of it, so the
                // line's ends are fully rounded.
                indicator.setRoundRadius(lineHeight);
                indicator.setYOffset(yOffset);
                return indicator;
            }
        });
        indicator.setNavigator(navigator);
        ViewPagerHelper.bind(indicator, viewPager);
        return rootView;
    }

    /**
     * All three fragments share the rank type and differ only in the period string, which also
     * sets their loading schedule.
     */
    class PeriodPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        PeriodPagerAdapter(FragmentManager fm, int rankType) {
            super(fm);
            fragments = new ArrayList<>();
            fragments.add(LiveGlobalRankFragment.newInstance(rankType, "daily"));
            fragments.add(LiveGlobalRankFragment.newInstance(rankType, "week"));
            fragments.add(LiveGlobalRankFragment.newInstance(rankType, "total"));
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
            // Titles are indexed by position in the same order as the fragments list built in the
            // constructor.
            int[] titles = new int[] {
                    R.string.live_global_daily_rank,
                    R.string.live_global_week_rank,
                    R.string.live_global_total_rank
            };
            return getString(titles[position]);
        }
    }

}
