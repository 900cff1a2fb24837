/*
 * Visits the AbstractViewHolders of a RecyclerView and passes each one to a ViewHolderConsumer. It
 * covers both the holders parked in the recycled-view pool under the view types a
 * RecyclerViewSource lists, and the holders of the children that are attached now. The three
 * public methods share one walk and differ only in the guard they check first: the activity's work
 * view is not destroyed, the fragment's view is alive, or just a non-null source.
 */
package com.albevo.sdk.app.ui.common;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.RecycledViewPool;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.albevo.sdk.app.uicore.mvp.MVPActivity;
import com.albevo.sdk.app.uicore.mvp.MVPFragment;
import com.albevo.sdk.app.widget.recyclerview.AbstractBaseRecyclerAdapter;

public class RecycledViewCleaner {

    /**
     * A null RecyclerView from the source ends the walk before any holder is visited.
     */
    private void recycleViews(RecyclerViewSource source, ViewHolderConsumer consumer) {
        RecyclerView recyclerView = source.getRecyclerView();
        if (recyclerView == null) {
            return;
        }
        // 清理缓存的view
        RecycledViewPool recycledViewPool = recyclerView.getRecycledViewPool();
        // Only these view types are searched in the pool, so pooled holders of any other type are
        // not visited.
        int[] viewTypes = source.getViewTypes();
        for (int viewType : viewTypes) {
            // The count is read once before the loop because each getRecycledView call removes a
            // holder and shrinks the pool. For example, 3 pooled holders means exactly 3 takes.
            int count = recycledViewPool.getRecycledViewCount(viewType);
            List<ViewHolder> taken = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                // The pool only hands out a holder by removing it. Matched holders are kept in
                // taken so they can be put back after the loop.
                ViewHolder recycledView = recycledViewPool.getRecycledView(viewType);
                if (recycledView instanceof AbstractBaseRecyclerAdapter.AbstractViewHolder) {
                    consumer.onViewHolder((AbstractBaseRecyclerAdapter.AbstractViewHolder) recycledView);
                    taken.add(recycledView);
                }
            }
            // The holders go back only after all takes are done. Putting each one back at once
            // would let the next getRecycledView return that same holder again.
            for (ViewHolder holder : taken) {
                recycledViewPool.putRecycledView(holder);
            }
        }
        // 清理正在显示的view
        int childCount = recyclerView.getChildCount();
        // Attached children are not in the pool, so their holders are read in place and nothing
        // needs restoring.
        for (int i = 0; i < childCount; i++) {
            View child = recyclerView.getChildAt(i);
            if (child == null) {
                continue;
            }
            ViewHolder childViewHolder = recyclerView.getChildViewHolder(child);
            if (childViewHolder instanceof AbstractBaseRecyclerAdapter.AbstractViewHolder) {
                consumer.onViewHolder((AbstractBaseRecyclerAdapter.AbstractViewHolder) childViewHolder);
            }
        }
    }

    public void recycleForActivity(MVPActivity activity, RecyclerViewSource source,
                                   ViewHolderConsumer consumer) {
        // The walk is skipped once the activity's work view is destroyed or when there is no
        // source.
        if (!activity.isWorkViewDestroyed() && source != null) {
            recycleViews(source, consumer);
        }
    }

    public void recycleForFragment(MVPFragment fragment, RecyclerViewSource source,
                                   ViewHolderConsumer consumer) {
        // The walk runs only while the fragment's view is alive.
        if (fragment.isViewAlive() && source != null) {
            recycleViews(source, consumer);
        }
    }

    public void recycle(RecyclerViewSource source,
                        ViewHolderConsumer consumer) {
        if (source == null) {
            return;
        }
        recycleViews(source, consumer);
    }

    /**
     * Supplies the RecyclerView to walk, where null skips the walk, and the view types whose pool
     * entries are visited.
     */
    public interface RecyclerViewSource {
        int[] getViewTypes();

        RecyclerView getRecyclerView();
    }

    /**
     * Called once for each holder found, first for pooled holders and then for attached ones.
     */
    public interface ViewHolderConsumer {
        void onViewHolder(AbstractBaseRecyclerAdapter.AbstractViewHolder holder);
    }
}
