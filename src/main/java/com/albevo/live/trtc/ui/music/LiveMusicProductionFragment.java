/*
 * Shows a paged list of music in a pull-to-refresh child fragment, with a total-count label above
 * it. The outer fragment inflates its layout once and hosts ContentFragment under a fixed tag.
 * ContentFragment drives LiveMusicProductionPresenter for refresh and load-more, and receives
 * results through showData, appendData and updateLoadMore. Each showData reports a count back to
 * the parent through MusicCountListener. A tapped item goes through the presenter to
 * addLocalMusic, which marks it checked and posts it on LiveMirrorBus under "addLocalMusic".
 */
package com.albevo.live.trtc.ui.music;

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
import com.albevo.sdk.app.trtc.music.MusicCountListener;
import com.albevo.sdk.app.trtc.music.MusicViewHolderFactory;
import com.albevo.sdk.app.trtc.music.ProductionMusicAdapter;
import com.albevo.sdk.app.ui.common.refresh.RefreshFragment;
import com.albevo.sdk.app.uicore.mvp.MVPFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.business.business.live.model.RecyclerItemModel;
import com.lanrenex.base.livemirror.LiveMirrorBus;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.widgets.recycler.modules.loadmore.LoadMoreListener;
import com.albevo.sdk.widgets.recycler.item.MultiModel;

import java.util.Collections;
import java.util.List;

public class LiveMusicProductionFragment extends MVPFragment implements MusicCountListener {
    private TextView countView;
    private View rootView;

    public static LiveMusicProductionFragment newInstance() {
        return new LiveMusicProductionFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is cached in a field, so a later onCreateView on the same instance returns
        // the same tree without inflating again or re-adding the child fragment.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.live_music_list_fragment, container, false);
            initContent(rootView);
        }
        return rootView;
    }

    private void initContent(View rootView) {
        countView = rootView.findViewById(R.id.liveMusicCount);
        FragmentManager fragmentManager = getChildFragmentManager();
        String tag = "liveMusicProductionContent";
        // Reusing a child found by the tag means a ContentFragment the manager already holds, for
        // example after restoration, is put back rather than swapped for a fresh instance.
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = new ContentFragment();
        }
        // The commit runs immediately, so the child is attached before onCreateView returns.
        // Allowing state loss keeps the commit from throwing if the host has already saved its
        // state.
        fragmentManager.beginTransaction().replace(R.id.liveMusicListContent, fragment, tag).commitNowAllowingStateLoss();
    }

    @Override
    public void onCountChanged(int count) {
        // The count comes from ContentFragment.showData as a separate argument from the list, so
        // it need not match the number of rows loaded so far.
        countView.setText(getString(R.string.live_music_production_all, count));
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[0];
    }

    /**
     * Holds the list itself. Its RefreshFragment base supplies the loading, empty, error and
     * content states that the methods below switch between.
     */
    public static class ContentFragment extends RefreshFragment implements MusicListView, LoadMoreListener {
        private RecyclerView recyclerView;
        private ProductionMusicAdapter adapter;
        private MusicCountListener parentListener;

        @Override
        public void onAttach(@NonNull Context context) {
            super.onAttach(context);
            // The count listener is looked up on the parent at attach time. If the parent doesn't
            // implement MusicCountListener, count updates are dropped.
            Fragment parent = getParentFragment();
            if (parent instanceof MusicCountListener) {
                parentListener = (MusicCountListener) parent;
            }
        }

        @Override
        protected MvpPresenter[] createPresenters() {
            return new MvpPresenter[]{new LiveMusicProductionPresenter(this)};
        }

        @Override
        protected void onFirstVisible() {
            super.onFirstVisible();
            // The first load waits until the fragment is first visible instead of firing at
            // creation.
            findPresenter(LiveMusicProductionPresenter.class).refresh();
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
            // Starting in the shimmer loading state keeps it on screen until the first showData or
            // updateLoadMore switches away.
            setState(STATE_LOADING_SHIMMER);
        }

        @NonNull
        @Override
        protected View createContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.recycler_view_only, container, false);
            // Only the empty-state text and image are set here; the layout holds just the
            // RecyclerView that onViewCreated looks up.
            setEmptyTips(0, R.string.live_music_empty);
            setEmptyImageRes(R.drawable.live_music_empty);
            return view;
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            recyclerView = view.findViewById(R.id.recyclerView);
        }

        @Override
        public void onRetry() {
            switchState(STATE_LOADING_SHIMMER);
            findPresenter(LiveMusicProductionPresenter.class).refresh();
        }

        @Override
        public void onRefreshStart(boolean manual) {
            // Only refreshes when the user pulled the list; a refresh the code started is ignored
            // here.
            if (manual) {
                findPresenter(LiveMusicProductionPresenter.class).refresh();
            }
        }

        @Override
        public void showData(List<MultiModel> list, int count, boolean hasMore) {
            // The adapter is created lazily on the first result, so the adapter field stays null
            // until showData runs; updateLoadMore checks for that.
            if (this.recyclerView.getAdapter() == null) {
                adapter = new ProductionMusicAdapter(getContext(), this::onItemClick, new MusicViewHolderFactory());
                adapter.getLoadMoreModule().setLoadMoreListener(this);
                this.recyclerView.setAdapter(adapter);
            }
            adapter.setItems(list);
            adapter.setHasMore(hasMore);
            // A null or empty list shows the empty state configured in createContentView; any
            // other list shows the content.
            switchState(CollectionUtils.isEmpty(list) ? STATE_EMPTY : STATE_CONTENT);
            if (parentListener != null) {
                parentListener.onCountChanged(count);
            }
        }

        private void onItemClick(RecyclerItemModel music, int position) {
            // Hands the item and its adapter position to the presenter; addLocalMusic below takes
            // the same pair.
            findPresenter(LiveMusicProductionPresenter.class).addToLocal(music, position);
        }

        @Override
        public void addLocalMusic(RecyclerItemModel music, int position) {
            music.setChecked(true);
            // A non-null payload asks RecyclerView for a partial rebind of that one row, so only
            // the checked mark needs refreshing.
            adapter.notifyItemChanged(position, new Object());
            MultiModel item = new MultiModel();
            item.setMultiType(0);
            item.setData(music);
            // The item is wrapped with type 0 in a single-element list and posted under the
            // "addLocalMusic" key for whatever observes it on the bus.
            LiveMirrorBus.getInstance().post("addLocalMusic", Collections.singletonList(item));
        }

        @Override
        public void appendData(List<MultiModel> list, boolean hasMore) {
            // Switches to content before adding the page, whatever state an earlier load left
            // behind.
            switchState(STATE_CONTENT);
            adapter.addItems(list);
            adapter.setHasMore(hasMore);
        }

        @Override
        public void updateLoadMore(boolean hasData) {
            // A load-more result can arrive before any showData; with no adapter the fragment
            // falls back to the error state.
            if (adapter == null) {
                switchState(STATE_ERROR);
                return;
            }
            // With rows already loaded, the list stays visible. A false hasData marks the
            // load-more footer failed so it can be retried, and only an empty adapter falls back
            // to the error state.
            if (adapter.getDataCount() > 0) {
                switchState(STATE_CONTENT);
                if (!hasData) {
                    adapter.getLoadMoreModule().setLoadFailed();
                }
            } else {
                switchState(STATE_ERROR);
            }
        }

        @Override
        public void onLoadMore(boolean fromRetry) {
            // Retry and normal load-more both go to the presenter the same way; fromRetry isn't
            // used.
            findPresenter(LiveMusicProductionPresenter.class).loadMore();
        }
    }
}
