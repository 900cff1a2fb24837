/*
 * Hosts two ranking pages in a ViewPager, the cost page and the charm page, and keeps a RadioGroup
 * and two header icons in step with the pager. The room type is read from the "type" string extra
 * and passed to both pages. Swiping cross-fades the icons by scroll offset, and selecting a page
 * checks the matching radio. Checking a radio moves the pager and moves the bold text onto the
 * checked button.
 */
package com.albevo.sdk.app.ui.rank.global;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.ui.common.listener.adapter.ViewPagerChangeListenerAdapter;
import com.albevo.sdk.app.uicore.mvp.MVPActivity;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.lanrenex.base.compass.annotation.Angle;

import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

@Angle(locations = "/live/globalRank")
public class LiveGlobalRankActivity extends MVPActivity {

    private static final String TYPE_KEY = "type";

    private int roomType;
    private ImageView costIcon;
    private ImageView charmIcon;
    private RadioButton costRadio;
    private RadioButton charmRadio;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // StringUtils.parseIntOrDefault is given 0 as its default for the room type.
        roomType = StringUtils.parseIntOrDefault(getIntent().getStringExtra(TYPE_KEY), 0);
        setContentView(R.layout.live_global_rank_activity);
        costIcon = findViewById(R.id.ivCost);
        charmIcon = findViewById(R.id.ivCharm);
        costRadio = findViewById(R.id.rbCost);
        charmRadio = findViewById(R.id.rbCharm);
        // The cost radio starts bold because page 0, the cost page, is shown first; the radio
        // listener moves the bold afterwards.
        costRadio.getPaint().setFakeBoldText(true);
        findViewById(R.id.ivBack).setOnClickListener(this::onBackClicked);
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new RankPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPagerChangeListenerAdapter() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // position is the left page and positionOffset is the fraction toward the next
                // one. With two pages, position is 0 while moving between them, so the cost icon
                // fades out as the charm icon fades in; offset 0.3 gives cost 0.7 and charm 0.3.
                // Position 1 occurs when resting on the last page, giving charm 1 and cost 0.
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
                // Checking the radio fires the RadioGroup listener, which sets the pager to the
                // page it is already on and moves the bold text to match the swipe.
                if (position == 1) {
                    charmRadio.setChecked(true);
                    charmIcon.setAlpha(1);
                    costIcon.setAlpha(0);
                } else {
                    costRadio.setChecked(true);
                    charmIcon.setAlpha(0);
                    costIcon.setAlpha(1);
                }
            }
        });

        RadioGroup radioGroup = findViewById(R.id.rgGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the charm radio, including the cost radio, selects
                // page 0.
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

    private void onBackClicked(View view) {
        finish();
    }

    class RankPagerAdapter extends FragmentPagerAdapter {
        /**
         * The fragments are created once, with the adapter, and getItem hands out these same
         * instances.
         */
        private final List<Fragment> fragments = new ArrayList<>();

        RankPagerAdapter(FragmentManager fm) {
            super(fm);
            // Order matters: index 0 must be the cost page, because onCreate bolds the cost radio
            // and the listeners map position 0 to cost and 1 to charm. The cost page gets type 2
            // and the charm page type 0.
            fragments.add(LiveGlobalRankPeriodFragment.newInstance(2, roomType));
            fragments.add(LiveGlobalRankPeriodFragment.newInstance(0, roomType));
        }

        @Override
        public int getCount() {
            return CollectionUtils.size(fragments);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same page order, and any position past 1 gets an empty title.
            switch (position) {
                case 0:
                    return getString(R.string.live_rank_title);
                case 1:
                    return getString(R.string.live_global_charm_rank);
                default:
                    return "";
            }
        }
    }
}
