/*
 * Checks two behaviours of BaseH5RefreshFragment through a minimal subclass, Page. handleBundle
 * must hold incoming bundles until the fragment is both ready and resumed, then pass them to
 * processBundle in arrival order. refreshItem must find the adapter position holding that exact
 * data object and notify a change carrying the given payload. Page records the "k" value of each
 * processed bundle and exposes a settable adapter. Its other overrides do nothing beyond creating
 * a plain View and an empty presenter array.
 */
package com.albevo.player.v2.ui.modules.task.core;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.widgets.recycler.item.MultiData;
import com.albevo.sdk.widgets.recycler.item.MultiModel;
import com.lanrenex.widgets.recycler.multi.adapter.MultiAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseH5RefreshFragmentTest {

    /**
     * Public and static, as the FragmentManager needs a public no-argument constructor to recreate
     * a fragment.
     */
    public static class Page extends BaseH5RefreshFragment {
        /**
         * Holds the "k" value of each bundle in the order processBundle receives it; the
         * assertions compare its toString form.
         */
        final List<String> processed = new ArrayList<>();
        /**
         * Stays null in the first test; the second test sets it directly so getAdapter returns it.
         */
        MultiAdapter adapter;

        @Override
        public MultiAdapter getAdapter() {
            return adapter;
        }

        @Override
        public void processBundle(Bundle bundle) {
            processed.add(bundle.getString("k"));
        }

        @Override
        public void onRetry() {
        }

        @Override
        protected View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
            return new View(inflater.getContext());
        }

        @Override
        protected MvpPresenter[] createPresenters() {
            return new MvpPresenter[0];
        }

        @Override
        public void onRefreshStart(boolean manual) {
        }
    }

    private static Bundle bundle(String value) {
        Bundle bundle = new Bundle();
        bundle.putString("k", value);
        return bundle;
    }

    @Test
    public void bundlesWaitUntilReadyAndResumed() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        Page page = new Page();
        // commitNow attaches the fragment synchronously to an activity that setup already resumed,
        // so only the ready flag is missing at first.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        page.handleBundle(bundle("a"));
        page.handleBundle(bundle("b"));
        // Resumed but not ready, both bundles wait. setReady then delivers "a" before "b".
        assertEquals("[]", page.processed.toString());
        page.setReady(true);
        assertEquals("[a, b]", page.processed.toString());

        controller.pause();
        // The page is ready but paused, so "c" is held back again.
        page.handleBundle(bundle("c"));
        assertEquals("[a, b]", page.processed.toString());
        controller.resume();
        controller.pause().resume();
        // After resuming, "c" appears exactly once, after "a" and "b", even though the page was
        // resumed twice.
        assertEquals("[a, b, c]", page.processed.toString());
    }

    @Test
    public void refreshItemNotifiesOnlyTheHeldInstance() {
        MultiData first = new MultiData() { };
        MultiData second = new MultiData() { };
        Page page = new Page();
        // No RecyclerView is attached, so the null context and a factory returning null are never
        // used; only the item list and change notifications matter.
        page.adapter = new MultiAdapter(null, (context, parent, viewType) -> null);
        page.adapter.setItems(Arrays.asList(new MultiModel().setData(first), new MultiModel().setData(second)));
        List<String> changes = new ArrayList<>();
        page.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                changes.add(positionStart + ":" + payload);
            }
        });

        // second sits at position 1, so the change is recorded as "1:liked".
        page.refreshItem(second, "liked");
        // A freshly created instance is not among the adapter's items, so it produces no
        // notification at all.
        page.refreshItem(new MultiData() { }, "other");
        assertEquals("[1:liked]", changes.toString());
    }
}
