/*
 * Shows a bottom-sheet dialog for one activity id, with two ranking pages under a tab strip and a
 * banner of notices that advances on its own. The id travels from newInstance through the fragment
 * arguments to onCreateView. From there it goes to the pager adapter and to the presenter's
 * loadNotices call in onViewCreated. When the presenter answers through onNoticesLoaded with a
 * non-empty list, the banner gets an endless adapter and a Timer starts. Every 3.5 s the timer
 * posts startAutoScroll to the main thread, which fake-drags the banner forward; onDestroyView
 * cancels that timer.
 */
package com.albevo.live.trtc.ui.treasurebox.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.melvovo.lib.indicator.MagicIndicator;
import com.melvovo.lib.indicator.ViewPagerHelper;
import com.melvovo.lib.indicator.buildins.commonnavigator.CommonNavigator;
import com.melvovo.lib.indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.melvovo.lib.indicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.melvovo.lib.indicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.melvovo.lib.indicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.melvovo.lib.indicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.melvovo.lib.utils.DimenUtils;
import com.melvovo.lib.widget.MarqueeView;
import com.albevo.live.R;
import com.albevo.live.trtc.ui.treasurebox.dialog.mvp.TreasureBoxRankPresenter;
import com.albevo.live.trtc.ui.treasurebox.dialog.mvp.TreasureBoxRankView;
import com.albevo.player.v2.uicore.mvp.BottomDialogMVPFragment;
import com.albevo.player.v2.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.utils.AppContextHolder;
import com.albevo.player.v2.utils.MainHandler;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.toolkits.android.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements TreasureBoxRankView so that the presenter built in createPresenters can hand the
 * loaded notices back through onNoticesLoaded.
 */
public class TreasureBoxRankPagerFragment extends BottomDialogMVPFragment implements TreasureBoxRankView {

    // views
    private ViewPager2 bannerPager;

    // data
    private static final String KEY_ACTIVITY_ID = "activityId";
    /**
     * Stays null when no arguments were set; it is passed unchanged to both rank pages and to
     * loadNotices.
     */
    private String activityId;
    /**
     * Assigned only when a non-empty notice list arrives, so it can still be null when
     * onDestroyView runs.
     */
    private Timer scrollTimer;

    /**
     * The id goes into the arguments bundle rather than a field, so it is read back in
     * onCreateView even when the framework re-creates the fragment.
     */
    public static TreasureBoxRankPagerFragment newInstance(String activityId) {
        TreasureBoxRankPagerFragment fragment = new TreasureBoxRankPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ACTIVITY_ID, activityId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (getArguments() != null) {
            activityId = getArguments().getString(KEY_ACTIVITY_ID);
        }
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        return inflater.inflate(R.layout.treasure_box_rank_pager_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.dismiss).setOnClickListener(this::onDismissClick);

        bannerPager = view.findViewById(R.id.notification);
        // Swiping is disabled, so the banner moves only through the timer-driven fake drags in
        // startAutoScroll.
        bannerPager.setUserInputEnabled(false);

        MagicIndicator magicIndicator = view.findViewById(R.id.indicator);
        ViewPager viewPager = view.findViewById(R.id.viewPager);
        // The child fragment manager is used because the rank pages are nested inside this dialog
        // fragment.
        RankPagerAdapter rankPagerAdapter = new RankPagerAdapter(getChildFragmentManager(), activityId);
        viewPager.setAdapter(rankPagerAdapter);

        // These pixel sizes are computed once and captured by the anonymous navigator adapter
        // below.
        int lineHeight = DimenUtils.dpToPx(2f);
        int yOffset = DimenUtils.dpToPx(5f);
        int lineWidth = DimenUtils.dpToPx(15f);
        int selectedColor = Color.parseColor("#FF974BFF");
        CommonNavigatorAdapter commonNavigatorAdapter = new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // The tab count follows the pager adapter, so there is one tab per rank page.
                return rankPagerAdapter.getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView title = new ColorTransitionPagerTitleView(context);
                title.setNormalColor(Color.parseColor("#FFCCCCCC"));
                title.setSelectedColor(selectedColor);
                title.setText(rankPagerAdapter.getPageTitle(index));
                title.setTextSize(16f);
                // A tab click only changes the pager's page; the indicator then follows through
                // the ViewPagerHelper binding below.
                title.setOnClickListener(view -> selectTab(viewPager, index, view));
                return title;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setColors(selectedColor);
                indicator.setLineWidth(lineWidth);
                indicator.setLineHeight(lineHeight);
                // The corner radius equals the 2dp line height, which rounds the ends of the
                // underline.
                indicator.setRoundRadius(lineHeight);
                indicator.setYOffset(yOffset);
                return indicator;
            }
        };

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(commonNavigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator, so swiping between
        // pages also moves the tab highlight.
        ViewPagerHelper.bind(magicIndicator, viewPager);

        // Presenters exist by now because the base class builds them from createPresenters; the
        // result comes back through onNoticesLoaded.
        getPresenter(TreasureBoxRankPresenter.class).loadNotices(activityId);
    }

    /**
     * Static and fully parameterised, so the listener captures no fragment state; the page changes
     * before the click is reported.
     */
    private static void selectTab(ViewPager viewPager, int index, View view) {
        viewPager.setCurrentItem(index);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    private void onDismissClick(View v) {
        dismissDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{new TreasureBoxRankPresenter(this)};
    }

    @Override
    public void onNoticesLoaded(List<String> list) {
        // A null or empty list leaves the banner as the layout defines it and starts no timer.
        if (com.lanrenex.toolkits.java.CollectionUtils.isNotEmpty(list)) {
            bannerPager.setVisibility(View.VISIBLE);
            MarqueeAdapter adapter = new MarqueeAdapter(getContext(), list);
            bannerPager.setAdapter(adapter);

            // The TimerTask runs on the Timer's own thread, so it only posts to the main handler
            // and all view work happens on the main thread. The first scroll comes 3500 ms after
            // loading and then repeats every 3500 ms.
            scrollTimer = new Timer();
            scrollTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    MainHandler.HANDLER.post(TreasureBoxRankPagerFragment.this::startAutoScroll);
                }
            }, 3500L, 3500L);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops any further scheduled runs once the banner view is gone.
        if (scrollTimer != null) scrollTimer.cancel();
    }

    // Scrolls the banner to the next notice by a fake drag
    private void startAutoScroll() {
        // Each frame drags by the change since the previous frame, so the drags add up to 40dp
        // over 500 ms. For example, animated values 0, 12 and 30 give drags of -12 and then -18.
        // The negative sign moves ViewPager2 towards the next page.
        ValueAnimator animator = ValueAnimator.ofFloat(0, DensityUtils.dp2px(40f));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // Starts at 0 for every call, because a new listener is created each time the method
            // runs.
            private float lastValue;
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                float currentDragOffset = value - lastValue;
                bannerPager.fakeDragBy(-currentDragOffset);
                lastValue = value;
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // beginFakeDrag has to run before the first fakeDragBy, which is why it is hooked
                // to the animation start.
                bannerPager.beginFakeDrag();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Ends the drag so the pager settles on a page, ready for the next timer tick.
                bannerPager.endFakeDrag();
            }
        });
        animator.setDuration(500);
        animator.start();

    }

    /**
     * Holds two fixed pages whose order must match the title array in getPageTitle.
     */
    static class RankPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments = new ArrayList<>();

        RankPagerAdapter(FragmentManager fragmentManager, String activityId) {
            super(fragmentManager);
            // The first page is built with true and the second with false, matching the today and
            // yesterday titles in that order.
            fragments.add(TreasureBoxRankFragment.newInstance(activityId, true));
            fragments.add(TreasureBoxRankFragment.newInstance(activityId, false));
        }

        @Override
        public Fragment getItem(int position) {
            // The fragments are created once in the constructor, so every call for a position
            // returns the same instance.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return com.lanrenex.toolkits.java.CollectionUtils.size(fragments);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Indexed by position, with one title per fragment in the list.
            int[] titles = {R.string.rank_today, R.string.rank_yesterday};
            // The application context is used because this static adapter holds no fragment
            // reference.
            return AppContextHolder.getContext().getString(titles[position]);
        }
    }

    static class MarqueeAdapter extends RecyclerView.Adapter<RankItemHolder> {

        private final Context context;
        private final List<String> items;

        public MarqueeAdapter(Context context, List<String> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public RankItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            MarqueeView view = new MarqueeView(context);
            // -1 is MATCH_PARENT in both directions, because ViewPager2 requires each page to fill
            // the whole pager.
            view.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
            view.setTextColor(Color.parseColor("#FF974BFF"));
            view.setTextSize(12f);
            view.setPadding(DensityUtils.dp2px(20f), 0, DensityUtils.dp2px(20f), 0);
            return new RankItemHolder(view);
        }

        @Override
        public void onBindViewHolder(RankItemHolder viewHolder, int i) {
            MarqueeView view = (MarqueeView) viewHolder.itemView;
            // The position wraps through the list, so with 3 notices position 7 shows 7 % 3 = 1,
            // the second notice. The size is never zero because the adapter is only built for a
            // non-empty list.
            view.setText(items.get(i % com.lanrenex.toolkits.java.CollectionUtils.size(items)));
        }

        // Effectively endless, so the notices repeat in a loop
        @Override
        public int getItemCount() {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * A bare holder, since all binding reads the MarqueeView straight from itemView.
     */
    static class RankItemHolder extends RecyclerView.ViewHolder {

        public RankItemHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
