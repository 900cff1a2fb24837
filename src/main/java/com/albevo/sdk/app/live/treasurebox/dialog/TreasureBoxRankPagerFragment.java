/*
 * Bottom-sheet fragment with two ranking tabs and a ticker of activity messages. onCreateView
 * reads the activity id from the arguments. onViewCreated passes that id to both rank pages and to
 * RankListPresenter.loadMarquee, whose reply arrives in showMarquee. When messages exist,
 * showMarquee shows the ticker (a ViewPager2) with an endlessly wrapping adapter and starts a
 * Timer. Every 3.5 seconds the Timer posts a short fake-drag animation that moves the ticker on
 * one message. onDestroyView cancels that Timer.
 */
package com.albevo.sdk.app.live.treasurebox.dialog;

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

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.treasurebox.dialog.presenter.RankListPresenter;
import com.albevo.sdk.app.live.treasurebox.dialog.presenter.RankListView;
import com.albevo.sdk.app.uicore.mvp.BottomDialogMVPFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.app.view.RecyclerTabLayout;
import com.albevo.sdk.app.widget.MarqueeView;
import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.basic.utils.MainHandler;

import com.lanrenex.toolkits.android.DensityUtils;
import com.lanrenex.toolkits.java.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TreasureBoxRankPagerFragment extends BottomDialogMVPFragment implements RankListView {

    private static final String ARG_ACTIVITY_ID = "activityId";

    /**
     * Set in onCreateView before the view is inflated. It stays null when the fragment has no
     * arguments.
     */
    private String activityId;

    private ViewPager2 pager;

    /**
     * Created only when showMarquee receives messages. Otherwise it stays null, which is why
     * onDestroyView checks for null.
     */
    private Timer timer;

    /**
     * Use this instead of the constructor. The id travels in the arguments Bundle, which Android
     * restores when it recreates the fragment.
     */
    public static TreasureBoxRankPagerFragment newInstance(String activityId) {
        TreasureBoxRankPagerFragment fragment = new TreasureBoxRankPagerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ACTIVITY_ID, activityId);
        fragment.setArguments(args);
        return fragment;
    }

    private void onDismissClicked(View view) {
        // Unlike dismiss(), this does not throw if the host state has already been saved.
        dismissAllowingStateLoss();
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{
                new RankListPresenter(this)
        };
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops further ticks once the view is gone, so no animation is posted to a destroyed
        // pager.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (getArguments() != null) {
            activityId = getArguments().getString(ARG_ACTIVITY_ID);
        }
        return inflater.inflate(R.layout.treasure_box_rank_pager_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.dismiss).setOnClickListener(this::onDismissClicked);
        pager = view.findViewById(R.id.notification);
        // Swipes are turned off, so the ticker moves only through the fake drags in
        // playHintAnimation.
        pager.setUserInputEnabled(false);
        RecyclerTabLayout indicator = view.findViewById(R.id.indicator);
        ViewPager vp = view.findViewById(R.id.viewPager);
        // The child fragment manager makes the two rank pages children of this fragment.
        vp.setAdapter(new RankPagerAdapter(getChildFragmentManager(), activityId));
        indicator.setIndicatorColor(Color.parseColor("#FF974BFF"));
        indicator.setUpWithViewPager(vp);
        // The reply arrives in showMarquee. Until then the ticker has no adapter.
        findPresenter(RankListPresenter.class).loadMarquee(activityId);
    }

    @Override
    public void showMarquee(List<String> messages) {
        // With no messages, no adapter is set and no timer starts.
        if (CollectionUtils.isNotEmpty(messages)) {
            pager.setVisibility(View.VISIBLE);
            TickerAdapter adapter = new TickerAdapter(getContext(), messages);
            pager.setAdapter(adapter);
            timer = new Timer();
            timer.schedule(new TimerTask() {

                private void postAnimation() {
                    playHintAnimation();
                }

                @Override
                public void run() {
                    // A Timer runs its tasks on its own background thread, so the animation is
                    // handed to MainHandler.handler rather than started here.
                    MainHandler.handler.post(() -> {
                        postAnimation();
                    });
                }
            }, 3500, 3500);
        }
    }

    // Nudges the ticker with a simulated drag since user input is disabled on it.
    private void playHintAnimation() {
        // Animates a distance from 0 to 40dp over 500 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, DensityUtils.dpToPx(40));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            float last = 0.0f;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float now = (float) animation.getAnimatedValue();
                // Each frame drags only by the distance since the previous frame. For example,
                // values 0, 15 and 40 give drags of -15 and -25, which add up to -40dp. For
                // ViewPager2, a negative offset drags toward the next page.
                float didMoveBy = now - last;
                pager.fakeDragBy(-didMoveBy);
                last = now;
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Releasing the drag lets ViewPager2 settle on a page.
                pager.endFakeDrag();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // fakeDragBy needs a drag already in progress. onAnimationStart fires before the
                // first update, so the drag begins in time.
                pager.beginFakeDrag();
            }
        });
        animator.setDuration(500);
        animator.start();
    }

    /**
     * Holds exactly two pages, in the same order as the titles in getPageTitle: today's ranking
     * first, then yesterday's.
     */
    static class RankPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments;

        RankPagerAdapter(FragmentManager fm, String activityId) {
            super(fm);
            fragments = new ArrayList<>();
            fragments.add(TreasureBoxRankFragment.newInstance(activityId, true));
            fragments.add(TreasureBoxRankFragment.newInstance(activityId, false));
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
            // Position 0 maps to today and position 1 to yesterday, matching the order of the
            // constructor.
            int[] titles = {
                    R.string.rank_today,
                    R.string.rank_yesterday,
            };
            return AppContext.getContext().getString(titles[position]);
        }

    }

    static class TickerViewHolder extends RecyclerView.ViewHolder {

        public TickerViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    static class TickerAdapter extends RecyclerView.Adapter<TickerViewHolder> {

        private final Context context;
        private final List<String> items;

        public TickerAdapter(Context context, List<String> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public void onBindViewHolder(@NonNull TickerViewHolder holder, int position) {
            MarqueeView title = (MarqueeView) holder.itemView;
            // Wraps the endless position onto the list. With 3 messages, position 7 shows index 7
            // % 3 = 1.
            title.setText(items.get(position % CollectionUtils.size(items)));
        }

        @NonNull
        @Override
        public TickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each cell is a MarqueeView built in code that fills the whole page, with 20dp of
            // side padding.
            MarqueeView itemView = new MarqueeView(context);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.MATCH_PARENT));
            itemView.setTextColor(Color.parseColor("#FF974BFF"));
            itemView.setTextSize(12.0f);
            itemView.setPadding(DensityUtils.dpToPx(20.0F), 0, DensityUtils.dpToPx(20.0F), 0);
            return new TickerViewHolder(itemView);
        }

        // Effectively endless; positions wrap around the list when bound.
        @Override
        public int getItemCount() {
            return Integer.MAX_VALUE;
        }
    }

}
