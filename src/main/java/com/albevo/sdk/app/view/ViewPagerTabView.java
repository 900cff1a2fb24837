/*
 * Builds a horizontal strip of equal-width text tabs from a list of titles and marks one as
 * selected by color and weight. setTabs rebuilds every tab and selects the first without calling
 * the listener. A tap selects its tab first and only then reports the position, so the listener
 * always sees the strip already updated.
 */
package com.albevo.sdk.app.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * A row of text tabs, one a title; the first is selected when the tabs are set. Tapping a tab
 * selects it and tells the listener its position.
 */
public class ViewPagerTabView extends LinearLayout {

    public interface ViewPagerTabListener {
        void onTabSelected(int position);
    }

    private ViewPagerTabListener listener;

    public ViewPagerTabView(Context context) {
        this(context, null);
    }

    public ViewPagerTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Each call drops the old tabs and their click handlers; with an empty list no tab exists and
     * select(0) marks nothing.
     */
    public void setTabs(List<String> titles) {
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            // Padding is in raw pixels, not scaled by density.
            tab.setPadding(24, 12, 24, 12);
            final int position = i;
            // Tapping the tab that is already selected still reports its position again.
            tab.setOnClickListener(v -> {
                select(position);
                if (listener != null) {
                    listener.onTabSelected(position);
                }
            });
            // Width 0 with weight 1 shares the row equally, so three tabs each take a third.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        select(0);
    }

    public void setViewPagerTabListener(ViewPagerTabListener listener) {
        this.listener = listener;
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // The cast holds because setTabs adds only TextViews; any other kind of child would
            // fail here.
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == position;
            tab.setTextColor(selected ? Color.parseColor("#FF4F7A") : Color.parseColor("#666666"));
            tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
