/*
 * Hosts the room owner's local music list. The outer fragment inflates its layout once, embeds
 * ContentFragment as a child under a fixed tag, and shows the track count that the child reports
 * back through MusicCountListener. ContentFragment asks MusicListPresenter to load the list when
 * it first becomes visible, builds MusicListAdapter on the first result, and switches between
 * loading, empty, error and content states. It also listens on LiveMirror for added music and for
 * playback start, pause and resume, where playback events only rebind the play state of visible
 * rows. A delete goes from the row's icon through a confirm dialog to the presenter, which deletes
 * in the background and then calls onMusicRemoved.
 */
package com.albevo.sdk.app.trtc.music;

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

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.dialog.LiveTipDialog;
import com.albevo.sdk.app.live.permission.PermissionUtils;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.app.ui.common.refresh.RefreshFragment;
import com.albevo.sdk.app.uicore.mvp.MVPFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.utils.NetUtil;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.business.business.live.model.RecyclerItemModel;
import com.albevo.sdk.widgets.recycler.item.MultiModel;
import com.albevo.sdk.widgets.recycler.modules.loadmore.LoadMoreListener;
import com.lanrenex.base.livemirror.LiveMirror;

import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;

import java.util.List;

public class LiveMusicListFragment extends MVPFragment implements MusicCountListener {
    /**
     * Tag under which the child is stored, so setupContent can find a child the manager already
     * holds instead of adding a second one.
     */
    private static final String CONTENT_TAG = "liveMusicListContent";
    /**
     * Inflated once and kept, so later onCreateView calls return the same view and setupContent
     * does not run again.
     */
    private View rootView;
    private TextView countText;

    public static LiveMusicListFragment newInstance() {
        return new LiveMusicListFragment();
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        // The outer fragment has no presenter of its own; loading is done by the child's
        // MusicListPresenter.
        return new MvpPresenter[0];
    }


    /**
     * Must run on the freshly inflated root, since both the count text and the child's container
     * R.id.liveMusicListContent are looked up in it.
     */
    private void setupContent(View root) {
        countText = root.findViewById(R.id.liveMusicCount);

        FragmentManager fm = getChildFragmentManager();
        // A child already held under CONTENT_TAG is reused; only when none exists is a new
        // ContentFragment made.
        Fragment fragment = fm.findFragmentByTag(CONTENT_TAG);
        if (fragment == null) {
            fragment = new ContentFragment();
        }
        // commitNow runs the transaction synchronously, so the child is attached before
        // onCreateView returns; the state-loss variant avoids the exception commitNow throws once
        // the state has been saved.
        fm.beginTransaction()
                .replace(R.id.liveMusicListContent, fragment, CONTENT_TAG)
                .commitNowAllowingStateLoss();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates and wires the view only on the first call; later calls return the kept
        // rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.live_music_list_fragment, container, false);
            setupContent(rootView);
        }
        return rootView;
    }

    @Override
    public void onCountChanged(int count) {
        // Called by the child with its row count, which fills the argument of live_music_list_all.
        // countText is only set in setupContent, so this relies on the view having been created
        // first.
        countText.setText(getString(R.string.live_music_list_all, count));
    }


    /**
     * Shows the music list with loading, empty, error and content states.
     */
    public static class ContentFragment extends RefreshFragment implements MusicListView, LoadMoreListener {
        private RecyclerView recyclerView;
        private MusicListAdapter adapter;
        /**
         * Set in onAttach only when the parent implements MusicCountListener; otherwise it stays
         * null, which onMusicRemoved and setMusicList check for.
         */
        private MusicCountListener countListener;

        @Override
        protected View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // Only the RecyclerView comes from this layout; the empty-state text and image are
            // handed to RefreshFragment.
            View root = inflater.inflate(R.layout.recycler_view_only_sdk, container, false);
            recyclerView = root.findViewById(R.id.recyclerView);
            setEmptyTips(0, R.string.live_music_empty);
            setEmptyImageRes(R.drawable.live_music_empty);
            return root;
        }

        /**
         * Pull-to-refresh stays off; onCreate also calls setRefreshEnabled(false).
         */
        @Override
        protected boolean isRefreshEnabled() {
            return false;
        }

        /**
         * The presenter calls this after the background delete succeeds, passing the position
         * captured when delete was tapped. A position at or past the end of the items does
         * nothing. Otherwise the item leaves both the adapter and the controller playlist, the new
         * count is reported, and the empty state is shown once no rows remain.
         */
        @Override
        public void onMusicRemoved(int position) {
            if (adapter.getItems().size() > position) {
                RecyclerItemModel music = (RecyclerItemModel) adapter.getItems().remove(position).getData();
                // The removed item leaves the controller playlist too, mirroring onAddLocalMusic,
                // which adds the added items to it.
                LiveMusicController.getInstance().removeMusic(music);
                // The item has already left the list, so the adapter's count matches when only
                // this row is notified as removed.
                adapter.notifyItemRemoved(position);
                if (countListener != null) {
                    countListener.onCountChanged(adapter.getDataCount());
                }
                if (adapter.getDataCount() <= 0) {
                    // empty state
                    switchState(STATE_EMPTY);
                }
            }
        }

        /**
         * Handles the "addLocalMusic" event. If no list has been set yet, the added music becomes
         * the list.
         */
        private void onAddLocalMusic(List data) {
            // The successful add is reported to tracking before the list changes.
            TrackReporter.trackElementClickSimple(getString(R.string.track_element_live_video_room_music_add_success), getString(R.string.track_page_voice_room_owner), "");
            // With no adapter yet, setMusicList builds it, fills it with the added items and
            // reports the count itself, with load-more off.
            if (adapter == null) {
                setMusicList(data, false);
            } else {
                // Otherwise the added items are appended to the current rows.
                adapter.addItems(data);
            }
            // Items that are not MultiModel are shown but not queued to the controller.
            if (data != null) {
                for (Object item : data) {
                    if (item instanceof MultiModel) {
                        // Added items join the controller playlist, the reverse of removeMusic in
                        // onMusicRemoved.
                        LiveMusicController.getInstance().enqueue((RecyclerItemModel) ((MultiModel) item).getData());
                    }
                }
            }
            // Switches to content when rows exist, replacing an empty or error page shown before;
            // with zero rows the current state stays.
            if (adapter.getDataCount() > 0) {
                // content state
                switchState(STATE_CONTENT);
            }
            countListener.onCountChanged(adapter.getDataCount());
        }

        /**
         * Each playback event only triggers a rebind of the visible rows; the music id itself is
         * not used.
         */
        private void onMusicStart(String musicId) {
            refreshVisibleItems();
        }

        private void onMusicPause(String musicId) {
            refreshVisibleItems();
        }

        private void onMusicResume(String musicId) {
            refreshVisibleItems();
        }

        /**
         * Rows off screen get their state from a normal bind when they scroll in, so only the
         * visible range is notified. For example, first 3 and last 7 give a range of 5 items
         * starting at position 3.
         */
        private void refreshVisibleItems() {
            // Skips when no list has been set or it has no rows.
            if (adapter == null || adapter.getDataCount() <= 0) return;
            // The layout manager is read as a LinearLayoutManager to get the visible range; a null
            // manager skips the refresh.
            LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (lm != null) {
                int first = lm.findFirstVisibleItemPosition();
                int last = lm.findLastVisibleItemPosition();
                // NO_POSITION means no row is laid out, so nothing is notified.
                if (first != RecyclerView.NO_POSITION) {
                    // a payload makes the holders rebind only their play state
                    adapter.notifyItemRangeChanged(first, last - first + 1, new Object());
                }
            }
        }


        /**
         * The first load starts lazily when the fragment first becomes visible, not in onCreate.
         */
        @Override
        protected void onFirstVisible() {
            super.onFirstVisible();
            findPresenter(MusicListPresenter.class).loadMusic();
        }

        @Override
        protected MvpPresenter[] createPresenters() {
            // The only presenter; each findPresenter(MusicListPresenter.class) call in this class
            // looks it up.
            return new MvpPresenter[]{
                    new MusicListPresenter(this),
            };
        }


        /**
         * The presenter calls this from its load-error path with true. With no adapter, no list
         * was ever set and the error page shows. With rows present they stay on screen, and
         * load-more is ended when it is disabled. With an adapter but no rows, the error page
         * shows.
         */
        @Override
        public void onLoadEnd(boolean loadMoreEnabled) {
            if (adapter == null) {
                // error state
                switchState(STATE_ERROR);
            } else {
                if (adapter.getDataCount() > 0) {
                    switchState(STATE_CONTENT);
                    if (!loadMoreEnabled) {
                        adapter.getLoadMoreModule().setLoadEnd();
                    }
                } else {
                    switchState(STATE_ERROR);
                }
            }
        }

        @Override
        public void onListAppended(List<MultiModel> data, boolean loadMoreEnabled) {
        }

        /**
         * The adapter is built only on the first call, detected by the RecyclerView having none,
         * and gets its play and delete callbacks and the load-more listener. Every call then
         * replaces all rows, picks the empty or content state from the new data and reports the
         * size of data as the count.
         */
        @Override
        public void setMusicList(List<MultiModel> data, boolean loadMoreEnabled) {
            if (recyclerView.getAdapter() == null) {
                adapter = new MusicListAdapter(getContext(), new MusicListAdapter.MusicItemListener() {
                    @Override
                    public void onDelete(RecyclerItemModel data, int position) {
                        // Delete asks for confirmation first; only the live_music_remove_ok button
                        // runs onRemoveConfirm, and the other button has no listener.
                        new LiveTipDialog.Builder(getContext())
                                .setMessageRes(R.string.live_music_remove)
                                .setShowClose(false)
                                .setCancelButton(R.string.live_music_remove_ok, view -> onRemoveConfirm(data, position, view))
                                .setConfirmButton(R.string.live_music_remove_cancel, null)
                                .build();
                    }

                    private void onRemoveConfirm(RecyclerItemModel data, int position, View view) {
                        // Passes the item's title as the id to delete, with the tapped position
                        // that onMusicRemoved later uses to drop the row.
                        findPresenter(MusicListPresenter.class).removeMusic(data.getTitle(), position);
                    }

                    @Override
                    public void onPlay(RecyclerItemModel data, int position) {
                        // Playing needs the record-audio permission; the track starts only in
                        // onGranted, and a denial shows a toast instead.
                        PermissionUtils.create(Manifest.permission.RECORD_AUDIO)
                                .setGrantCallback(new PermissionUtils.PermissionCallback() {
                                    @Override
                                    public void onGranted() {
                                        LiveMusicController.getInstance().play(data);
                                        // The tracking event carries the title when it has one,
                                        // otherwise the subtitle in the other slot.
                                        if (StringUtils.isNotEmpty(data.getTitle())) {
                                            TrackReporter.trackElementClickWithMusic(getString(R.string.track_page_voice_room_owner), getString(R.string.track_element_live_voice_room_music_play), data.getTitle(), "");
                                        } else {
                                            TrackReporter.trackElementClickWithMusic(getString(R.string.track_page_voice_room_owner), getString(R.string.track_element_live_voice_room_music_play), "", data.getSubtitle());
                                        }
                                    }

                                    @Override
                                    public void onDenied() {
                                        ToastUtils.show(getContext(), R.string.live_music_audio);
                                    }
                                })
                                .request();
                    }
                }, new MusicViewHolderFactory());
                // The adapter's load-more module calls back onLoadMore on this fragment.
                adapter.getLoadMoreModule().setLoadMoreListener(this);
                recyclerView.setAdapter(adapter);
            }
            // Replaces every row with the new data, and hasMore follows loadMoreEnabled.
            adapter.setItems(data);
            adapter.setHasMore(loadMoreEnabled);
            // empty state or content state
            switchState(CollectionUtils.isEmpty(data) ? STATE_EMPTY : STATE_CONTENT);
            if (countListener != null) {
                countListener.onCountChanged(CollectionUtils.size(data));
            }
        }

        @Override
        public void onLoadMore(boolean fromRetry) {

        }

        /**
         * Shows the shimmer loading state and loads again, for example from the error page.
         */
        @Override
        public void onRetry() {
            // loading state
            switchState(STATE_LOADING_SHIMMER);
            findPresenter(MusicListPresenter.class).loadMusic();
        }

        @Override
        public void onAttach(@NonNull Context context) {
            super.onAttach(context);
            Fragment parent = getParentFragment();
            if (parent instanceof MusicCountListener) {
                // LiveMusicListFragment implements MusicCountListener, so as its child this
                // fragment reports counts to it.
                countListener = ((MusicCountListener) parent);
            }
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A transparent background lets the parent's layout show through.
            int backgroundColor = ContextCompat.getColor(getContext(), R.color.transparent);
            setBackgroundColor(backgroundColor);
            // loading state
            setState(STATE_LOADING_SHIMMER);
            setRefreshEnabled(false);
            // The addLocalMusic payload arrives as a raw List; onAddLocalMusic checks each item's
            // type before queuing it.
            LiveMirror.getInstance().observe(this, "addLocalMusic", List.class, data -> {
                onAddLocalMusic(data);
            });
            LiveMirror.getInstance().observe(this, "musicStart", String.class, musicId -> {
                onMusicStart(musicId);
            });
            LiveMirror.getInstance().observe(this, "musicPause", String.class, musicId -> {
                onMusicPause(musicId);
            });
            LiveMirror.getInstance().observe(this, "musicResume", String.class, musicId -> {
                onMusicResume(musicId);
            });
        }

        public boolean isEmptyViewEnabled() {
            return true;
        }

        /**
         * Only a first load does work. When offline, it shows a tip and the refreshable content
         * without calling the presenter; when online, it starts loadMusic. Later refreshes do
         * nothing here.
         */
        @Override
        public void onRefreshStart(boolean firstLoad) {
            if (firstLoad) {
                if (!NetUtil.isNetworkConnected(getContext())) {
                    ToastUtils.showTip(getContext(), R.string.http_load_failed);
                    showContentRefreshable();
                    return;
                }
                findPresenter(MusicListPresenter.class).loadMusic();
            }
        }
    }
}
