/*
 * Tests SimpleAdapter with a holder backed by a TextView. Items set through setItems are bound by
 * position. Row clicks go to onItemClick and events a holder dispatches go to onItemEvent, and
 * both are recorded in one list. setItems ignores an empty list unless its force flag is given,
 * and a forced null empties the adapter.
 */
package com.lanrenex.widgets.recycler.single;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SimpleAdapterTest {

    static class NameHolder extends SimpleViewHolder<String> {
        /**
         * Remembers the bound item, so the test can check binding and reuse the item as the event
         * payload.
         */
        String name;

        NameHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(String data) {
            name = data;
            ((TextView) itemView).setText(data);
        }
    }

    static class NameAdapter extends SimpleAdapter<String, NameHolder> {
        final List<String> calls = new ArrayList<>();

        NameAdapter(Context context) {
            super(context);
        }

        @Override
        protected NameHolder createContentViewHolder(ViewGroup parent, int viewType) {
            // Every view type gets the same holder; the test passes view type 0.
            return new NameHolder(new TextView(parent.getContext()));
        }

        @Override
        protected void onItemClick(View view, String item, int position) {
            calls.add("click " + item);
        }

        @Override
        protected void onItemEvent(View view, String item, int position) {
            calls.add("event " + item);
        }
    }

    @Test
    public void itemClicksAndHolderEventsReachTheirOwnHooks() {
        Context context = RuntimeEnvironment.getApplication();
        NameAdapter adapter = new NameAdapter(context);
        adapter.setItems(Arrays.asList("ann", "bob"));
        // An empty list is ignored unless forced.
        adapter.setItems(new ArrayList<>());
        assertEquals(2, adapter.getItemCount());

        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 0);
        NameHolder nameHolder = (NameHolder) holder;
        assertEquals("ann", nameHolder.name);

        holder.itemView.performClick();
        // Calls dispatchEvent straight on the holder with its item and position 0. The adapter
        // must see it in onItemEvent, not in onItemClick.
        nameHolder.dispatchEvent(holder.itemView, nameHolder.name, 0);
        assertEquals("[click ann, event ann]", adapter.calls.toString());
    }

    @Test
    public void aForcedNullListClearsTheAdapter() {
        NameAdapter adapter = new NameAdapter(RuntimeEnvironment.getApplication());
        adapter.setItems(Arrays.asList("ann", "bob"));
        // true forces the change, so null is accepted and the count drops to 0.
        adapter.setItems(null, true);
        assertEquals(0, adapter.getItemCount());
    }
}
