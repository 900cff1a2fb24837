/*
 * Shows a room's ranking screen. launch packs the room ID, owner room ID, role and room type into
 * the intent, and onCreate reads them back, closing at once when the room ID is missing or not
 * positive. A ViewPager holds one or two LiveRankPeriodFragment pages built by the inner adapter.
 * A radio group above the pager mirrors the selected page: selecting a page checks the matching
 * radio, and checking a radio moves the pager. Scroll progress cross-fades the two header icons,
 * and room type 3 shows a single page with the second radio hidden. The screen also closes when a
 * liveRoomClose event is observed.
 */
package com.albevo.sdk.app.ui.rank.room;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.app.ui.common.listener.adapter.ViewPagerChangeListenerAdapter;
import com.albevo.sdk.app.uicore.mvp.MVPActivity;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.lanrenex.base.livemirror.LiveMirror;

import com.lanrenex.toolkits.java.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveRankActivity extends MVPActivity {
    private static final String EXTRA_ROOM_ID_KEY = "roomID";
    private static final String EXTRA_OWNER_ROOM_ID = "ownerRoomID";
    private static final String EXTRA_ROLE = "role";
    private static final String EXTRA_ROOM_TYPE = "roomType";
    private int ownerRoomId;
    private int roomId;
    private String role;
    private ImageView costIcon;
    private ImageView charmIcon;
    private RadioButton costRadio;
    private RadioButton charmRadio;
    /**
     * Cleared by the first onPageSelected call, so that call is not reported to TrackReporter;
     * every later page selection is.
     */
    private boolean firstSelection = true;
    /**
     * Defaults to 1 when the extra is absent; the value 3 reduces the screen to a single page.
     */
    private int roomType;

    /**
     * Builds the intent that onCreate reads; the extra keys used here must match the ones read
     * back there.
     */
    public static void launch(Context context, int roomID, int ownerRoomID, String role, int roomType) {
        Intent intent = new Intent(context, LiveRankActivity.class);
        intent.putExtra(EXTRA_ROOM_ID_KEY, roomID);
        intent.putExtra(EXTRA_OWNER_ROOM_ID, ownerRoomID);
        intent.putExtra(EXTRA_ROLE, role);
        intent.putExtra(EXTRA_ROOM_TYPE, roomType);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing room ID reads as -1, which the check below treats like any other non-positive
        // ID, so the screen closes before any layout is set.
        roomId = getIntent().getIntExtra(EXTRA_ROOM_ID_KEY, -1);
        ownerRoomId = getIntent().getIntExtra(EXTRA_OWNER_ROOM_ID, -1);
        role = getIntent().getStringExtra(EXTRA_ROLE);
        roomType = getIntent().getIntExtra(EXTRA_ROOM_TYPE, 1);
        if (roomId <= 0) {
            finish();
            return;
        }
        setContentView(R.layout.live_global_rank_activity);
        costIcon = findViewById(R.id.ivCost);
        charmIcon = findViewById(R.id.ivCharm);
        costRadio = findViewById(R.id.rbCost);
        charmRadio = findViewById(R.id.rbCharm);
        // The cost radio starts in bold; the radio group listener swaps the bold face whenever the
        // checked button changes.
        costRadio.getPaint().setFakeBoldText(true);
        View backView = findViewById(R.id.ivBack);
        backView.setOnClickListener(this::onBackClick);
        // Room type 3 gets only one page in the adapter, so the charm radio would point at a page
        // that does not exist.
        if (roomType == 3) {
            charmRadio.setVisibility(View.GONE);
        }

        // Bound to this activity's lifecycle; any value posted under this key finishes the screen.
        LiveMirror.get().observe(this, "liveRoomClose", Boolean.class, this::onRoomClosed);

        ViewPager viewPager = findViewById(R.id.viewPager);
        LiveRankPagerAdapter adapter = new LiveRankPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPagerChangeListenerAdapter() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                if (position == 1) {
                    charmIcon.setAlpha(1 - positionOffset);
                    costIcon.setAlpha(positionOffset);
                } else {
                    charmIcon.setAlpha(positionOffset);
                    costIcon.setAlpha(1 - positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Tracking passes the selected page's title and the room ID to the reporter.
                if (!firstSelection) {
                    //埋点
                    TrackReporter.trackElementClickWithChannel(
                            adapter.getPageTitle(position).toString(),
                            getString(R.string.track_page_voice_room),
                            getString(R.string.track_rank_click),
                            roomId,
                            "");
                } else {
                    firstSelection = false;
                }
                // Checking the radio here fires the group listener below, which keeps the bold
                // text in step with the page.
                if (position == 1) {
                    charmRadio.setChecked(true);
                    charmIcon.setAlpha(1.0F);
                    costIcon.setAlpha(0.0F);
                } else {
                    costRadio.setChecked(true);
                    charmIcon.setAlpha(0.0F);
                    costIcon.setAlpha(1.0F);
                }
            }
        });
        RadioGroup radioGroup = findViewById(R.id.rgGroup);
        // Radio clicks drive the pager, so together with onPageSelected the checked radio and the
        // pager position stay equal: index 0 for cost, index 1 for charm.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == charmRadio.getId()) {
                    viewPager.setCurrentItem(1);
                    charmRadio.getPaint().setFakeBoldText(true);
                    costRadio.getPaint().setFakeBoldText(false);
                } else {
                    viewPager.setCurrentItem(0);
                    charmRadio.getPaint().setFakeBoldText(false);
                    costRadio.getPaint().setFakeBoldText(true);
                }
            }
        });
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return null;
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onRoomClosed(Boolean done) {
        finish();
    }

    /**
     * Builds its pages once in the constructor from the activity's fields, so those fields must
     * already be read from the intent when the adapter is created, as onCreate does.
     */
    class LiveRankPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();

        LiveRankPagerAdapter(FragmentManager fm) {
            super(fm);
            //房间类型3只有一个榜单
            if (roomType == 3) {
                // The single page for room type 3 is created with the same first argument as the
                // first page of the two-page case.
                fragments.add(
                        LiveRankPeriodFragment.newInstance(
                                2,
                                roomId,
                                ownerRoomId,
                                role,
                                roomType
                        )
                );
            } else {
                fragments.add(
                        LiveRankPeriodFragment.newInstance(
                                2,
                                roomId,
                                ownerRoomId,
                                role,
                                roomType
                        )
                );
                // The second page is created with 0 as its first argument; its title comes from
                // position 1 in getPageTitle.
                fragments.add(
                        LiveRankPeriodFragment.newInstance(
                                0,
                                roomId,
                                ownerRoomId,
                                role,
                                roomType
                        )
                );
            }
        }

        @Override
        public int getCount() {
            // 1 for room type 3, otherwise 2.
            return CollectionUtils.size(fragments);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles depend on position, not on the fragment list; any other position gets an
            // empty title.
            switch (position) {
                case 0:
                    return getString(R.string.live_rank_title);
                case 1:
                    return getString(R.string.live_charm_rank);
            }
            return "";
        }
    }
}
