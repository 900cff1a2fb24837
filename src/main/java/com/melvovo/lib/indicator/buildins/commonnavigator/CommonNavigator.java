/*
 * Builds its children from a CommonNavigatorAdapter: the indicator view at the back and a
 * horizontal row of titles on top, both filling the navigator. After each layout it hands the
 * titles' bounds to the indicator. Scrolls reach only the indicator, while a selection reaches
 * every title and the indicator.
 */
package com.melvovo.lib.indicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.melvovo.lib.indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.melvovo.lib.indicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.melvovo.lib.indicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tab titles with the adapter's indicator drawn behind them. In adjust mode the titles
 * share the width equally; otherwise each takes its own width.
 */
public class CommonNavigator extends FrameLayout {

    private final LinearLayout titleContainer;
    /**
     * Read only inside setAdapter, so set it before setAdapter or follow it with
     * notifyDataSetChanged.
     */
    private boolean adjustMode;
    private CommonNavigatorAdapter adapter;
    private IPagerIndicator indicator;
    private int selectedIndex;

    public CommonNavigator(Context context) {
        super(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        // Clears both this view and the title row, so a rebuild leaves no stale titles and no
        // second indicator; adapter must be non-null.
        removeAllViews();
        titleContainer.removeAllViews();
        indicator = adapter.getIndicator(getContext());
        // An indicator that is not a View is never added to the view tree, but it still receives
        // the position and page callbacks.
        if (indicator instanceof View) {
            addView((View) indicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Each title must be a View that also implements IPagerTitleView, because both this
            // cast and the one in onPageSelected depend on it.
            View title = (View) adapter.getTitleView(getContext(), i);
            // In adjust mode, zero width plus weight 1 splits the row equally: 3 titles in 300px
            // get 100px each; otherwise each title keeps its wrapped width.
            LinearLayout.LayoutParams params = adjustMode
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            titleContainer.addView(title, params);
        }
        addView(titleContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        onPageSelected(selectedIndex);
    }

    /** Builds the titles and the indicator again from the adapter, e.g. after a count changed. */
    public void notifyDataSetChanged() {
        if (adapter != null) {
            setAdapter(adapter);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (indicator == null) {
            return;
        }
        // Bounds are in the title row's coordinates; because the row and the indicator both fill
        // this view, they match the indicator's own coordinates.
        List<Rect> bounds = new ArrayList<>();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View title = titleContainer.getChildAt(i);
            bounds.add(new Rect(title.getLeft(), title.getTop(), title.getRight(), title.getBottom()));
        }
        indicator.onPositionDataProvide(bounds);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        // Kept even without an adapter so setAdapter can reapply it; a position outside 0..count-1
        // deselects every title.
        selectedIndex = position;
        if (adapter == null) {
            return;
        }
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) titleContainer.getChildAt(i);
            if (i == position) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
    }
}
