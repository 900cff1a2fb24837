/*
 * Shows a RecyclerView feed of dynamic posts for one channel, read from the fragment arguments,
 * and keeps the rows in step with likes, follows, deletions and background uploads.
 * DynamicContentPresenter runs refresh, load-more, follow and comment praise; DynamicPresenter
 * runs post likes. Both report back through the view callbacks here, which edit the adapter's
 * items in place. LiveMirror events from elsewhere in the app go through the same handlers. The
 * adapter is built in onCreate but attached to the RecyclerView only in onFirstVisible, and the
 * first refresh is requested on visibility changes until a refresh succeeds.
 */
package com.albevo.player.v2.ui.modules.dynamic.home;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.albevo.player.R;
import com.albevo.player.media.MediaChannelListener;
import com.albevo.player.v2.business.dynamic.model.DynamicDetail;
import com.albevo.sdk.app.ui.common.media.MediaPlayManager;
import com.albevo.sdk.app.ui.common.media.MediaPlayState;
import com.albevo.sdk.app.ui.common.media.UserChangeListener;
import com.albevo.live.player.v2.common.manager.account.AccountManager;
import com.albevo.live.player.v2.common.manager.account.LoginListener;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.app.third.track.TrackBundle;
import com.albevo.sdk.app.ui.common.refresh.RefreshFragment;
import com.albevo.player.v2.ui.modules.dynamic.comment.PraiseCountHelper;
import com.albevo.player.v2.ui.modules.dynamic.home.adapter.DynamicAdapter;
import com.albevo.player.v2.ui.modules.dynamic.home.holder.DynamicHolderFactory;
import com.albevo.player.v2.ui.modules.dynamic.home.mvp.DynamicPresenter;
import com.albevo.player.v2.ui.modules.dynamic.home.mvp.DynamicView;
import com.albevo.player.v2.ui.modules.dynamic.home.presenter.DynamicContentPresenter;
import com.albevo.player.v2.ui.modules.dynamic.home.presenter.DynamicContentView;
import com.albevo.player.v2.ui.modules.music.feed.holder.PlayStateHolder;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.app.ui.community.upload.DynamicUploadManager;
import com.albevo.sdk.app.ui.community.upload.DynamicUploadTask;
import com.albevo.sdk.basic.utils.Logger;
import com.lanrenex.base.compass.RouteBuilder;
import com.lanrenex.base.livemirror.LiveMirror;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;
import com.albevo.sdk.widgets.recycler.BaseViewHolder;
import com.albevo.sdk.widgets.recycler.modules.loadmore.LoadMoreListener;
import com.albevo.sdk.widgets.recycler.item.MultiData;
import com.albevo.sdk.widgets.recycler.item.MultiModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment itself is the view for both presenters, the play-state and account listener, the
 * load-more listener and the callback handed to DynamicUploadManager, so all results come back
 * through its own methods.
 */
public class DynamicContentFragment extends RefreshFragment implements UserChangeListener, LoginListener, DynamicContentView, DynamicView, LoadMoreListener {
    /**
     * Argument key for the channel; DEFAULT_CHANNEL is used when the arguments bundle is non-empty
     * but has no string under this key.
     */
    protected static final String KEY_CHANNEL = "channel";
    protected static final String DEFAULT_CHANNEL = "unknown_channel";
    private static final String TAG = "DynamicContentFragment";
    private RecyclerView recyclerView;
    private DynamicAdapter adapter;
    private MediaChannelListener channelListener;
    private String pageTitle = "";
    private String channel = "";
    /**
     * Becomes true on the first successful refresh. While it is false, every visibility change
     * asks the presenter to refresh again.
     */
    protected boolean loaded = false;
    /**
     * Makes channelListener.onChannelLoaded fire at most once per fragment, on the first refresh
     * success or load failure, whichever comes first.
     */
    private boolean channelNotified = false;
    /**
     * The error of the last failed upload that was already handled. It is compared by reference
     * with task.getError(), so repeated update events for the same failure do not toast, dequeue
     * or retry twice.
     */
    private DynamicUploadTask.Error lastUploadError = null;

    /**
     * Stores the channel in the arguments. onCreate throws if the arguments are missing or empty.
     */
    public static DynamicContentFragment newInstance(String channel) {
        DynamicContentFragment fragment = new DynamicContentFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CHANNEL, channel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // A null bundle counts as size 0, so both a missing and an empty bundle throw. A bundle
        // holding only some other key passes, and the channel then falls back to DEFAULT_CHANNEL.
        int size = bundle == null ? 0 : bundle.size();
        if (size == 0) {
            throw new IllegalArgumentException("miss channel");
        }
        // The observers use this fragment as the lifecycle owner. Each handler returns early
        // unless the view is alive.
        LiveMirror.getInstance().observe(this, "dynamicLikeChanged", Pair.class, this::onLikeChanged);
        LiveMirror.getInstance().observe(this, "dynamicVoiceStatusChanged", String.class, this::onVoiceStatusChanged);
        LiveMirror.getInstance().observe(this, "dynamicDeleted", String.class, this::onDynamicDeleted);
        channel = bundle.getString(KEY_CHANNEL, DEFAULT_CHANNEL);
        pageTitle = getString(R.string.track_home_page_title);
        // Calls super first, then handles three clickable views by id: flFollow toggles following
        // the author, tvCollection toggles the post like, and tvHotCollection toggles praise on
        // the first hot comment. Every branch needs a live view and a DetailData item. A
        // logged-out user is routed to /login and nothing else happens.
        adapter = new DynamicAdapter(getContext(), new DynamicHolderFactory()) {
            @Override
            protected void dispatchItemEvent(View view, MultiData item, int position) {
                super.dispatchItemEvent(view, item, position);
                int id = view.getId();
                if (id != R.id.flFollow) {
                    if (id != R.id.tvCollection) {
                        if (id == R.id.tvHotCollection) {
                            if (!DynamicContentFragment.this.isViewAlive()) {
                                return;
                            }
                            if (!(item instanceof DynamicDetail.DetailData)) {
                                return;
                            }
                            if (!AccountManager.getInstance().isLoggedIn()) {
                                new RouteBuilder(getContext(), "/login").navigate();
                                return;
                            }
                            DynamicDetail.DetailData model = (DynamicDetail.DetailData) item;
                            if (CollectionUtils.isEmpty(model.getHotComments())) {
                                return;
                            }
                            // Only the first hot comment is acted on. The cast assumes the list
                            // holds HotCommentItem elements.
                            DynamicDetail.HotCommentData.HotCommentItem likeModel = (DynamicDetail.HotCommentData.HotCommentItem) model.getHotComments().get(0);
                            TrackReporter.trackElementClickWithUser(DynamicContentFragment.this.getString(R.string.track_element_dynamic_page_title), DynamicContentFragment.this.getString(R.string.track_element_dynamic_praise), model.getUser().getUserId(), model.getDynamicId(), likeModel.getCommentId());
                            // Comment praise is applied locally right after the request, without
                            // waiting for a result. For example, collected with count 10:
                            // cancelPraiseComment is sent, the count becomes
                            // PraiseCountHelper.update(false, 10), then the flag flips to false.
                            if (likeModel.isCollected()) {
                                DynamicContentFragment.this.findPresenter(DynamicContentPresenter.class)
                                        .cancelPraiseComment(model.getDynamicId(), likeModel.getCommentId());
                                likeModel.setCollectionCount(PraiseCountHelper.update(false, likeModel.getCollectionCount()));
                            } else {
                                DynamicContentFragment.this.findPresenter(DynamicContentPresenter.class)
                                        .praiseComment(model.getDynamicId(), likeModel.getCommentId());
                                likeModel.setCollectionCount(PraiseCountHelper.update(true, likeModel.getCollectionCount()));
                            }
                            // The flip comes after the branch, so the branch and the count update
                            // both see the state from before the click.
                            likeModel.setCollected(!likeModel.isCollected());
                            DynamicContentFragment.this.adapter.notifyItemChanged(position);
                        }
                    } else {
                        if (!DynamicContentFragment.this.isViewAlive()) {
                            return;
                        }
                        if (!(item instanceof DynamicDetail.DetailData)) {
                            return;
                        }
                        if (!AccountManager.getInstance().isLoggedIn()) {
                            new RouteBuilder(getContext(), "/login").navigate();
                            return;
                        }
                        DynamicDetail.DetailData model = (DynamicDetail.DetailData) item;
                        TrackReporter.trackElementClickWithUser(DynamicContentFragment.this.getString(R.string.track_element_dynamic_page_title), DynamicContentFragment.this.getString(R.string.track_element_dynamic_praise), model.getUser().getUserId(), model.getDynamicId(), "");
                        // The post's like flag and count are not touched here. They change in
                        // onLikeChanged, reached through onDynamicPraiseChanged or a
                        // dynamicLikeChanged event.
                        if (model.isLike()) {
                            DynamicContentFragment.this.findPresenter(DynamicPresenter.class)
                                    .unlikeDynamic(model.getDynamicId());
                        } else {
                            DynamicContentFragment.this.findPresenter(DynamicPresenter.class)
                                    .likeDynamic(model.getDynamicId());
                        }
                    }
                } else {
                    if (!DynamicContentFragment.this.isViewAlive()) {
                        return;
                    }
                    if (!(item instanceof DynamicDetail.DetailData)) {
                        return;
                    }
                    if (!AccountManager.getInstance().isLoggedIn()) {
                        new RouteBuilder(getContext(), "/login").navigate();
                        return;
                    }
                    DynamicDetail.DetailData model = (DynamicDetail.DetailData) item;
                    String userId = model.getUser().getUserId();
                    TrackReporter.trackElementClickWithUser(DynamicContentFragment.this.getString(R.string.track_element_dynamic_page_title), DynamicContentFragment.this.getString(R.string.track_element_dynamic_follow), userId, model.getDynamicId(), "");
                    // The follow flag is not changed here either. onFollowChanged later updates
                    // every post by this user.
                    if (model.getUser().isFollowed()) {
                        DynamicContentFragment.this.findPresenter(DynamicContentPresenter.class).unfollow(userId);
                    } else {
                        DynamicContentFragment.this.findPresenter(DynamicContentPresenter.class).follow(userId);
                    }
                }
            }
        };
        // The adapter starts resumed or paused to match the fragment's visibility at creation,
        // since the fragment may already be hidden.
        if (isVisibleToUser() && !isHidden()) {
            adapter.onResume();
        } else {
            adapter.onPause();
        }
        // Page-level tracking data with empty url and referrer, bound to the adapter for its own
        // reports.
        TrackBundle pageTrackBundle = new TrackBundle();
        pageTrackBundle.setUrl("");
        pageTrackBundle.setReferrer("");
        pageTrackBundle.setPageTitle(pageTitle);
        pageTrackBundle.setChannel(channel);
        adapter.bindTrackBundle(pageTrackBundle);
        // Sticky observation also delivers an upload event posted before this fragment started
        // observing.
        registerUploadObservers();

    }

    private void registerUploadObservers() {
        LiveMirror.getInstance().observeSticky(this, "dynamicUploadTaskCreated", String.class, this::onUploadTaskCreated);
        LiveMirror.getInstance().observeSticky(this, "dynamicUploadTaskUpdated", String.class, this::onUploadTaskUpdated);
        LiveMirror.getInstance().observeSticky(this, "dynamicDraftUploadTaskRead", String.class, this::onDraftUploadTaskRead);
    }

    /**
     * Starts the upload with this fragment as callback, then drops the sticky value so a later
     * sticky observer does not start the same task again.
     */
    private void onUploadTaskCreated(String taskId) {
        DynamicUploadManager.INSTANCE.uploadDynamic(taskId, this);
        LiveMirror.getInstance().removeSticky("dynamicUploadTaskCreated");
    }

    private void onUploadTaskUpdated(String taskId) {
        DynamicUploadTask task = DynamicUploadManager.INSTANCE.get(taskId);
        if (task == null) {
            return;
        }
        // The reference check runs only for FAILED. Any other state clears the remembered error,
        // so a task that fails again after a retry is handled anew.
        if (task.getState() == DynamicUploadTask.State.FAILED) {
            // the same failure is only handled once
            if (lastUploadError == task.getError()) {
                return;
            }
        } else {
            lastUploadError = null;
        }
        Logger.d(TAG, "upload dynamic processing: " + task.getState() + ", " + task.getProgress());
        // The row is refreshed before the state switch, so a failed task is first shown as failed.
        // For FILE_MISSED and UNKNOWN it is refreshed again after dequeue.
        refreshUploadItem(taskId);
        switch (task.getState()) {
            case FAILED:
                Logger.e(TAG, "upload dynamic failed: " + task.getError());
                // FILE_MISSED and UNKNOWN show a toast and drop the task. The two token-expiry
                // errors re-upload only when task.retry() returns true. Every case records the
                // error before returning. For example, a first OSS_TOKEN_EXPIRED event finds
                // lastUploadError null, retries and stores OSS_TOKEN_EXPIRED, and a repeated event
                // with that error then returns at the reference check.
                switch (task.getError()) {
                    case FILE_MISSED:
                    case UNKNOWN:
                        ToastUtils.show(getContext(), R.string.dynamic_edit_upload_file_missed);
                        DynamicUploadManager.INSTANCE.dequeue(task);
                        refreshUploadItem(taskId);
                        lastUploadError = task.getError();
                        return;
                    case OSS_TOKEN_EXPIRED:
                    case VOD_TOKEN_EXPIRED:
                        if (task.retry()) {
                            DynamicUploadManager.INSTANCE.uploadDynamic(taskId, this);
                        }
                        lastUploadError = task.getError();
                        return;
                    default:
                        lastUploadError = task.getError();
                        return;
                }
            default:
                break;
        }
        // Reached only by states other than FAILED, and stores whatever error the task currently
        // reports.
        lastUploadError = task.getError();
    }

    /**
     * Clears the adapter's upload placeholder. The task id is not looked at.
     */
    private void onDraftUploadTaskRead(String taskId) {
        adapter.clearUploadPlaceholder();
    }

    /**
     * recyclerView is null until createContentView runs. The scroll happens only when the adapter
     * reports that it updated the upload item, which it moves to the top.
     */
    private void refreshUploadItem(String taskId) {
        // move item top
        if (recyclerView != null && adapter.updateUploadTask(taskId)) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * Presenter results go through the same handler as the dynamicLikeChanged event, so both paths
     * update rows the same way.
     */
    @Override
    public void onDynamicPraiseChanged(String dynamicId, boolean isPraise) {
        onLikeChanged(new Pair<>(dynamicId, isPraise));
    }

    @Override
    public void onDeletedDynamic(String dynamicId) {
        onDynamicDeleted(dynamicId);
    }

    /**
     * Updates only the first row whose post id matches, then stops. The like count is recomputed
     * from the old count by PraiseCountHelper, e.g. update(true, showLikes) for a new like.
     */
    private void onLikeChanged(Pair<String, Boolean> pair) {
        if (!isViewAlive()) {
            return;
        }
        List<MultiModel> source = adapter.getItems();
        if (CollectionUtils.isEmpty(source)) {
            return;
        }

        for (int i = 0; i < source.size(); i++) {
            MultiModel model = source.get(i);
            if (model.getData() instanceof DynamicDetail.DetailData) {
                DynamicDetail.DetailData feedModel = (DynamicDetail.DetailData) model.getData();
                if (StringUtils.equals(feedModel.getDynamicId(), pair.first)) {
                    feedModel.setLike(pair.second);
                    feedModel.setShowLikes(PraiseCountHelper.update(pair.second, feedModel.getShowLikes()));
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * The item data is left unchanged. Only the first matching row is rebound.
     */
    private void onVoiceStatusChanged(String dynamicId) {
        if (!isViewAlive()) {
            return;
        }
        List<MultiModel> source = adapter.getItems();
        if (CollectionUtils.isEmpty(source)) {
            return;
        }
        for (int i = 0; i < source.size(); i++) {
            MultiModel model = source.get(i);
            if (model.getData() instanceof DynamicDetail.DetailData) {
                DynamicDetail.DetailData feedModel = (DynamicDetail.DetailData) model.getData();
                if (StringUtils.equals(feedModel.getDynamicId(), dynamicId)) {
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * Unlike the like handler, this removes every row with the id. Matches are gathered first and
     * removed afterwards, so the list is not changed while it is being iterated. A full notify
     * follows because several positions may shift.
     */
    private void onDynamicDeleted(String dynamicId) {
        if (!isViewAlive()) {
            return;
        }
        List<MultiModel> source = adapter.getItems();
        if (CollectionUtils.isEmpty(source)) {
            return;
        }

        List<MultiModel> result = new ArrayList<>();
        for (int i = 0; i < source.size(); i++) {
            MultiModel model = source.get(i);
            if (model.getData() instanceof DynamicDetail.DetailData) {
                DynamicDetail.DetailData feedModel = (DynamicDetail.DetailData) model.getData();
                if (StringUtils.equals(feedModel.getDynamicId(), dynamicId)) {
                    result.add(model);
                }
            }
        }
        adapter.getItems().removeAll(result);
        adapter.notifyDataSetChanged();
    }

    /**
     * Change animations are turned off so the frequent notifyItemChanged calls rebind rows without
     * a crossfade. The cast assumes the layout declares a LinearLayoutManager. Recycling children
     * on detach returns their views to the pool.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycler_view_only, container, false);
        setBackgroundColor(Color.parseColor("#FFFFFF"));
        recyclerView = view.findViewById(R.id.recyclerView);
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager != null) {
            layoutManager.setRecycleChildrenOnDetach(true);
        }
        setEmptyImageRes(R.drawable.icon_empty_like);
        setEmptyTips(R.string.no_music_normal_title, 0);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These registrations match the view's lifetime and are undone in onDestroyView.
        MediaPlayManager.getInstance().addUserChangeListener(this);
        AccountManager.getInstance().addListener(this);
        adapter.getLoadMoreModule().setLoadMoreListener(this);
    }

    /**
     * When the base class recreates the content view, the existing adapter data is rebound rather
     * than reloaded.
     */
    @Override
    protected void onContentViewRecreated(LayoutInflater inflater, View contentView, Bundle savedInstanceState) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the load-more listener so the adapter cannot call back into a fragment whose view
        // is gone.
        adapter.getLoadMoreModule().setLoadMoreListener(null);
        MediaPlayManager.getInstance().removeUserChangeListener(this);
        AccountManager.getInstance().removeListener(this);
    }

    /**
     * Retry switches to the loading state first. onRefreshStart below refreshes without changing
     * state.
     */
    @Override
    public void onRetry() {
        switchState(STATE_LOADING);
        findPresenter(DynamicContentPresenter.class).refresh();
    }

    @Override
    public void onRefreshStart(boolean isAutoCall) {
        findPresenter(DynamicContentPresenter.class).refresh();
    }

    @Override
    public void onLoadMore(boolean fromRetry) {
        findPresenter(DynamicContentPresenter.class).loadMore();
    }

    /**
     * Lazy first load: while loaded is false, a refresh is requested on any visibility change
     * while the view is alive, including becoming hidden.
     */
    @Override
    public void onVisibilityChanged(boolean isVisibleToUser, boolean isResume) {
        super.onVisibilityChanged(isVisibleToUser, isResume);
        if (!isViewAlive()) {
            return;
        }
        if (!loaded) {
            findPresenter(DynamicContentPresenter.class).refresh();
        }
    }

    /**
     * Rows are bound only once the page is first visible. Until then the RecyclerView has no
     * adapter.
     */
    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        recyclerView.setAdapter(adapter);
    }


    /**
     * findPresenter looks these up by class, so each presenter class appears once.
     */
    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{new DynamicContentPresenter(this), new DynamicPresenter(this)};
    }

    private void notifyChannelLoaded() {
        if (!channelNotified && channelListener != null) {
            channelNotified = true;
            channelListener.onChannelLoaded(channel);
        }
    }

    public void setChannelListener(MediaChannelListener mediaChannelListener) {
        channelListener = mediaChannelListener;
    }

    /**
     * Existing rows stay visible on failure. Only a non-cache failure marks load-more as failed.
     * With no rows the error state is shown. The view is not checked here, unlike the success
     * callbacks.
     */
    @Override
    public void onLoadFailed(boolean isCacheMode) {
        if (adapter.getDataCount() > 0) {
            switchState(STATE_CONTENT);
            if (!isCacheMode) {
                adapter.getLoadMoreModule().setLoadFailed();
            }
        } else {
            switchState(STATE_ERROR);
        }
        notifyChannelLoaded();
    }

    /**
     * Cases: an empty result with no rows shows the empty state. On the "fav" channel, an empty
     * result also clears existing rows before showing empty. Otherwise the content state is kept,
     * existing rows are replaced only by a non-empty list, and the load-more state follows
     * isCacheMode.
     */
    @Override
    public void onRefreshSucceed(List<MultiModel> list, boolean isCacheMode) {
        if (!isViewAlive()) {
            return;
        }
        loaded = true;
        if (CollectionUtils.isEmpty(list) && adapter.getDataCount() <= 0) {
            switchState(STATE_EMPTY);
        } else if (StringUtils.equals("fav", channel) && CollectionUtils.isEmpty(list)) {
            adapter.getItems().clear();
            switchState(STATE_EMPTY);
        } else {
            switchState(STATE_CONTENT);
            if (!CollectionUtils.isEmpty(list)) {
                adapter.setItems(list);
            }
            adapter.setLoadMoreState(isCacheMode);
        }
        notifyChannelLoaded();
    }

    /**
     * Appends the next page, and load-more state again follows isCacheMode.
     */
    @Override
    public void onLoadMoreSucceed(List<MultiModel> list, boolean isCacheMode) {
        if (!isViewAlive()) {
            return;
        }
        switchState(STATE_CONTENT);
        adapter.addItems(list);
        adapter.setLoadMoreState(isCacheMode);
    }

    /**
     * Updates every post by the user rather than the first match, then rebinds everything.
     */
    @Override
    public void onFollowChanged(String userId, boolean followed) {
        for (MultiModel data : adapter.getItems()) {
            if (data.getData() instanceof DynamicDetail.DetailData) {
                DynamicDetail.DetailData feedModel = (DynamicDetail.DetailData) data.getData();
                if (StringUtils.equals(feedModel.getUser().getUserId(), userId)) {
                    feedModel.getUser().setFollowed(followed);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void loginCancel() {

    }

    /**
     * Login and logout both show loading and reload the feed from scratch through the presenter.
     */
    @Override
    public void accountLogin() {
        if (!isViewAlive()) {
            return;
        }
        switchState(STATE_LOADING);
        findPresenter(DynamicContentPresenter.class).refresh();
    }

    @Override
    public void accountLogout(boolean fromLogout) {
        if (!isViewAlive()) {
            return;
        }
        switchState(STATE_LOADING);
        findPresenter(DynamicContentPresenter.class).refresh();
    }

    /**
     * Called from MediaPlayManager as a UserChangeListener. A local copy of the field is
     * null-checked, and the event goes only to recyclable holders that implement PlayStateHolder.
     */
    @Override
    public void onFollowStateChanged(boolean followed, MediaPlayState state) {
        DynamicAdapter adapter = this.adapter;
        if (adapter == null) {
            return;
        }
        for (Object item : adapter.getRecyclableHolders()) {
            if (item instanceof PlayStateHolder) {
                ((PlayStateHolder) item).onPlayStateChanged(followed, state);
            }
        }
    }
}
