/*
 * Tests MultiAdapter, which shows MultiModel rows whose view type comes from setMultiType and
 * whose holders come from a factory lambda passed to the constructor. RecordingAdapter logs both
 * hooks into one list: onItemClick for a click on the row view, and dispatchItemEvent for events a
 * holder raises itself. The load-more tests turn on the extra row by giving the load-more module a
 * listener. They then check how item count, view types and insert notifications shift around that
 * row.
 */
package com.lanrenex.widgets.recycler.multi.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albevo.sdk.widgets.recycler.item.MultiData;
import com.albevo.sdk.widgets.recycler.item.MultiModel;
import com.lanrenex.widgets.recycler.modules.ModuleAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MultiAdapterTest {

    /**
     * Minimal MultiData payload. The holder puts it in the view tag so raise can find it later.
     */
    static class Text implements MultiData {
        final String value;

        Text(String value) {
            this.value = value;
        }
    }

    static class TextHolder extends MultiViewHolder<Text> {
        TextHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Text data) {
            ((TextView) itemView).setText(data.value);
            // Stored as the tag so raise can send the bound item without the holder keeping a
            // field for it.
            itemView.setTag(data);
        }

        void raise() {
            // Goes through the holder's dispatchItemEvent, which the test expects to end in the
            // adapter's dispatchItemEvent override.
            dispatchItemEvent(itemView, (Text) itemView.getTag(), getAdapterPosition());
        }
    }

    static class RecordingAdapter extends MultiAdapter {
        final List<String> calls = new ArrayList<>();

        RecordingAdapter(Context context) {
            // The factory ignores viewType and always builds a TextHolder on a plain TextView.
            super(context, (ctx, parent, viewType) -> new TextHolder(new TextView(ctx)));
        }

        @Override
        protected void onItemClick(View view, MultiData item, int position) {
            calls.add("click " + ((Text) item).value);
        }

        @Override
        protected void dispatchItemEvent(View view, MultiData item, int position) {
            calls.add("event " + ((Text) item).value);
        }
    }

    private static MultiModel model(String value) {
        // Type 7 is what getItemViewType must report for these rows.
        return new MultiModel().setData(new Text(value)).setMultiType(7);
    }

    @Test
    public void bindsItemsAndSendsClicksAndHolderEventsToTheirOwnHooks() {
        Context context = RuntimeEnvironment.getApplication();
        RecordingAdapter adapter = new RecordingAdapter(context);
        List<MultiModel> items = new ArrayList<>();
        items.add(model("a"));
        items.add(model("b"));
        adapter.setItems(items);

        FrameLayout parent = new FrameLayout(context);
        // Creates and binds position 1 by hand, as RecyclerView would, without any layout pass.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1));
        adapter.onBindViewHolder(holder, 1);
        assertEquals(7, adapter.getItemViewType(1));
        assertEquals("b", ((TextView) holder.itemView).getText().toString());

        // performClick must reach onItemClick, so binding must have set a click listener on the
        // row view.
        holder.itemView.performClick();
        ((TextHolder) holder).raise();
        assertEquals("[click b, event b]", adapter.calls.toString());
    }

    @Test
    public void loadMoreRowFollowsTheDataOnlyWhileEnabled() {
        RecordingAdapter adapter = new RecordingAdapter(RuntimeEnvironment.getApplication());
        List<MultiModel> items = new ArrayList<>();
        items.add(model("a"));
        adapter.setItems(items);
        assertEquals(1, adapter.getItemCount());

        // Setting a listener turns load-more on and adds a trailing row. One data row plus that
        // row gives 2, with the load-more view type at position 1.
        adapter.getLoadMoreModule().setLoadMoreListener(enabled -> { });
        assertEquals(2, adapter.getItemCount());
        assertEquals(ModuleAdapter.VIEW_TYPE_LOAD_MORE, adapter.getItemViewType(1));

        // Turning it off removes only the extra row; the data row is still the very same
        // MultiModel object.
        adapter.setLoadMoreEnabled(false);
        assertEquals(1, adapter.getItemCount());
        assertSame(items.get(0), adapter.getItems().get(0));
    }

    @Test
    public void aPageAddedWhileLoadMoreIsOnGoesInBeforeTheLoadMoreRow() {
        RecordingAdapter adapter = new RecordingAdapter(RuntimeEnvironment.getApplication());
        List<MultiModel> items = new ArrayList<>();
        items.add(model("a"));
        adapter.setItems(items);
        adapter.getLoadMoreModule().setLoadMoreListener(enabled -> { });
        List<String> inserted = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart + "+" + itemCount);
            }
        });

        List<MultiModel> page = new ArrayList<>();
        page.add(model("b"));
        page.add(model("c"));
        adapter.addItems(page);
        adapter.addItem(model("d"));
        // The load-more row starts at position 1, after a. The page b, c goes in at 1 (1+2), then
        // d at 3 (3+1), which pushes the load-more row to position 4.
        assertEquals("[1+2, 3+1]", inserted.toString());
        assertEquals(ModuleAdapter.VIEW_TYPE_LOAD_MORE, adapter.getItemViewType(4));
    }
}
