/*
 * Shows the user's music list inside a live room and lets them play or remove tracks. The outer
 * fragment hosts a nested content fragment and a count label. The content fragment loads the list
 * through LiveMusicListPresenter, renders it in a RecyclerView and reports the row count to its
 * parent through LiveMusicCountView. Event-bus messages keep the list current: "addLocalMusic"
 * appends items and hands them to LiveMusicController, and the start, pause and resume messages
 * rebind the visible rows. The page title passes from the outer fragment's arguments to the
 * content fragment's arguments and is used for play tracking.
 */
package com.albevo.live.video.ui.music;

import android.Manifest;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.live.R;
import com.albevo.live.trtc.widget.LiveTipDialog;
import com.albevo.player.v2.ui.common.refresh.RefreshFragment;
import com.albevo.player.v2.uicore.mvp.MVPFragment;
import com.albevo.player.v2.utils.permission.PermissionUtils;

import lib.app.live.data.model.LiveMusicModel;
import lib.app.live.ui.music.mvp.LiveMusicCountView;
import lib.app.live.ui.music.mvp.LiveMusicHolderFactory;
import lib.app.live.ui.music.mvp.LiveMusicListAdapter;
import lib.app.live.ui.music.mvp.LiveMusicListPresenter;
import lib.app.live.ui.music.mvp.LiveMusicListView;
import lib.app.player.common.mvp.presenter.Presenter;
import lib.app.player.common.track.helper.TrackHelper;
import lib.base.event.bus.EventBus;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;
import lib.base.utils.ui.Toasts;
import lib.base.widgets.recycler.loadmore.listener.LoadMoreListener;
import lib.base.widgets.recycler.model.ItemModel;

import java.util.List;

/**
 * Outer container: it owns the count label, and the child ContentFragment does all loading and
 * list handling.
 */
public class LiveMusicListFragment extends MVPFragment implements LiveMusicCountView {

    /**
     * Tag used to find a child content fragment the FragmentManager has already restored, so a
     * recreated view reuses it instead of stacking a second copy.
     */
    private static final String CONTENT_TAG = "liveMusicListContent";
    /**
     * Argument key shared by the outer fragment and ContentFragment for the title used in
     * tracking.
     */
    private static final String KEY_PAGE_TITLE = "pageTitle";

    /**
     * The title goes into arguments rather than a field because the framework restores arguments
     * when it recreates the fragment, and onCreate reads it back from there.
     */
    public static LiveMusicListFragment newInstance(String pageTitle) {
        LiveMusicListFragment liveGiftCenterListFragment = new LiveMusicListFragment();
        Bundle arguments = new Bundle();
        arguments.putString(KEY_PAGE_TITLE, pageTitle);
        liveGiftCenterListFragment.setArguments(arguments);
        return liveGiftCenterListFragment;
    }

    /**
     * Cached so onCreateView inflates and runs initView only once per fragment instance.
     */
    private View rootView;
    private TextView musicCountView;

    /**
     * Needs pageTitle, which onCreate sets before onCreateView calls this. The commit is
     * synchronous, so the child is attached before the method returns, and allowing state loss
     * avoids an exception if state has already been saved.
     */
    private void initView(View rootView) {
        musicCountView = rootView.findViewById(R.id.liveMusicCount);
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(CONTENT_TAG);
        if (fragment == null) {
            fragment = ContentFragment.newInstance(pageTitle);
        }
        fragmentManager.beginTransaction()
                .replace(R.id.liveMusicListContent, fragment, CONTENT_TAG)
                .commitNowAllowingStateLoss();
    }

    /**
     * Called by the child content fragment. It needs musicCountView, which initView sets, so it
     * must not run before the view is created.
     */
    @Override
    public void showMusicCount(int totalCount) {
        musicCountView.setText(getString(R.string.live_music_list_all, totalCount));
    }

    /**
     * Returns no presenters because all data loading happens in the child.
     */
    @Override
    public Presenter[] createPresenters() {
        return new Presenter[0];
    }

    /**
     * Read from arguments in onCreate and handed on to ContentFragment.newInstance in initView.
     */
    private String pageTitle;

    /**
     * Nested list page: it loads, shows, plays and removes tracks, and pushes the row count to a
     * parent that implements LiveMusicCountView.
     */
    public static class ContentFragment extends RefreshFragment implements LiveMusicListView, LoadMoreListener {

        private RecyclerView recyclerView;

        private LiveMusicListAdapter adapter;
        /**
         * Set in onAttach only when the parent implements LiveMusicCountView, otherwise null.
         */
        private LiveMusicCountView countView;

        private String pageTitle;

        /**
         * Static accessor used from the anonymous play callback through ContentFragment.this.
         */
        public static String getPageTitle(ContentFragment fragment) {
            return fragment.pageTitle;
        }

        public static ContentFragment newInstance(String pageTitle) {
            ContentFragment fragment = new ContentFragment();
            Bundle arguments = new Bundle();
            arguments.putString(KEY_PAGE_TITLE, pageTitle);
            fragment.setArguments(arguments);
            return fragment;
        }

        /**
         * Starts in the refreshing state with pull-to-refresh turned off, and registers the four
         * event-bus observers with this fragment as owner before reading the title.
         */
        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentBackground(ContextCompat.getColor(getContext(), R.color.transparent));
            setInitialState(STATE_REFRESHING);
            setRefreshEnabled(false);

            EventBus.get().observe(this, "addLocalMusic", List.class, this::onLocalMusicAdded);
            EventBus.get().observe(this, "musicStart", String.class, this::onMusicStart);
            EventBus.get().observe(this, "musicPause", String.class, this::onMusicPause);
            EventBus.get().observe(this, "musicResume", String.class, this::onMusicResume);
            if (getArguments() != null) {
                pageTitle = getArguments().getString(KEY_PAGE_TITLE);
            }
        }

        /**
         * The adapter is only updated once it is set; an add event that arrives before the first
         * onMusicListLoaded leaves the list alone. The controller is told about each added item
         * so playback knows the new tracks.
         */
        private void onLocalMusicAdded(List<ItemModel> musicList) {
            if (adapter != null) {
                adapter.addData(musicList);
            }
            // The observer is registered for raw List.class, so the elements are not type-checked;
            // each one is tested with instanceof before its model is cast to LiveMusicModel.
            if (musicList != null) {
                for (Object o : musicList) {
                    if (o instanceof ItemModel) {
                        ItemModel musicItem = (ItemModel) o;
                        LiveMusicController.getInstance().addMusic((LiveMusicModel) musicItem.getModel());
                    }
                }
            }
            // The return comes after the controller loop, so the controller still learns of added
            // tracks when the list has not been built yet.
            if (adapter == null) {
                return;
            }
            // The count shown is the adapter's total after appending, e.g. 3 loaded rows plus 2
            // added gives 5.
            if (adapter.getDataCount() > 0) {
                showState(STATE_CONTENT);
            }
            countView.showMusicCount(adapter.getDataCount());
        }

        /**
         * The start, pause and resume handlers all just rebind the visible rows, and the string
         * payload is not used.
         */
        private void onMusicStart(String music) {
            refreshVisibleItems();
        }

        private void onMusicPause(String music) {
            refreshVisibleItems();
        }

        private void onMusicResume(String music) {
            refreshVisibleItems();
        }

        @Override
        public View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.recycler_view_only, parent, false);
            // Kept in a field because onMusicListLoaded and refreshVisibleItems read it later.
            recyclerView = rootView.findViewById(R.id.recyclerView);
            // Empty text and image are set here, on the content view, so they apply to the empty
            // state.
            setEmptyText(0, R.string.live_music_empty);
            setEmptyImage(R.drawable.live_music_empty);
            return rootView;
        }

        @Override
        public void onRetry() {
            showState(STATE_REFRESHING);
            // Shows the refreshing state before reloading, the same initial state that onCreate
            // sets.
            findPresenter(LiveMusicListPresenter.class).loadMusicList();
        }

        /**
         * Pull-to-refresh is disabled in onCreate; if this is invoked, it reloads the list after
         * the base class has handled the refresh.
         */
        @Override
        public void onRefresh() {
            super.onRefresh();
            findPresenter(LiveMusicListPresenter.class).loadMusicList();
        }

        @Override
        public Presenter[] createPresenters() {
            return new Presenter[]{new LiveMusicListPresenter(this)};
        }

        /**
         * Reloads each time the fragment becomes visible. Lazy loading is turned off below, so
         * loading is tied to this callback.
         */
        @Override
        public void onVisibleChanged(boolean visible) {
            if (visible) {
                findPresenter(LiveMusicListPresenter.class).loadMusicList();
            }
        }

        @Override
        public boolean isLazyLoadEnabled() {
            return false;
        }

        /**
         * The adapter is built on the first result, detected by the RecyclerView having no
         * adapter, and is reused afterwards. setData replaces the rows, and the first-page flag is
         * passed as the has-more flag.
         */
        @Override
        public void onMusicListLoaded(List<ItemModel> musicList, boolean isFirstPage) {
            if (recyclerView.getAdapter() == null) {
                adapter = new LiveMusicListAdapter(getContext(), new LiveMusicListAdapter.OnItemActionListener() {
                    @Override
                    public void onRemoveClick(LiveMusicModel music, int position) {
                        // The dialog cannot be dismissed by tapping outside. Removal happens only
                        // on the positive button, using the code and position captured when the
                        // row was clicked, and the presenter answers through onMusicRemoved.
                        LiveTipDialog.Builder builder = new LiveTipDialog.Builder(getContext());
                        builder.setMessage(R.string.live_music_remove)
                                .setCancelable(false)
                                .setPositiveButton(R.string.live_music_remove_ok, v -> {
                                    findPresenter(LiveMusicListPresenter.class).removeMusic(music.getCode(), position);
                                })
                                .setNegativeButton(R.string.live_music_remove_cancel, null)
                                .show();
                    }

                    @Override
                    public void onPlayClick(LiveMusicModel music, int position) {
                        // Playback starts only after RECORD_AUDIO is granted; if it is denied, a
                        // toast is shown and nothing plays.
                        PermissionUtils.permission(Manifest.permission.RECORD_AUDIO)
                                .callback(new PermissionUtils.Callback() {
                                    @Override
                                    public void onGranted() {
                                        LiveMusicController.getInstance().play(music);
                                        // Tracking runs only when a page title exists. It sends
                                        // the track code when there is one and otherwise sends the
                                        // title, e.g. an empty code sends ("", title).
                                        if (StringUtils.isNotEmpty(getPageTitle(ContentFragment.this))) {
                                            if (StringUtils.isNotEmpty(music.getCode())) {
                                                TrackHelper.trackMusicEvent(getPageTitle(ContentFragment.this), getString(R.string.track_element_live_video_room_music_play), music.getCode(), "");
                                            } else {
                                                TrackHelper.trackMusicEvent(getPageTitle(ContentFragment.this), getString(R.string.track_element_live_video_room_music_play), "", music.getTitle());
                                            }
                                        }
                                    }

                                    @Override
                                    public void onDenied() {
                                        Toasts.show(getContext(), R.string.live_music_audio);
                                    }
                                }).request();
                    }
                }, new LiveMusicHolderFactory());
                // Registers this fragment as the adapter's load-more listener, so onLoadMore below
                // receives those requests.
                adapter.getLoadMoreHelper().setLoadMoreListener(this);

                recyclerView.setAdapter(adapter);
            }
            adapter.setData(musicList);
            adapter.setHasMore(isFirstPage);
            // An empty or null list shows the empty state; any data shows the content state.
            showState(CollectionUtils.isEmpty(musicList) ? STATE_EMPTY : STATE_CONTENT);
            // Reports the size of the loaded list, not a server total, because countView may be
            // null if the parent does not implement the interface.
            if (countView != null) {
                countView.showMusicCount(CollectionUtils.size(musicList));
            }
        }

        @Override
        public void onMoreMusicLoaded(List<ItemModel> musicList, boolean isFirstPage) {
        }

        @Override
        public void onMusicListLoadFailed(boolean isLastPage) {
            // With no adapter, nothing has ever loaded, so the error state is shown.
            if (adapter == null) {
                showState(STATE_ERROR);
                return;
            }
            // If rows are already shown, they stay visible and the load-more footer is marked
            // failed unless it was the last page. An adapter with zero rows falls back to the
            // error state.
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
         * Requires a built adapter and an index inside its data. The row is removed from the
         * backing list, dropped from the controller, and animated out before the count updates,
         * e.g. 3 rows with index 1 removed leaves 2.
         */
        @Override
        public void onMusicRemoved(int index) {
            ItemModel musicItem = adapter.getData().remove(index);
            LiveMusicModel liveMusic = (LiveMusicModel) musicItem.getModel();
            LiveMusicController.getInstance().removeMusic(liveMusic);
            adapter.notifyItemRemoved(index);
            if (countView != null) {
                countView.showMusicCount(adapter.getDataCount());
            }
            // The empty state appears when the last row goes, and the count has already been
            // updated to 0 by then.
            if (adapter.getDataCount() <= 0) {
                showState(STATE_EMPTY);
            }
        }

        /**
         * Binds the count sink here, before any load can call back.
         */
        @Override
        public void onAttach(@NonNull Context context) {
            super.onAttach(context);
            Fragment parent = getParentFragment();
            if (parent instanceof LiveMusicCountView) {
                countView = (LiveMusicCountView) parent;
            }
        }

        @Override
        public void onLoadMore(boolean isLazyLoad) {
        }

        /**
         * Skips work when there is no adapter or it has no rows. The range is inclusive, e.g.
         * first 2 and last 6 gives 5 items from position 2. The non-null payload requests a
         * partial rebind instead of a full one.
         */
        private void refreshVisibleItems() {
            if (adapter == null || adapter.getDataCount() <= 0) {
                return;
            }
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (linearLayoutManager != null) {
                int startIndex = linearLayoutManager.findFirstVisibleItemPosition();
                int endIndex = linearLayoutManager.findLastVisibleItemPosition();
                // both positions are inclusive
                if (startIndex != RecyclerView.NO_POSITION) {
                    adapter.notifyItemRangeChanged(startIndex, endIndex - startIndex + 1, new Object());
                }
            }
        }

        @Override
        public boolean isEmbedded() {
            return true;
        }
    }

    /**
     * Reads the title before onCreateView, because initView passes it to the child.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pageTitle = getArguments().getString(KEY_PAGE_TITLE);
        }
    }

    /**
     * On later calls the cached view is returned, so the child transaction does not run again.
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
}
