/*
 * Builds a horizontal row of equally wide tabs, each inflated from one layout and identified by a
 * string tag. A click asks the TabChangeListener whether to move from the current tag to the
 * clicked one, and setCurrentItem sets the selected state of every tab view. Unread badges and a
 * Lottie match animation are found by tag. The animation replays once for each pending count in
 * RoomEntryHelper.clickCount.
 */
package com.albevo.sdk.app.ui.main;

import android.animation.Animator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.albevo.sdk.app.R;

import app.login.room.RoomEntryHelper;
import com.lanrenex.toolkits.android.DensityUtils;
import com.albevo.sdk.basic.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TabIndicatorView extends LinearLayout implements View.OnClickListener {

    /**
     * Decides whether a click may switch from the old tag to the new one. Returning false leaves
     * currentItem unchanged.
     */
    public interface TabChangeListener {
        boolean canSelectTab(String old, String tag);
    }

    /**
     * A fixed 48dp, converted to pixels once, used both for each tab's layout params and for the
     * measured height.
     */
    private final int tabHeight;

    /**
     * Keeps the inflated view together with its title and tag, so tabs can be found by tag later.
     */
    private static class TabItem {
        String title;
        String tag;
        View view;

        TabItem(View view, String title, String tag) {
            this.title = title;
            this.tag = tag;
            this.view = view;
        }

        public String getTag() {
            return tag;
        }

        public String getTitle() {
            return title;
        }

        public View getView() {
            return view;
        }
    }

    public TabIndicatorView(Context context) {
        this(context, null);
    }

    private final List<TabItem> tabItems;
    /**
     * The tag of the selected tab. It stays null until setCurrentItem or an allowed click sets it.
     */
    private String currentItem;
    private TabChangeListener tabChangeListener;

    public TabIndicatorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        tabItems = new ArrayList<>();
        tabHeight = DensityUtils.dpToPx(48);
    }


    /**
     * Works like addTab but also gives the label a color state list, so its color follows the
     * selected state that setCurrentItem sets on the tab view.
     */
    public void addTabWithTint(String name, int drawableRes, ColorStateList colorStateList, String tag) {
        // Inflated without a parent, so the layout's root params are discarded and set explicitly
        // below.
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.view_tab_item_main, null);
        TextView tv = view.findViewById(R.id.tv_item);
        tv.setText(name);
        tv.setTextColor(colorStateList);
        ImageView ivIcon = view.findViewById(R.id.ivIcon);
        ivIcon.setImageResource(drawableRes);
        view.setTag(tag);
        view.setOnClickListener(this);
        final TabItem tabItem = new TabItem(view, name, tag);
        tabItems.add(tabItem);

        // A width of 0 with weight 1 splits the row evenly; for example, four tabs in 1080px get
        // 270px each. The height is then overridden with tabHeight.
        LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1f;
        layoutParams.topMargin = 0;
        layoutParams.height = tabHeight;
        addView(view, layoutParams);
    }

    /**
     * Tags should be unique, because every lookup by tag acts on all tabs that match.
     */
    public void addTab(String name, int drawableRes, String tag) {
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.view_tab_item_main, null);
        TextView tv = view.findViewById(R.id.tv_item);
        tv.setText(name);
        ImageView ivIcon = view.findViewById(R.id.ivIcon);
        ivIcon.setImageResource(drawableRes);
        view.setTag(tag);
        view.setOnClickListener(this);
        final TabItem tabItem = new TabItem(view, name, tag);
        tabItems.add(tabItem);

        LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1f;
        layoutParams.topMargin = 0;
        layoutParams.height = tabHeight;
        addView(view, layoutParams);
    }

    /**
     * Stops a second listener from being added. It is set once and never cleared.
     */
    private boolean animating = false;

    public void showMatchAnimation(LottieAnimationView animationView) {
        // The counter is shared. With no pending count, the view is hidden and nothing plays.
        if (RoomEntryHelper.clickCount.get() == 0) {
            animationView.setVisibility(GONE);
        } else {
            animationView.setVisibility(VISIBLE);
            if (!animating) {
                animating = true;
                animationView.addAnimatorListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Each finished run uses up one count and replays while any remain. For
                        // example, a count of 3 plays three times and then hides the view.
                        RoomEntryHelper.clickCount.decrementAndGet();
                        if (RoomEntryHelper.clickCount.get() <= 0) {
                            animationView.setVisibility(View.GONE);
                        } else {
                            animationView.playAnimation();
                        }

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }

            animationView.playAnimation();
        }
    }

    /**
     * The badge shows the raw count with no 99 cap, and zero or less hides it.
     */
    public void updateUnreadCount(@NotNull String tag, int count) {
        for (final TabItem tab : tabItems) {
            final View view = tab.getView();
            if (StringUtils.areEqual(tab.getTag(), tag)) {
                TextView unreadTv = view.findViewById(R.id.tvUnreadCount);
                if (count > 0) {
                    unreadTv.setVisibility(VISIBLE);
                    unreadTv.setText(count + "");
                } else {
                    unreadTv.setVisibility(GONE);
                }
            }
        }
    }

    public void triggerMatchAnimation(@NotNull String tag) {
        for (final TabItem tab : tabItems) {
            final View view = tab.getView();
            if (StringUtils.areEqual(tab.getTag(), tag)) {
                LottieAnimationView lottieAnimationView = view.findViewById(R.id.lottieUserMatchView);
                showMatchAnimation(lottieAnimationView);
            }
        }
    }

    public String getCurrentItem() {
        return currentItem;
    }

    @Override
    public void onClick(View v) {
        // Every tab view gets a String tag when it is added, so this cast holds for tab clicks.
        final String tag = (String) v.getTag();
        // Without a listener a click does nothing. Even an allowed click only changes currentItem
        // and leaves the selected highlight to setCurrentItem.
        if (tabChangeListener != null) {
            if (tabChangeListener.canSelectTab(currentItem, tag)) {
                this.currentItem = tag;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured height is always tabHeight, whatever the parent's spec allows.
        setMeasuredDimension(widthMeasureSpec, tabHeight);
    }

    public void setCurrentItem(String currentItem) {
        // A null or empty tag is ignored, and the previous selection stays.
        if (StringUtils.isEmpty(currentItem)) {
            return;
        }
        this.currentItem = currentItem;
        for (int i = 0; i < tabItems.size(); i++) {
            TabItem item = tabItems.get(i);
            View view = item.getView();
            // Only the tabs whose tag matches are selected, and all others are deselected.
            view.setSelected(StringUtils.areEqual(item.getTag(), currentItem));
        }
    }

    public void setTabChangeListener(TabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }
}
