/*
 * Base RecyclerView adapter that adds one load-more footer row after the subclass's content rows
 * while its load-more module is enabled. Row count, view type, holder creation and binding go
 * either to the module or to the abstract content methods; positions below getContentItemCount
 * count as content. Every bind also lets the module decide whether to request the next page.
 * Holders bound as content and still recyclable are tracked until RecyclerView recycles them, and
 * attach, detach and recycle events are passed on to each holder.
 */
package com.albevo.sdk.widgets.recycler.modules;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.sdk.widgets.recycler.BaseViewHolder;
import com.albevo.sdk.widgets.recycler.modules.loadmore.DefaultLoadMoreModule;
import com.albevo.sdk.widgets.recycler.modules.loadmore.LoadMoreModule;

import com.lanrenex.toolkits.java.CollectionUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class ModuleAdapter<VH extends BaseViewHolder> extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Reserved view type for the footer; a content type equal to it would be created and bound as
     * the footer while loading is enabled.
     */
    public static final int LOAD_MORE_VIEW_TYPE = 10000;
    private static final String TAG = "ModuleAdapter";
    private LoadMoreModule loadMoreModule;
    /**
     * Holders that took the content path while recyclable; each is removed in onViewRecycled.
     */
    private Set<BaseViewHolder> recyclableHolders = new HashSet<>();

    /**
     * This runs while the subclass is still being constructed, so an override of
     * createLoadMoreModule cannot yet read the subclass's initialized fields.
     */
    protected ModuleAdapter() {
        loadMoreModule = createLoadMoreModule();
    }

    /**
     * Returns true only for a footer holder while the module is enabled; the footer then shows the
     * module's current status instead of content.
     */
    private boolean tryBindLoadMore(@NonNull BaseViewHolder holder, int position) {
        if (loadMoreModule != null && loadMoreModule.isEnable()) {
            // Runs for every bound position, footer included, so the module can compare it with
            // the item count.
            loadMoreModule.checkLoadMore(position);
            if (holder.getItemViewType() == LOAD_MORE_VIEW_TYPE) {
                loadMoreModule.getLoadMoreView().showStatus(loadMoreModule.getLoadMoreStatus());
                return true;
            }
        }
        if (holder.isRecyclable()) {
            recyclableHolders.add(holder);
        }
        return false;
    }

    public Set<BaseViewHolder> getRecyclableHolders() {
        return Collections.unmodifiableSet(recyclableHolders);
    }

    /**
     * RecyclerView.Adapter returns 0 here, so a subclass with a single layout need not override
     * it.
     */
    protected int getContentItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public LoadMoreModule getLoadMoreModule() {
        return loadMoreModule;
    }

    protected LoadMoreModule createLoadMoreModule() {
        return new DefaultLoadMoreModule(this);
    }

    public boolean isLoadMorePosition(int position) {
        return this.getItemViewType(position) == LOAD_MORE_VIEW_TYPE;
    }

    @Override
    public int getItemCount() {
        // Example: 20 content items with loading enabled give 21 rows, and the last one is at
        // position 20.
        int loadMoreCount = (loadMoreModule != null && loadMoreModule.isEnable()) ? 1 : 0;
        return loadMoreCount + getContentItemCount();
    }

    public abstract int getContentItemCount();

    @Override
    public int getItemViewType(int position) {
        // Any position at or past the content count, such as position 20 in that example, gets
        // LOAD_MORE_VIEW_TYPE.
        return position < getContentItemCount() ? getContentItemViewType(position) : LOAD_MORE_VIEW_TYPE;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        if (tryBindLoadMore(holder, position)) {
            return;
        }
        bindContentViewHolder((VH) holder, position);
    }

    protected abstract void bindContentViewHolder(@NonNull VH holder, int position);

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Empty payloads mean a full rebind, and that overload already runs tryBindLoadMore, so it
        // runs once per bind on either path.
        if (CollectionUtils.isEmpty(payloads)) {
            onBindViewHolder(holder, position);
        } else {
            if (tryBindLoadMore(holder, position)) {
                return;
            }
            bindContentViewHolderWithPayloads((VH) holder, position, payloads);
        }
    }

    protected abstract void bindContentViewHolderWithPayloads(@NonNull VH holder, int position, @NonNull List<Object> payloads);

    @Override
    @NonNull
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // If the footer type arrives while the module is disabled, creation falls through to
        // createContentViewHolder with that type.
        if (viewType == LOAD_MORE_VIEW_TYPE) {
            if (loadMoreModule != null && loadMoreModule.isEnable()) {
                View view = loadMoreModule.getLoadMoreView().onCreateView(parent);
                return loadMoreModule.createLoadMoreViewHolder(view);
            }
        }
        return createContentViewHolder(parent, viewType);
    }

    protected abstract VH createContentViewHolder(@NonNull ViewGroup parent, int viewType);

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.onAttached();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.onDetached();
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        recyclableHolders.remove(holder);
        holder.onRecycled();
    }

    /**
     * true puts the module back to IDLE so the next bind near the end loads again; false sets End,
     * which checkLoadMore never restarts from.
     */
    public void setHasMore(boolean hasMore) {
        if (hasMore) {
            getLoadMoreModule().resetLoadMore();
        } else {
            getLoadMoreModule().setLoadEnd();
        }
    }


}
