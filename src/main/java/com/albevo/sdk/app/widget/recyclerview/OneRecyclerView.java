/*
 * A RecyclerView limited to linear layout managers that calls load-more listeners as scrolling
 * nears the end. Each scroll event compares the last visible position with the adapter's item
 * count minus preOffset. When that point is reached and loading is neither locked nor already
 * running, every registered listener is called and loadingMore is set. The caller must then call
 * finishLoadMore or setLoadMoreLocked to clear loadingMore; until then no further load is
 * triggered. Item change and move animations are turned off at construction.
 */
package com.albevo.sdk.app.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;
import java.util.List;

public class OneRecyclerView extends RecyclerView {
    public static String TAG = "OneRecyclerView";
    // recyclerview进行加载更多的Listener
    private List<LoadMoreListener> loadMoreListeners;
    // 容器的LayoutManager对象
    private LinearLayoutManager layoutManager;
    // 是否启用下拉预加载功能
    private boolean preLoadEnabled = true;
    // 是否锁定下拉加载功能
    private boolean loadMoreLocked = false;
    // 下拉加载逻辑是否正在执行
    private boolean loadingMore = false;
    // 距离预加载最后的偏移数量
    private int preOffset = 10;


    public interface LoadMoreListener {
        void onLoadMore();
    }


    public OneRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public OneRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public OneRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The scroll listener reads the layoutManager field, which is set here before any scroll
        // can arrive.
        setupScrollListener();
        configureItemAnimator();
    }

    private void configureItemAnimator() {
        if (getItemAnimator() != null) {
            getItemAnimator().setChangeDuration(0);
            getItemAnimator().setMoveDuration(0);
            ((SimpleItemAnimator) getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }

    private void setupScrollListener() {
        // With no view cache, rows scrolled off screen go straight to the recycled pool and are
        // bound again when they return.
        setItemViewCacheSize(0);
        if (getLayoutManager() instanceof LinearLayoutManager) {
            layoutManager = (LinearLayoutManager) getLayoutManager();
        } else {
            layoutManager = new LinearLayoutManager(getContext());
            super.setLayoutManager(layoutManager);
        }
        this.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                if (getAdapter() != null) {
                    // With 30 items and preOffset 10, this fires once the last visible position is
                    // 20 or more; the loadingMore check stops it from firing again on every later
                    // scroll event.
                    if (!loadMoreLocked && !loadingMore && preLoadEnabled && lastVisibleItem >= getAdapter().getItemCount() - preOffset) {
                        notifyLoadMore();
                    }
                }
            }
        });
    }

    private void notifyLoadMore() {
        // Set before the listeners run, and it stays true until finishLoadMore or
        // setLoadMoreLocked clears it.
        loadingMore = true;
        if (loadMoreListeners != null) {
            for (int i = 0; i < loadMoreListeners.size(); i++) {
                loadMoreListeners.get(i).onLoadMore();
            }
        }
    }

    /**
     * 添加一个到底部的监听
     */
    public void addLoadMoreListener(LoadMoreListener listener) {
        if (loadMoreListeners == null) {
            loadMoreListeners = new ArrayList<>();
        }
        loadMoreListeners.add(listener);
    }

    /**
     * 在滚动到底部的逻辑执行完毕后调用以重置滚动到底部的逻辑是否正在执行的状态开关（执行finishLoadMore之前不会再触发加载数据流程）
     */
    public void finishLoadMore() {
        setLoadMoreLocked(false);
    }

    public void setLoadMoreLocked(boolean lock) {
        loadMoreLocked = lock;
        // Clears loadingMore too, so unlocking this way also allows the next load to trigger.
        loadingMore = false;
    }

    /**
     * 恢复预加载功能
     */
    public void resumeLoadMore() {
        // Leaves loadingMore unchanged, so after a load has been triggered this alone does not
        // allow another.
        loadMoreLocked = false;
    }

    /**
     * 启用或者关闭预加载功能
     */
    public void setCanPreLoadMore(boolean enabled) {
        preLoadEnabled = enabled;
    }

    @Override
    public void setLayoutManager(@Nullable RecyclerView.LayoutManager layout) {
        // A null layout also fails the instanceof check and throws.
        if (!(layout instanceof LinearLayoutManager)) {
            throw new IllegalArgumentException("unsupport type layoutmanager");
        }
        layoutManager = (LinearLayoutManager) layout;
        super.setLayoutManager(layout);
    }

    /**
     * 设置预加载的偏移
     */
    public void setPreOffset(int preOffset) {
        this.preOffset = preOffset;
    }

}
