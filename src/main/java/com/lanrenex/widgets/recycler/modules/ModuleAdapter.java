/*
 * RecyclerView adapter base that appends a single load-more footer after the subclass's data rows
 * while its LoadMoreModule is enabled. Positions below getDataCount() are content rows and use the
 * subclass's view types and binders. The position after them reports VIEW_TYPE_LOAD_MORE and is
 * created and drawn by the module's view. While the module is enabled, each bind first lets the
 * module check the position. Content holders that report themselves recyclable are tracked in a
 * set until RecyclerView recycles them. Attach, detach and recycle callbacks are forwarded to the
 * holder's own hooks.
 */
package com.lanrenex.widgets.recycler.modules;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.widgets.recycler.BaseViewHolder;
import com.albevo.sdk.widgets.recycler.modules.loadmore.DefaultLoadMoreModule;
import com.albevo.sdk.widgets.recycler.modules.loadmore.LoadMoreModule;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 模块适配器，在数据项之后追加一个加载更多项
 */
public abstract class ModuleAdapter<VH extends BaseViewHolder> extends RecyclerView.Adapter {
    private static final String TAG = "ModuleAdapter";
    /**
     * This view type is reserved for the footer. If getRealItemViewType returned 10000 for a
     * content row, that row would be created and bound as the footer.
     */
    public static final int VIEW_TYPE_LOAD_MORE = 10000;

    private LoadMoreModule loadMoreModule;
    /**
     * Tracks content holders bound while recyclable; they are added in handleLoadMoreBinding and
     * removed in recycleViewHolder. Because it is a HashSet, rebinding the same holder does not
     * add it twice.
     */
    private Set<BaseViewHolder> recyclableHolders;

    protected ModuleAdapter() {
        // createLoadMoreModule can be overridden and runs from this constructor, before subclass
        // fields are initialized, so an override must not rely on those fields.
        this.loadMoreModule = createLoadMoreModule();
        recyclableHolders = new HashSet<>();
    }

    protected LoadMoreModule createLoadMoreModule() {
        return new DefaultLoadMoreModule(this);
    }

    public LoadMoreModule getLoadMoreModule() {
        return loadMoreModule;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        if (enabled) {
            getLoadMoreModule().enable();
        } else {
            getLoadMoreModule().disable();
        }
    }

    /**
     * Loading more stays armed while the server has more pages; otherwise the footer shows the
     * end.
     */
    public void setHasMore(boolean hasMore) {
        if (hasMore) {
            getLoadMoreModule().resetLoadMore();
        } else {
            getLoadMoreModule().setLoadEnd();
        }
    }

    public boolean isLoadMorePosition(int position) {
        // Relies on getItemViewType, which labels any position at or beyond getDataCount() as the
        // footer even while loading more is disabled.
        return getItemViewType(position) == VIEW_TYPE_LOAD_MORE;
    }

    protected int getRealItemViewType(int position) {
        // By default this returns RecyclerView.Adapter's base view type, 0, for every content row.
        return super.getItemViewType(position);
    }

    protected abstract void bindData(VH holder, int position);

    protected abstract void bindData(VH holder, int position, List<Object> payloads);

    protected abstract VH createContentViewHolder(ViewGroup parent, int viewType);

    public abstract int getDataCount();

    public Set<BaseViewHolder> getRecyclableHolders() {
        // Callers get a read-only view backed by the live set, so it reflects later binds and
        // recycles.
        return Collections.unmodifiableSet(recyclableHolders);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // If the module is disabled, a footer view type falls through to createContentViewHolder,
        // although getItemCount then leaves no footer position.
        if (viewType == VIEW_TYPE_LOAD_MORE && loadMoreModule != null && loadMoreModule.isEnable()) {
            View view = loadMoreModule.getLoadMoreView().onCreateView(parent);
            return loadMoreModule.createLoadMoreViewHolder(view);
        } else {
            return createContentViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(
            @NonNull RecyclerView.ViewHolder holder,
            int position,
            @NonNull List payloads
    ) {
        bindItem((BaseViewHolder) holder, position, payloads);
    }

    public void bindItem(BaseViewHolder holder, int position) {
        if (!handleLoadMoreBinding(holder, position)) {
            bindData((VH) holder, position);
        }
    }

    public void bindItem(BaseViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind, so this defers to the two-argument path.
        if (CollectionUtils.isEmpty(payloads)) {
            bindItem(holder, position);
            return;
        }
        if (!handleLoadMoreBinding(holder, position)) {
            bindData((VH) holder, position, payloads);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        recycleViewHolder((BaseViewHolder) holder);
    }

    public void recycleViewHolder(BaseViewHolder holder) {
        // The holder leaves the tracked set before its own onRecycled hook runs.
        super.onViewRecycled(holder);
        recyclableHolders.remove(holder);
        holder.onRecycled();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        detachViewHolder((BaseViewHolder) holder);
    }

    public void detachViewHolder(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.onDetached();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        attachViewHolder((BaseViewHolder) holder);
    }

    public void attachViewHolder(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.onAttached();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 20 data items and loading enabled, getItemCount is 21 and position 20
        // gets VIEW_TYPE_LOAD_MORE.
        if (position < getDataCount()) {
            return getRealItemViewType(position);
        } else {
            return VIEW_TYPE_LOAD_MORE;
        }
    }

    @Override
    public int getItemCount() {
        // At most one footer row is added, and only while the module is enabled.
        int loadMoreCount = loadMoreModule != null && loadMoreModule.isEnable() ? 1 : 0;
        return getDataCount() + loadMoreCount;
    }

    /**
     * 处理加载更多项的绑定
     *
     * @return 是否拦截
     */
    private boolean handleLoadMoreBinding(BaseViewHolder holder, int position) {
        if (loadMoreModule != null && loadMoreModule.isEnable()) {
            // Runs for every bound position, content rows included, and before the footer test, so
            // the module sees each position as the list scrolls toward its end.
            loadMoreModule.checkLoadMore(position);
            // Tests the holder's own view type rather than the position to decide whether this
            // bind is the footer.
            if (holder.getItemViewType() == VIEW_TYPE_LOAD_MORE) {
                loadMoreModule.getLoadMoreView().showStatus(loadMoreModule.getLoadMoreStatus());
                return true;
            }
        }
        // Reached for content holders, and for any holder while the module is disabled. While the
        // module is enabled, the footer holder returns early and is never tracked.
        if (holder.isRecyclable()) {
            recyclableHolders.add(holder);
        }
        return false;
    }

}
