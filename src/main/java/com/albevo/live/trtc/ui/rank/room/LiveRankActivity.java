/*
 * Shows a two-page rank screen for a room, with a tab strip above a ViewPager of
 * LiveRankPeriodFragment pages. launch packs the room ID, owner room ID and role into the Intent,
 * and onCreate reads them back. If the room ID is not positive, onCreate closes the screen before
 * any layout is set. PeriodPagerAdapter is the single source of page count and titles for both the
 * pager and the tab strip. Each page change after the first selection event is reported through
 * TrackHelper with the page title.
 */
package com.albevo.live.trtc.ui.rank.room;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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
import com.melvovo.lib.indicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import com.melvovo.lib.indicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.albevo.live.R;
import com.albevo.player.v2.common.listener.adapter.ViewPagerChangeListenerAdapter;
import com.albevo.player.v2.third.track.TrackHelper;
import com.albevo.player.v2.uicore.mvp.MVPActivity;
import com.albevo.player.v2.uicore.mvp.MvpPresenter;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.lanrenex.toolkits.android.DensityUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class LiveRankActivity extends MVPActivity {

    /**
     * Extra keys written by launch and read back in onCreate; both sides must use the same
     * constants.
     */
    private static final String roomIdExtra = "roomID";
    private static final String ownerRoomIdExtra = "ownerRoomID";
    private static final String roleExtra = "role";

    private int roomId;
    private int ownerRoomId;
    private String role;

    /**
     * Set to false by the first onPageSelected callback, so only later selections are reported to
     * TrackHelper.
     */
    private boolean firstPageSelect = true;

    /**
     * The room ID must be positive, because onCreate closes the activity on any value of zero or
     * less.
     */
    public static void launch(Context context, int roomId, int ownerRoomId, String role) {
        Intent intent = new Intent(context, LiveRankActivity.class);
        intent.putExtra(roomIdExtra, roomId);
        intent.putExtra(ownerRoomIdExtra, ownerRoomId);
        intent.putExtra(roleExtra, role);
        context.startActivity(intent);
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        // No presenters are attached to this screen; all data loading happens inside the page
        // fragments.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing int extra falls back to -1, so a launch without a room ID is caught by the
        // check below.
        ownerRoomId = getIntent().getIntExtra(ownerRoomIdExtra, -1);
        roomId = getIntent().getIntExtra(roomIdExtra, -1);
        role = getIntent().getStringExtra(roleExtra);

        // The activity finishes and returns before setContentView, so none of the view lookups
        // below run for an invalid room.
        if (roomId <= 0) {
            finish();
            return;
        }

        setContentView(R.layout.live_global_rank_activity);

        findViewById(R.id.back).setOnClickListener(this::onBackClick);

        ((TextView) findViewById(R.id.title)).setText(R.string.rank);
        ViewPager viewPager = findViewById(R.id.viewPager);
        MagicIndicator indicator = findViewById(R.id.indicator);
        // The same adapter instance feeds the pager, the title adapter's count and titles, and the
        // tracking label, which keeps all three consistent.
        final PeriodPagerAdapter adapter = new PeriodPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPagerChangeListenerAdapter() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // The first selection event only clears the flag; every later selection sends the
                // selected page's title as the tracking label.
                if (!firstPageSelect) {
                    // 切换榜单时进行数据上报
                    CharSequence title = adapter.getPageTitle(position);
                    TrackHelper.track(title.toString(),
                            getString(R.string.track_page_voice_room),
                            getString(R.string.track_rank_click),
                            roomId,
                            "");
                } else {
                    firstPageSelect = false;
                }
            }
        });

        // Each tab highlight is half of the screen width left after a 75dp margin; for example, a
        // 1080px screen at density 3 gives (1080 - 225) / 2 = 427px.
        int indicatorWidth = (DensityUtils.getScreenWidth(this) - DensityUtils.dpToPx(75)) / 2;
        int indicatorHeight = DensityUtils.dpToPx(this, 40);
        int radius = DensityUtils.dpToPx(this, 20);
        int fillColor = Color.parseColor("#BD8FFC");
        CommonNavigatorAdapter titleAdapter = new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // The tab count comes from the pager adapter, so adding a fragment there adds a
                // tab here too.
                return adapter.getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(adapter.getPageTitle(index));
                simplePagerTitleView.setNormalColor(Color.WHITE);
                simplePagerTitleView.setSelectedColor(Color.WHITE);
                simplePagerTitleView.setTextSize(16);
                // Tapping a title moves the pager to that index, and the pager's listener then
                // handles tracking for the change.
                simplePagerTitleView.setOnClickListener(view -> {
                    viewPager.setCurrentItem(index);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                WrapPagerIndicator indicator = new WrapPagerIndicator(context);
                indicator.setIndicatorWidth(indicatorWidth);
                indicator.setIndicatorHeight(indicatorHeight);
                indicator.setRoundRadius(radius);
                indicator.setFillColor(fillColor);
                return indicator;
            }
        };
        CommonNavigator commonNavigator = new CommonNavigator(LiveRankActivity.this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(titleAdapter);
        // The navigator must have its adapter set before it is installed on the indicator, so
        // titles and the highlight exist when the indicator first draws.
        indicator.setNavigator(commonNavigator);
        // Links the indicator to the pager so the highlight follows page scrolls and selections.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    /**
     * Closes the screen first, then records the click for analytics.
     */
    private void onBackClick(View view) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Holds both page fragments for the whole life of the adapter; getItem returns these same
     * instances rather than creating new ones.
     */
    class PeriodPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments = new ArrayList<>();

        PeriodPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
            // The first argument is 1 for position 0 and 0 for position 1; getPageTitle below must
            // stay in this same order.
            fragments.add(LiveRankPeriodFragment.newInstance(
                    1,
                    roomId, ownerRoomId, role));
            fragments.add(LiveRankPeriodFragment.newInstance(
                    0,
                    roomId, ownerRoomId, role));
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return CollectionUtils.size(fragments);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Only positions 0 and 1 have titles; any other position gets an empty string, which
            // the tab strip would show as a blank tab.
            switch (position) {
                case 0:
                    return getString(R.string.live_rank_title);
                case 1:
                    return getString(R.string.live_charm_rank);
                default:
                    return "";
            }
        }
    }
}
