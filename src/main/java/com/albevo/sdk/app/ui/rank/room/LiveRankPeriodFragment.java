/*
 * Hosts a rank screen split into daily, week and month pages for one room and rank type.
 * newInstance packs the room, owner room, role, rank type and room type into the arguments, and
 * onCreate unpacks them into fields. onCreateView then builds a ViewPager whose adapter creates
 * one NewLiveRankFragment per period from those same values. setupTabs binds a round tab indicator
 * to the pager, with titles in the same order as the pages. onCreate must fill the fields before
 * the adapter is built, because the adapter reads them.
 */
package com.albevo.sdk.app.ui.rank.room;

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

public class LiveRankPeriodFragment extends MVPFragment {
    private static final String ARG_ROOM_ID = "roomID";
    private static final String ARG_OWNER_ROOM_ID = "ownerRoomID";
    private static final String ARG_ROLE = "role";
    private static final String ARG_RANK_TYPE = "rankType";
    private static final String ARG_ROOM_TYPE = "roomType";
    private int roomId;
    private int ownerRoomId;
    private String role;
    private int rankType;
    private int roomType;

    /**
     * Values go into the arguments bundle rather than straight into fields because Android keeps
     * that bundle when it re-creates the fragment.
     */
    public static LiveRankPeriodFragment newInstance(int rankType, int roomId,int ownerRoomId,String role,int roomType) {
        LiveRankPeriodFragment fragment = new LiveRankPeriodFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_RANK_TYPE,rankType);
        bundle.putInt(ARG_ROOM_ID, roomId);
        bundle.putInt(ARG_OWNER_ROOM_ID, ownerRoomId);
        bundle.putString(ARG_ROLE, role);
        bundle.putInt(ARG_ROOM_TYPE,roomType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        // There are no presenters: this fragment only hosts the period pages and loads nothing
        // itself.
        return null;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fails fast if the fragment was built without newInstance. If a key is missing, rankType
        // falls back to 0, roomType to 1, the other ints to 0 and role to null.
        Objects.requireNonNull(getArguments(), "need bundle");
        rankType = getArguments().getInt(ARG_RANK_TYPE,0);
        roomId = getArguments().getInt(ARG_ROOM_ID);
        ownerRoomId = getArguments().getInt(ARG_OWNER_ROOM_ID);
        role = getArguments().getString(ARG_ROLE);
        roomType = getArguments().getInt(ARG_ROOM_TYPE,1);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_global_rank_period_fragment, container, false);
        ViewPagerRoundTabView indicator = view.findViewById(R.id.indicatorView);
        ViewPager viewPager = view.findViewById(R.id.viewPager);
        // The child fragment manager ties the page fragments to this fragment rather than to the
        // activity.
        PeriodPagerAdapter periodPagerAdapter = new PeriodPagerAdapter(getChildFragmentManager(), rankType);
        viewPager.setAdapter(periodPagerAdapter);
        setupTabs(viewPager, periodPagerAdapter, indicator);
        return view;
    }


    /**
     * This is an inner class so the constructor can read the outer roomId, ownerRoomId, role and
     * roomType. Only rankType is passed in, and it carries the same value as the outer field.
     */
    class PeriodPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();

        PeriodPagerAdapter(FragmentManager fm,int rankType) {
            super(fm);
            // The page order daily, week, month must match the title arrays in getPageTitle and
            // setupTabs, because a page position indexes into both.
            fragments.add(NewLiveRankFragment.newInstance(roomId, rankType, "daily",ownerRoomId,role,roomType));
            fragments.add(NewLiveRankFragment.newInstance(roomId, rankType, "week",ownerRoomId,role,roomType));
            fragments.add(NewLiveRankFragment.newInstance(roomId, rankType, "month",ownerRoomId,role,roomType));
        }

        @Override
        public int getCount() {
            return CollectionUtils.size(fragments);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            int[] titles;
            titles = new int[]{R.string.live_global_daily_rank, R.string.live_global_week_rank,R.string.live_global_month_rank};
            // Position 0 is daily, 1 is week and 2 is month. The array has three entries, matching
            // the three pages added in the constructor.
            return getString(titles[position]);
        }
    }

    private void setupTabs(ViewPager viewPager, PeriodPagerAdapter periodPagerAdapter, ViewPagerRoundTabView tabLayout) {
        int[] titles;
        titles = new int[]{R.string.live_global_daily_rank, R.string.live_global_week_rank,R.string.live_global_month_rank};
        // Rank type 0 gets one opaque tab colour and every other type gets another. rankType
        // itself is also handed to the indicator.
        if (rankType == 0) {
            tabLayout.setTabTitle(titles, 0xFFF596FD, rankType);
        } else {
            tabLayout.setTabTitle(titles, 0xFF30E4E5, rankType);
        }
        // The titles and colour are set before the indicator is attached to the pager.
        tabLayout.setUpWithViewPager(viewPager);
    }
}
