/*
 * Shows one channel's rooms in a two-column grid, fed by a KyLivePresenter that calls back through
 * the KyLiveView methods. onCreate unpacks the arguments that newInstance packed, and
 * onViewCreated sets up the grid and scroll listener. The adapter stays null until the first
 * onRoomsLoaded creates it. Refresh and first load go through presenter.refresh, and paging goes
 * through loadMore via the adapter's load-more module. Results choose between the empty, content
 * and error states, and the scroll position after each stop is recorded in the shared
 * KyLiveScrollTracker singleton.
 */
package com.albevo.live.trtc.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.live.R;
import com.albevo.player.v2.ui.common.refresh.RefreshFragment;
import com.albevo.player.v2.uicore.mvp.MvpPresenter;
import com.lanrenex.toolkits.android.ScreenUtils;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.widgets.recycler.modules.loadmore.LoadMoreListener;
import com.lanrenex.widgets.recycler.multi.MultiItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class KyLiveSubFragment extends RefreshFragment implements KyLiveView, LoadMoreListener {
    private static final String channelKey = "channel";
    private static final String backgroundKey = "back_ground";
    private static final String pageTitleKey = "pageTitle";

    private String channel;
    private KyLiveAdapter adapter;
    private RecyclerView recyclerView;
    private int backgroundColor;
    private String pageTitle;

    public static KyLiveSubFragment newInstance(String channel, int backgroundColor, String pageTitle) {
        KyLiveSubFragment fragment = new KyLiveSubFragment();
        Bundle bundle = new Bundle();
        bundle.putString(channelKey, channel);
        bundle.putInt(backgroundKey, backgroundColor);
        bundle.putString(pageTitleKey, pageTitle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        Objects.requireNonNull(arguments, "need bundle");
        channel = arguments.getString(channelKey);
        // -1 marks "no custom background" for applyState. -1 is also opaque white (0xFFFFFFFF), so
        // passing that colour reads the same as passing none.
        backgroundColor = arguments.getInt(backgroundKey, -1);
        pageTitle = arguments.getString(pageTitleKey);
    }


    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setBackgroundColor(backgroundColor);
        return inflater.inflate(R.layout.recycler_view_only, container, false);
    }

    @Override
    protected void onContentViewUpdate(@NonNull LayoutInflater inflater, @NonNull View contentView, @Nullable Bundle savedInstanceState) {
        // Re-binds every row when the base class refreshes the content view. Does nothing while no
        // adapter is attached.
        RecyclerView.Adapter attachedAdapter = recyclerView.getAdapter();
        if (attachedAdapter != null) {
            attachedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = view.getContext();
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setPadding(0, 0, 0, ScreenUtils.dpToPx(context, 12.0F));

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Reads the adapter field, which onRoomsLoaded sets together with setAdapter. The
                // load-more footer spans both columns; each room takes one.
                return adapter.isLoadMorePosition(position) ? layoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only idle stops are recorded. The visible count is taken only while the tracker
                // holds 0 and is last minus first, so rows 2 to 7 give 5. The first visible
                // position is updated on every stop.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    KyLiveScrollTracker.getInstance().onScrollIdle();
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    if (KyLiveScrollTracker.getInstance().getVisibleCount() == 0) {
                        KyLiveScrollTracker.getInstance().setVisibleCount(layoutManager.findLastVisibleItemPosition() - firstVisibleItem);
                    }
                    KyLiveScrollTracker.getInstance().setFirstVisiblePosition(layoutManager.findFirstVisibleItemPosition());
                }
            }
        });
    }

    @Override
    protected void applyState(int newState) {
        // with a custom background, the loading state is shown as the refreshing state
        if (backgroundColor != -1 && newState == STATE_LOADING) {
            newState = STATE_REFRESHING;
        }
        super.applyState(newState);
    }

    @Override
    protected void onFirstLoad() {
        super.onFirstLoad();
        getPresenter(KyLivePresenter.class).refresh(channel);
    }

    @Override
    public void requestData() {
        getPresenter(KyLivePresenter.class).refresh(channel);
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{new KyLivePresenter(this)};
    }

    @Override
    public void onRefresh(boolean isRefresh) {
        // A non-refresh call does nothing here; paging arrives through onLoadMore instead. The
        // tracker is reset with each refresh.
        if (isRefresh) {
            getPresenter(KyLivePresenter.class).refresh(channel);
            KyLiveScrollTracker.getInstance().reset();
        }
    }

    @Override
    public void onRoomsLoaded(List<MultiItem> roomItems, boolean allLoaded) {
        // The adapter is created here on first use, so the load-more listener and the grid's
        // adapter exist only once the first result arrives.
        if(adapter == null){
            adapter = new KyLiveAdapter(getContext(), new KyLiveTypeFactory(), pageTitle, channel);
            adapter.getLoadMoreModule().setOnLoadMoreListener(this);
            recyclerView.setAdapter(adapter);
        }
        // A null result becomes an empty list, so replaceData and the emptiness check always
        // receive a list.
        if (roomItems == null) {
            roomItems = new ArrayList<>();
        }

        adapter.replaceData(roomItems, true);

        // The empty state is used only when the result is empty and the adapter holds no rows
        // after the replace. Otherwise the content state is shown and allLoaded is passed on to
        // finishLoadMore.
        if (CollectionUtils.isEmpty(roomItems) && adapter.getDataCount() <= 0) {
            applyState(STATE_EMPTY);
        } else {
            applyState(STATE_CONTENT);
            adapter.finishLoadMore(allLoaded);
        }
    }

    @Override
    public void onMoreRoomsLoaded(List<MultiItem> roomItems, boolean allLoaded) {
        // Uses the adapter without a null check, so it relies on onRoomsLoaded having run first.
        // The load-more listener that leads here is registered only on that adapter.
        applyState(STATE_CONTENT);
        adapter.addData(roomItems);
        adapter.finishLoadMore(allLoaded);
    }

    @Override
    public void onLoadError(boolean isRefresh) {
        // -1 stands for "no adapter yet" and falls into the error branch, like an empty list. With
        // rows present the content stays visible, and only a failed page marks the footer as
        // failed; a failed refresh leaves the old rows as they are.
        int count = adapter != null ? adapter.getDataCount() : -1;
        if (count > 0) {
            applyState(STATE_CONTENT);
            if (!isRefresh) {
                adapter.getLoadMoreModule().loadMoreFail();
            }
        } else {
            applyState(STATE_ERROR);
        }
    }

    @Override
    public void onLoadMore(boolean isRefresh) {
        // isRefresh is ignored; every call asks the presenter to load more for this channel.
        getPresenter(KyLivePresenter.class).loadMore(channel);
    }
}
