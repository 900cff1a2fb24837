/*
 * Keeps the tab models in the MultiAdapter and drives the selection by flipping each model's
 * enabled flag, then rebinding all items; holders made by RoundTabViewFactory render each tab from
 * those fields. setTabTitle marks the first tab, and setUpWithViewPager then follows the pager's
 * current page and every later page change. A tap moves the pager, whose listener comes back into
 * select.
 */
package com.albevo.sdk.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.albevo.sdk.app.view.roundtab.RoundTabViewFactory;
import com.albevo.sdk.business.business.live.model.CounterModel;
import com.albevo.sdk.widgets.recycler.item.MultiData;
import com.albevo.sdk.widgets.recycler.item.MultiModel;
import com.lanrenex.widgets.recycler.multi.adapter.MultiAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of round tabs over a ViewPager: one RoundTabHolder item a page title. Each item is a
 * CounterModel whose total is the title's string resource, index the rank type (0 takes the charm
 * background) and enabled whether its page is the current one. Tapping a tab opens its page.
 */
public class ViewPagerRoundTabView extends RecyclerView {

    private final MultiAdapter tabAdapter;
    private ViewPager viewPager;

    public ViewPagerRoundTabView(Context context) {
        this(context, null);
    }

    public ViewPagerRoundTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        tabAdapter = new MultiAdapter(context, new RoundTabViewFactory()) {
            @Override
            protected void onItemClick(View view, MultiData item, int position) {
                // Taps before setUpWithViewPager do nothing, since there is no pager to move yet.
                if (viewPager != null && position >= 0) {
                    viewPager.setCurrentItem(position);
                }
            }
        };
        setAdapter(tabAdapter);
    }

    /**
     * @param titles    string resources of the tabs, in page order
     * @param color     accent of the rank type (the tab backgrounds carry it)
     * @param rankType  rank type; 0 is the charm rank
     */
    public void setTabTitle(int[] titles, int color, int rankType) {
        List<MultiModel> items = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            CounterModel tab = new CounterModel();
            tab.setTotal(titles[i]);
            // Every tab carries the same rank type.
            tab.setIndex(rankType);
            // The first tab starts selected; setUpWithViewPager or a page change moves the
            // selection.
            tab.setEnabled(i == 0);
            items.add(new MultiModel().setData(tab));
        }
        tabAdapter.setItems(items, true);
    }

    public void setUpWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        // Each item's data is cast to CounterModel, the type setTabTitle puts in every item.
        List<MultiModel> items = tabAdapter.getItems();
        // Exactly one tab is enabled when the position is in range; an out-of-range position
        // leaves none enabled.
        for (int i = 0; i < items.size(); i++) {
            ((CounterModel) items.get(i).getData()).setEnabled(i == position);
        }
        // The models change in place, so the adapter must be told to rebind.
        tabAdapter.notifyDataSetChanged();
    }
}
