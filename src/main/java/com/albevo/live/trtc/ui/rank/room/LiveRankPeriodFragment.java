/*
 * Shows one rank type as three swipeable period pages (daily, week, month), each a
 * LiveRankFragment for the same room, owner room and role, under a tab strip with a line
 * indicator. newInstance packs the inputs into the arguments Bundle and onCreate unpacks them into
 * fields. onCreate must run before onCreateView, because the pager adapter's constructor reads
 * those fields. onCreateView builds the adapter, gives the tab navigator its count and titles from
 * the adapter, and binds the indicator to the pager so swipes and tab taps stay in step.
 */
package com.albevo.live.trtc.ui.rank.room;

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

public class LiveRankPeriodFragment extends MVPFragment {

    /**
     * These keys are shared by newInstance and onCreate, so a key renamed in one place must be
     * renamed in the other.
     */
    private static final String RANK_TYPE_KEY = "rankType";
    private static final String ROOM_ID_KEY = "roomID";
    private static final String OWNER_ROOM_ID_KEY = "ownerRoomID";
    private static final String ROLE_KEY = "role";

    private int roomId;
    private int ownerRoomId;
    private int rankType;
    private String role;

    /**
     * Storing the inputs as arguments rather than constructor fields lets the system rebuild the
     * fragment with the same values.
     */
    public static LiveRankPeriodFragment newInstance(int rankType, int roomID, int ownerRoomID,
                                                     String role) {
        LiveRankPeriodFragment fragment = new LiveRankPeriodFragment();
        Bundle args = new Bundle();
        args.putInt(RANK_TYPE_KEY, rankType);
        args.putInt(ROOM_ID_KEY, roomID);
        args.putInt(OWNER_ROOM_ID_KEY, ownerRoomID);
        args.putString(ROLE_KEY, role);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment created without newInstance has no arguments and fails here with the message
        // "need bundle" instead of failing later.
        Objects.requireNonNull(getArguments(), "need bundle");
        // Missing ints read as 0. role is null if it was never put.
        rankType = getArguments().getInt(RANK_TYPE_KEY, 0);
        roomId = getArguments().getInt(ROOM_ID_KEY);
        ownerRoomId = getArguments().getInt(OWNER_ROOM_ID_KEY);
        role = getArguments().getString(ROLE_KEY);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_global_rank_period_fragment, container, false);
        MagicIndicator magicIndicator = view.findViewById(R.id.indicator);
        ViewPager viewPager = view.findViewById(R.id.viewPager);

        // The child fragment manager makes the three pages owned by this fragment. The constructor
        // reads roomId, ownerRoomId and role from this fragment's fields.
        final RankPeriodAdapter adapter = new RankPeriodAdapter(getChildFragmentManager(), rankType);
        viewPager.setAdapter(adapter);

        // The indicator sizes are converted from dp once here and captured by the anonymous
        // adapter below.
        int lineHeight = DimenUtils.dpToPx(3);
        int lineYOffset = DimenUtils.dpToPx(5);
        int lineWidth = DimenUtils.dpToPx(14);
        CommonNavigatorAdapter magicAdapter = new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // The tab count follows the pager, so there are three tabs to match the three
                // pages.
                return adapter.getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView pagerTitleView = new ColorTransitionPagerTitleView(context);
                // The normal and selected colours are both white, so tab text never changes colour
                // and only the line indicator marks the selected tab.
                pagerTitleView.setNormalColor(Color.WHITE);
                pagerTitleView.setSelectedColor(Color.WHITE);
                pagerTitleView.setText(adapter.getPageTitle(index));
                pagerTitleView.setTextSize(14);
                // A tap on a tab moves the pager to that page and then reports the click to
                // analytics.
                pagerTitleView.setOnClickListener(v -> trackPageClick(viewPager, index, v));
                return pagerTitleView;
            }

            private void trackPageClick(ViewPager viewPager, int index, View v) {
                viewPager.setCurrentItem(index);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(2);
                linePagerIndicator.setColors(Color.WHITE);
                linePagerIndicator.setLineWidth(lineWidth);
                linePagerIndicator.setLineHeight(lineHeight);
                // Using the line height (3dp) as the corner radius gives the 14dp-wide line
                // rounded ends. It sits 5dp from the bottom.
                linePagerIndicator.setRoundRadius(lineHeight);
                linePagerIndicator.setYOffset(lineYOffset);
                return linePagerIndicator;
            }
        };
        CommonNavigator navigator = new CommonNavigator(getContext());
        navigator.setAdjustMode(true);
        navigator.setAdapter(magicAdapter);
        magicIndicator.setNavigator(navigator);
        // The binding passes the pager's scroll and selection events to the indicator, so the line
        // follows swipes.
        com.melvovo.lib.indicator.ViewPagerHelper.bind(magicIndicator, viewPager);
        return view;
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        // This screen uses no presenters.
        return null;
    }

    /**
     * This is an inner class rather than a static one, so it can read the outer fragment's roomId,
     * ownerRoomId and role, and call getString.
     */
    class RankPeriodAdapter extends FragmentPagerAdapter {

        /**
         * All three pages are built up front. Their order (daily, week, month) must match the
         * title order in getPageTitle.
         */
        private List<Fragment> fragments = new ArrayList<>();

        RankPeriodAdapter(FragmentManager fm, int rankType) {
            super(fm);
            this.fragments.add(LiveRankFragment.newInstance(roomId, rankType, "daily", ownerRoomId, role));
            this.fragments.add(LiveRankFragment.newInstance(roomId, rankType, "week", ownerRoomId, role));
            this.fragments.add(LiveRankFragment.newInstance(roomId, rankType, "month", ownerRoomId, role));
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return CollectionUtils.size(fragments);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // The title is looked up by position, so position 1 gives the week title. A position
            // above 2 throws ArrayIndexOutOfBoundsException.
            int[] stringIds = new int[]{
                    R.string.live_global_daily_rank,
                    R.string.live_global_week_rank,
                    R.string.live_global_month_rank,
            };
            return getString(stringIds[position]);
        }
    }
}
