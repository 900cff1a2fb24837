/*
 * Lists the user's own productions so they can be added to the live music list. The outer fragment
 * hosts a nested content fragment under a fixed tag and shows a total-count label that the child
 * updates through LiveMusicCountView. The content fragment loads pages through
 * LiveMusicProductionPresenter and appends later pages when the adapter requests more. An add
 * click goes to the presenter, and its onMusicAdded callback marks the row as added and posts the
 * item on "addLocalMusic" as a one-element ItemModel list.
 */
package com.albevo.live.video.ui.music;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.live.R;
import com.albevo.player.v2.ui.common.refresh.RefreshFragment;
import com.albevo.player.v2.uicore.mvp.MVPFragment;

import lib.app.live.data.model.LiveMusicModel;
import lib.app.live.ui.music.mvp.LiveMusicCountView;
import lib.app.live.ui.music.mvp.LiveMusicHolderFactory;
import lib.app.live.ui.music.mvp.LiveMusicProductionAdapter;
import lib.app.live.ui.music.mvp.LiveMusicProductionPresenter;
import lib.app.live.ui.music.mvp.LiveMusicProductionView;
import lib.app.player.common.mvp.presenter.Presenter;
import lib.base.event.bus.EventBus;
import com.lanrenex.toolkits.java.CollectionUtils;
import lib.base.widgets.recycler.loadmore.listener.LoadMoreListener;
import lib.base.widgets.recycler.model.ItemModel;

import java.util.Collections;
import java.util.List;

/**
 * Outer container for the production list; it creates no presenter and only shows the count.
 */
public class LiveMusicProductionFragment extends MVPFragment implements LiveMusicCountView {

    /**
     * Lets a restored child content fragment be found and reused instead of being added again.
     */
    private static final String CONTENT_TAG = "liveMusicProductionContent";

    /**
     * No arguments are needed, unlike the music list, which carries a page title.
     */
    public static LiveMusicProductionFragment newInstance() {
        return new LiveMusicProductionFragment();
    }

    private View rootView;
    private TextView musicCountView;

    /**
     * Synchronous commit, so the child exists as soon as the first onCreateView returns.
     */
    private void initView(View rootView) {
        musicCountView = rootView.findViewById(R.id.liveMusicCount);
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(CONTENT_TAG);
        if (fragment == null) {
            fragment = new ContentFragment();
        }
        fragmentManager.beginTransaction()
                .replace(R.id.liveMusicListContent, fragment, CONTENT_TAG)
                .commitNowAllowingStateLoss();
    }

    @Override
    public Presenter[] createPresenters() {
        return new Presenter[0];
    }

    /**
     * Nested paged list of productions that reports the server total to its parent.
     */
    public static class ContentFragment extends RefreshFragment implements LiveMusicProductionView, LoadMoreListener {

        private RecyclerView recyclerView;

        private LiveMusicProductionAdapter adapter;
        private LiveMusicCountView countView;

        /**
         * Starts in the refreshing state; pull-to-refresh is not disabled here.
         */
        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentBackground(ContextCompat.getColor(getContext(), R.color.transparent));
            setInitialState(STATE_REFRESHING);
        }

        /**
         * The RecyclerView is looked up after the base class has placed the content view.
         * onProductionsLoaded relies on it being set.
         */
        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            recyclerView = view.findViewById(R.id.recyclerView);
        }

        @Override
        public View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.recycler_view_only, parent, false);
            setEmptyText(0, R.string.live_music_empty);
            setEmptyImage(R.drawable.live_music_empty);
            return rootView;
        }

        @Override
        public void onRetry() {
            showState(STATE_REFRESHING);
            findPresenter(LiveMusicProductionPresenter.class).loadProductions();
        }

        /**
         * Called by the presenter once an add succeeds. Marking the model and rebinding with a
         * payload updates only that row. The item is wrapped with view type 0 and posted so the
         * music list can append it and register it with the controller.
         */
        @Override
        public void onMusicAdded(LiveMusicModel music, int position) {
            music.setAdded(true);
            adapter.notifyItemChanged(position, new Object());
            ItemModel musicItem = new ItemModel();
            musicItem.setViewType(0);
            musicItem.setModel(music);
            EventBus.get().post("addLocalMusic", Collections.singletonList(musicItem));
        }

        /**
         * Passed to the adapter as its add callback; the presenter performs the add and answers
         * through onMusicAdded.
         */
        private void onAddClick(LiveMusicModel music, int position) {
            findPresenter(LiveMusicProductionPresenter.class).addMusic(music, position);
        }

        @Override
        public void onRefresh() {
            super.onRefresh();
            findPresenter(LiveMusicProductionPresenter.class).loadProductions();
        }

        @Override
        public Presenter[] createPresenters() {
            return new Presenter[]{new LiveMusicProductionPresenter(this)};
        }

        @Override
        public void onVisibleChanged(boolean visible) {
            if (visible) {
                findPresenter(LiveMusicProductionPresenter.class).loadProductions();
            }
        }

        /**
         * Handles a first page. The count uses the presenter's totalCount rather than the list
         * size, e.g. 20 rows loaded of 57 shows 57.
         */
        @Override
        public void onProductionsLoaded(List<ItemModel> musicList, int totalCount, boolean isFirstPage) {
            if (recyclerView.getAdapter() == null) {
                adapter = new LiveMusicProductionAdapter(getContext(), this::onAddClick, new LiveMusicHolderFactory());
                adapter.getLoadMoreHelper().setLoadMoreListener(this);
                recyclerView.setAdapter(adapter);
            }
            adapter.setData(musicList);
            adapter.setHasMore(isFirstPage);
            showState(CollectionUtils.isEmpty(musicList) ? STATE_EMPTY : STATE_CONTENT);
            if (countView != null) {
                countView.showMusicCount(totalCount);
            }
        }

        /**
         * Appends a later page. The adapter must already exist, which holds once a first page has
         * loaded.
         */
        @Override
        public void onMoreProductionsLoaded(List<ItemModel> musicList, boolean isFirstPage) {
            showState(STATE_CONTENT);
            adapter.addData(musicList);
            adapter.setHasMore(isFirstPage);
        }

        /**
         * Without an adapter nothing has loaded, so the error state is shown. With rows present,
         * content stays and the load-more footer is marked failed unless it was the last page.
         */
        @Override
        public void onProductionsLoadFailed(boolean isLastPage) {
            if (adapter == null) {
                showState(STATE_ERROR);
                return;
            }
            if (adapter.getDataCount() > 0) {
                showState(STATE_CONTENT);
                if (!isLastPage) {
                    adapter.getLoadMoreHelper().onLoadMoreFailed();
                }
            } else {
                showState(STATE_ERROR);
            }
        }

        /**
         * Triggered by the adapter's load-more helper, which is wired up when the adapter is
         * created.
         */
        @Override
        public void onLoadMore(boolean isLazyLoad) {
            findPresenter(LiveMusicProductionPresenter.class).loadMore();
        }

        /**
         * Parent lookup runs at attach time, so the count target is known before any result
         * arrives.
         */
        @Override
        public void onAttach(@NonNull Context context) {
            super.onAttach(context);
            Fragment parent = getParentFragment();
            if (parent instanceof LiveMusicCountView) {
                countView = (LiveMusicCountView) parent;
            }
        }
    }

    /**
     * Inflates and runs initView only on the first call; later calls return the cached view.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.live_music_list_fragment, container, false);
            initView(rootView);
        }
        return rootView;
    }

    /**
     * Receives the total from the child and formats it with the production string.
     */
    @Override
    public void showMusicCount(int totalCount) {
        musicCountView.setText(getString(R.string.live_music_production_all, totalCount));
    }
}
