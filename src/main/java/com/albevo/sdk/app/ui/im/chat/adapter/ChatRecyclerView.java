/*
 * RecyclerView for the chat list that can scroll to the newest message and fires a load-more
 * callback when the user stops scrolling at the very top. The adapter's loading flag is set here
 * before the callback, so the listener or adapter must clear it once loading ends.
 */
package com.albevo.sdk.app.ui.im.chat.adapter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ChatRecyclerView extends RecyclerView {

    public ChatRecyclerView(@NonNull Context context) {
        super(context);
    }

    public ChatRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void scrollToBottom() {
        Adapter adapter = getAdapter();
        // The last adapter position; an empty adapter gives -1.
        int max = adapter.getItemCount() - 1;
        scrollToPosition(max);
    }

    public void scrollToBottomLater() {
        if (getAdapter() != null) {
            // Posting delays the scroll until queued layout work has run, so newly added items are
            // counted.
            post(() -> scrollToBottom());
        }
    }

    private LoadMoreListener loadMoreListener;

    public LoadMoreListener getLoadMoreHandler() {
        return loadMoreListener;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            if (loadMoreListener != null) {
                // Assumes a LinearLayoutManager; any other layout manager makes this cast throw.
                LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
                int firstVisibleItemP = lm.findFirstCompletelyVisibleItemPosition();
                int lastVisibleItemP = lm.findLastCompletelyVisibleItemPosition();
                // Counts as at the top only when item 0 is fully visible and not every item fits
                // on screen. With 20 items and 0 to 9 visible, 10 < 20 triggers a load; with 5
                // items all visible, 5 < 5 does not.
                boolean scrolledToTop = firstVisibleItemP == 0
                        && lastVisibleItemP - firstVisibleItemP + 1 < getAdapter().getItemCount();
                if (scrolledToTop) {
                    if (getAdapter() instanceof ChatAdapter) {
                        // Setting the flag before calling the listener keeps repeated idle events
                        // from requesting the same page twice.
                        if (!((ChatAdapter) getAdapter()).isLoadingMore()) {
                            ((ChatAdapter) getAdapter()).setLoadingMore(true);
                            loadMoreListener.onLoadMore();
                        }
                    } else {
                        return;
                    }
                }
            }
        }
    }

    public void setLoadMoreMessageHandler(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public interface LoadMoreListener {

        void onLoadMore();
    }
}
