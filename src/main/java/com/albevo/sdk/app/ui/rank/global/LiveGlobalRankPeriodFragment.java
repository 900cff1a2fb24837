/*
 * Hosts three period tabs for one rank type in a ViewPager with a round tab indicator. Each tab is
 * a LiveGlobalNewRankFragment built with the same rank and room type, using the periods "daily",
 * "week" and "total" in that order. onCreate reads the arguments before onCreateView builds the
 * adapter, and that order matters because the adapter reads roomType from the outer field. The
 * titles come from the same three string resources, in the same order, in both getPageTitle and
 * bindTabs.
 */
package com.albevo.sdk.app.ui.rank.global;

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

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.uicore.mvp.MVPFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.app.view.ViewPagerRoundTabView;

import com.lanrenex.toolkits.java.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class LiveGlobalRankPeriodFragment extends MVPFragment {
    private static final String RANK_TYPE_KEY = "rankType";
    private static final String ROOM_TYPE_KEY = "roomType";
    private int rankType;
    private int roomType;

    /**
     * Builds all three pages up front. Index 0 is daily, 1 is week and 2 is total, which must
     * match the order of the title arrays. rankType comes in as a parameter, while roomType is
     * read from the enclosing fragment's field.
     */
    class PeriodPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();

        PeriodPagerAdapter(FragmentManager fm, int rankType) {
            super(fm);
            fragments.add(LiveGlobalNewRankFragment.newInstance(rankType, "daily", roomType));
            fragments.add(LiveGlobalNewRankFragment.newInstance(rankType, "week", roomType));
            fragments.add(LiveGlobalNewRankFragment.newInstance(rankType, "total", roomType));
        }

        @Override
        public int getCount() {
            return CollectionUtils.size(fragments);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance for the position instead of creating a new fragment on
            // each call.
            return fragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Positions outside 0 to 2 would overrun this array, and getCount keeps the pager
            // within that range.
            int[] titles = new int[]{R.string.live_global_daily_rank, R.string.live_global_week_rank, R.string.live_global_month_rank};
            return getString(titles[position]);
        }
    }

    public static LiveGlobalRankPeriodFragment newInstance(int rankType, int roomType) {
        LiveGlobalRankPeriodFragment fragment = new LiveGlobalRankPeriodFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(RANK_TYPE_KEY, rankType);
        bundle.putInt(ROOM_TYPE_KEY, roomType);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void bindTabs(ViewPager viewPager, PeriodPagerAdapter pagerAdapter, ViewPagerRoundTabView indicatorView) {
        int[] titles = new int[]{R.string.live_global_daily_rank, R.string.live_global_week_rank, R.string.live_global_month_rank};
        // Rank type 0 gets one accent color and every other type gets the other, and rankType
        // itself is also passed on to the indicator.
        if (rankType == 0) {
            indicatorView.setTabTitle(titles, 0xFFF596FD, rankType);
        } else {
            indicatorView.setTabTitle(titles, 0xFF30E4E5, rankType);
        }
        indicatorView.setUpWithViewPager(viewPager);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Objects.requireNonNull(getArguments(), "need bundle");
        // A missing key falls back to 0.
        rankType = getArguments().getInt(RANK_TYPE_KEY, 0);
        roomType = getArguments().getInt(ROOM_TYPE_KEY, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_global_rank_period_fragment, container, false);
        ViewPagerRoundTabView indicatorView = view.findViewById(R.id.indicatorView);
        ViewPager viewPager = view.findViewById(R.id.viewPager);
        // The child fragment manager makes the three pages children of this fragment.
        PeriodPagerAdapter pagerAdapter = new PeriodPagerAdapter(getChildFragmentManager(), rankType);
        viewPager.setAdapter(pagerAdapter);
        bindTabs(viewPager, pagerAdapter, indicatorView);
        return view;
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return null;
    }
}
