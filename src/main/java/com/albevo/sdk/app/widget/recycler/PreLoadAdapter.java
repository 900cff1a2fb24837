/*
 * Adds a trailing footer row to the shared list adapter; the footer shows a loading, all-loaded or
 * error state for paged loading. When there is data and load-more is enabled, getItemCount adds
 * one position and getItemViewType tags it with the footer type. onCreateViewHolder inflates the
 * footer layout for that type and hands every other type to onCreateItemViewHolder. setState
 * stores the state and asks for the last position to rebind; onBindViewHolder then pushes the
 * state into the footer holder and attaches the retry listener to its error view.
 */
package com.albevo.sdk.app.widget.recycler;

import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.widget.recyclerview.AbstractBaseRecyclerAdapter;

/**
 * description ：支持上拉加载更多的Adapter封装
 */
public abstract class PreLoadAdapter<D> extends AbstractBaseRecyclerAdapter<D, AbstractBaseRecyclerAdapter.AbstractViewHolder<D>> {
    /**
     * Subclass item view types must not use this value, or their rows would be built as footers.
     */
    private static final int FOOTER_VIEW_TYPE = 888;
    private Spanned loadedAllText;
    /**
     * Starts as LOADING, so the footer shows the progress bar until setState is called.
     */
    private PreloadState state = PreloadState.LOADING;
    private boolean loadMoreEnabled = true;
    protected Context preloadContext;
    private View.OnClickListener retryListener;
    private View.OnClickListener loadedAllListener;

    public enum PreloadState {
        LOADING,
        LOADED_ALL,
        ERROR
    }

    public static abstract class BaseHolder<D> extends AbstractViewHolder<D> {

        public BaseHolder(Context context, View itemView) {
            super(context, itemView);
        }
    }

    public PreLoadAdapter(Context context) {
        super(context);
        this.preloadContext = context;
    }

    private void dispatchItemClick(AbstractViewHolder viewHolder, int position, View v) {
        if (viewHolder.data != null) {
            onItemClick(v, (D) viewHolder.data, position);
        }
    }

    private static class FooterHolder<D> extends AbstractViewHolder<D> {
        private ProgressBar progressBar;
        private TextView loadedAllView;
        private TextView errorView;
        private Spanned loadedAllText;
        /**
         * The holder's own copy of the state; the adapter's state reaches it only through setState
         * during onBindViewHolder.
         */
        private PreloadState state = PreloadState.LOADING;

        FooterHolder(Context context, View itemView, Spanned loadedAllText, View.OnClickListener listener) {
            super(context, itemView);
            this.loadedAllText = loadedAllText;
            progressBar = itemView.findViewById(R.id.pbLoading);
            loadedAllView = itemView.findViewById(R.id.tvLoadedAll);
            // A null listener leaves the loaded-all text without a click handler.
            if (listener != null) {
                loadedAllView.setOnClickListener(listener);
            }
            errorView = itemView.findViewById(R.id.tvLoadError);
        }

        @Override
        public void bind() {
            // Each state makes exactly one of the three child views visible and hides the other
            // two.
            switch (state) {
                case LOADING:
                    progressBar.setVisibility(View.VISIBLE);
                    loadedAllView.setVisibility(View.GONE);
                    errorView.setVisibility(View.GONE);
                    break;
                case LOADED_ALL:
                    progressBar.setVisibility(View.GONE);
                    loadedAllView.setVisibility(View.VISIBLE);
                    // Without custom text, the layout's own text and size stay.
                    if (loadedAllText != null) {
                        loadedAllView.setTextSize(14f);
                        loadedAllView.setText(loadedAllText);
                    }
                    errorView.setVisibility(View.GONE);
                    break;
                case ERROR:
                    progressBar.setVisibility(View.GONE);
                    loadedAllView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                    break;
            }
        }

        void setState(PreloadState state) {
            this.state = state;
            bind();
        }
    }

    public void setLoadedAllFooter(Spanned text, View.OnClickListener l) {
        // The footer holder takes these at creation, so a footer already built keeps its earlier
        // text and listener.
        this.loadedAllText = text;
        loadedAllListener = l;
    }

    public void setRetryListener(View.OnClickListener l) {
        retryListener = l;
        // The footer is the last position, so rebinding it reattaches the retry listener; with no
        // rows nothing is notified.
        if (getItemCount() > 0) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    public void setState(PreloadState state) {
        this.state = state;
        if (getItemCount() > 0) {
            // Rebinding the last position is what carries the new state into the footer's views.
            notifyItemChanged(getItemCount() - 1);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list shows no footer at all; with 20 items and load-more enabled the count is
        // 21, and position 20 is the footer.
        if (items.size() == 0) {
            return 0;
        } else {
            return loadMoreEnabled ? items.size() + 1 : items.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Matches only the position just past the data, the same slot that getItemCount adds.
        if (getDataCount() > 0 && position == getDataCount() && loadMoreEnabled) {
            return FOOTER_VIEW_TYPE;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(AbstractViewHolder<D> holder, int position) {
        // Footer rows skip storing data and setting the click listener, since getItem would return
        // null for their position.
        if (holder instanceof FooterHolder) {
            FooterHolder footerHolder = (FooterHolder) holder;
            footerHolder.setState(state);
            footerHolder.errorView.setOnClickListener(retryListener);
            return;
        }
        holder.data = getItem(position);
        holder.itemView.setOnClickListener(v -> dispatchItemClick(holder, position, v));
        holder.bind();
    }

    public int getDataCount() {
        return this.items.size();
    }

    @NonNull
    @Override
    public AbstractViewHolder<D> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == FOOTER_VIEW_TYPE) {
            View footerView = LayoutInflater.from(preloadContext).inflate(R.layout.layout_preload_footer, parent, false);
            return new FooterHolder<>(preloadContext, footerView, loadedAllText, loadedAllListener);
        } else {
            return onCreateItemViewHolder(parent, viewType);
        }
    }

    /**
     * Takes effect the next time the RecyclerView asks for the count and view types.
     */
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    protected abstract AbstractViewHolder<D> onCreateItemViewHolder(ViewGroup parent, int viewType);
}
