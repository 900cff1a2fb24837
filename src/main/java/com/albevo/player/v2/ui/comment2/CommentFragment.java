/*
 * Hosts the comment list page. It loads top-level comments and replies through `CommentPresenter`
 * and applies the presenter's callbacks to the `CommentAdapter` list. The fragment reads its type
 * and `FeedModel` from its arguments in `onCreate`, where it also subscribes to the bus keys that
 * `CommentAdapter` posts on: folder taps, likes, deletes and voice playback. The adapter is
 * created only on first visibility, so every callback checks that it exists. All row changes are
 * done by editing `adapter.getItems()` directly and then sending matching notify calls, so
 * positions must be worked out before the list changes. Deleting and replying also keep the folder
 * row's counts in step with the expanded replies above it.
 */
package com.albevo.player.v2.ui.comment2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.player.R;
import com.albevo.player.kyplayer.voice.PlayerController;
import com.albevo.player.v2.business.media.model.FeedModel;
import com.albevo.player.v2.ui.comment2.model.CommentFolderModel;
import com.albevo.player.v2.ui.comment2.model.CommentItem;
import com.albevo.player.v2.ui.comment2.model.CommentResult;
import com.albevo.player.v2.ui.comment2.model.ReplyComment;
import com.albevo.player.v2.ui.comment2.presenter.CommentPresenter;
import com.albevo.player.v2.ui.comment2.presenter.CommentView;
import com.albevo.sdk.app.ui.common.refresh.RefreshFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.base.livemirror.LiveMirrorBus;
import com.lanrenex.toolkits.android.DensityUtils;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;
import com.albevo.sdk.widgets.recycler.modules.loadmore.LoadMoreListener;
import com.albevo.sdk.widgets.recycler.item.MultiModel;

import java.util.ArrayList;
import java.util.List;

public class CommentFragment extends RefreshFragment
        implements CommentView, LoadMoreListener {

    protected static final String TYPE_KEY = "type";
    protected static final String FEED_MODEL_KEY = "feedModel";

    protected RecyclerView recyclerView;
    protected CommentAdapter adapter;

    /**
     * Comment list type, passed unchanged to the presenter and adapter.
     */
    protected int type;
    /**
     * Either "video" or "music", derived from the feed type in `onCreate`.
     */
    protected String mediaType;
    /**
     * Feed code from `FeedModel.getCode()`, used as the media id in presenter calls.
     */
    protected String code;
    protected FeedModel feedModel;
    /**
     * Only one confirmation dialog is kept; showing a new one dismisses the previous one.
     */
    private AlertDialog deleteDialog;

    /**
     * Last value from `onHiddenChanged`; `onVisibilityChanged` needs it to pick pause or release.
     */
    private boolean hidden;

    public static CommentFragment newInstance(int type, FeedModel feedModel) {
        CommentFragment fragment = new CommentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_KEY, type);
        bundle.putSerializable(FEED_MODEL_KEY, feedModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt(TYPE_KEY);
            feedModel = (FeedModel) bundle.getSerializable(FEED_MODEL_KEY);
            // The arguments are expected to hold a `FeedModel` whenever a bundle is present;
            // `newInstance` always puts one.
            mediaType = StringUtils.equals(feedModel.getType(), "video") ? "video" : "music";
            code = feedModel.getCode();
        }

        // 注册评论折叠点击事件
        LiveMirrorBus.get()
                .observe(
                        this, "clickCommentFolder", MultiModel.class,
                        new Observer<MultiModel>() {

                            @Override
                            public void onChanged(MultiModel item) {
                                onFolderClicked(item);
                            }

                            public void onFolderClicked(MultiModel item) {
                                // Folder events are handled only while this page has a live view,
                                // an adapter and is visible to the user, so other comment pages
                                // sharing the bus do not react.
                                if (!isViewAlive() || adapter == null || !isVisibleToUser()) {
                                    return;
                                }
                                if (item == null || !(item.getData() instanceof CommentFolderModel)) {
                                    return;
                                }
                                CommentFolderModel model = (CommentFolderModel) item.getData();
                                if (model.hasMore()) { // 加载更多
                                    findPresenter(CommentPresenter.class).loadReplies(item);
                                } else {
                                    // Expanded replies sit right above their folder row. For
                                    // example, a folder at index 7 with 3 expanded replies gives
                                    // start 4, and rows 4 to 6 are removed.
                                    int location = adapter.getItems().indexOf(item), start = location - model.getExpandedCount();
                                    if (start < 0) {
                                        return;
                                    }
                                    // The count is reset and the folder row redrawn before the
                                    // reply rows are removed, while `location` is still the
                                    // folder's position.
                                    model.setExpandedCount(0);
                                    adapter.notifyItemChanged(location);
                                    // The replies are copied out of `subList` first, because
                                    // removing through a live view of the same list would not
                                    // work.
                                    List<MultiModel> items = new ArrayList<>(adapter.getItems().subList(start, location));
                                    adapter.getItems()
                                            .removeAll(
                                                    items
                                            );
                                    // The removal is notified with the number of rows removed, so
                                    // RecyclerView's positions stay in step.
                                    adapter.notifyItemRangeRemoved(start, items.size());
                                    // Clearing the last id means the next expansion starts paging
                                    // from the beginning again.
                                    model.setLastId("");
                                }
                            }
                        }
                );

        // 注册评论点赞事件
        LiveMirrorBus.get()
                .observe(
                        this, "clickCommentLike", MultiModel.class,
                        new Observer<MultiModel>() {
                            @Override
                            public void onChanged(MultiModel item) {
                                onLikeClicked(item);
                            }

                            public void onLikeClicked(MultiModel item) {
                                if (!isVisibleToUser()) {
                                    return;
                                }
                                if (!(item.getData() instanceof CommentItem)) {
                                    return;
                                }
                                CommentItem model = (CommentItem) item.getData();
                                String commentId = model.getCommentId();
                                // Asks for the opposite of the current state; the presenter later
                                // calls `onLikeChanged` with this entry.
                                boolean like = !model.isLiked();
                                findPresenter(CommentPresenter.class)
                                        .likeComment(
                                                item, mediaType, code, commentId, like
                                        );
                            }
                        }
                );

        // 注册删除评论事件
        LiveMirrorBus.get()
                .observe(
                        this, "clickCommentDelete", MultiModel.class,
                        new Observer<MultiModel>() {
                            @Override
                            public void onChanged(MultiModel item) {
                                onDeleteClicked(item);
                            }

                            public void onDeleteClicked(MultiModel item) {
                                if (!isVisibleToUser()) {
                                    return;
                                }
                                if (!(item.getData() instanceof CommentItem)) {
                                    return;
                                }
                                // Deletion waits for the user to confirm in the dialog.
                                showDeleteDialog(item);
                            }
                        }
                );


        // Any post on this key calls playAllVoices on the adapter; the posted boolean is ignored.
        LiveMirrorBus.get()
                .observe(
                        this, "commentPageVoiceChange", Boolean.class, new Observer<Boolean>() {
                            @Override
                            public void onChanged(Boolean aBoolean) {
                                if (adapter == null) {
                                    return;
                                }
                                adapter.playAllVoices();
                            }
                        }
                );
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser, boolean isResume) {
        super.onVisibilityChanged(isVisibleToUser, isResume);
        if (adapter == null) {
            return;
        }
        // Voices are paused while visible and not hidden; otherwise they are released.
        // onHiddenChanged uses the same rule.
        if (isVisibleToUser && !hidden) {
            adapter.pauseAllVoices();
        } else {
            adapter.stopAllVoices();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (adapter == null) {
            return;
        }
        if (!hidden && isVisibleToUser()) {
            adapter.pauseAllVoices();
        } else {
            adapter.stopAllVoices();
        }

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the view is inflated here; the adapter is attached later in `onFirstVisible`.
        View view = inflater.inflate(R.layout.recycler_view_only, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        return view;
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();

        // The adapter and the first load are deferred until the page is first shown; until then
        // every callback returns early because `adapter` is null.
        adapter = new CommentAdapter(getContext(), new CommentAdapterConfig(getItemWidth()), feedModel, type, getPageTitle());
        recyclerView.setAdapter(adapter);

        findPresenter(CommentPresenter.class)
                .loadComments(
                        true, code, mediaType, type, hasHeaderView()
                );

    }

    /**
     * Screen width in pixels, or 0 when the fragment has no context.
     */
    protected int getItemWidth() {
        Context context = getContext();
        if (context == null) {
            return 0;
        }

        return DensityUtils.getScreenWidth(context);
    }

    private void showDeleteDialog(MultiModel item) {
        // The comment id is read before any dialog work so the confirm listener can capture it.
        String commentId = ((CommentItem) item.getData()).getCommentId();
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
        deleteDialog = new AlertDialog.Builder(
                getContext(), R.style.TransparentDialog)
                .create();
        View dialogView = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_delete_comment_confirm, null);
        Window window = deleteDialog.getWindow();
        if (window != null) {
            // The 52dp of padding on both sides of the decor view insets the full-width dialog
            // from the screen edges.
            int margin = DensityUtils.dip2px(getContext(), 52.0F);
            window.getDecorView().setPadding(margin, 0, margin, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        dialogView.findViewById(R.id.comment_delete_confirm)
                .setOnClickListener(
                        v -> {
                            onDeleteConfirmed(item, commentId, v);
                        }
                );
        dialogView.findViewById(R.id.comment_delete_cancel)
                .setOnClickListener(
                        this::onDeleteCancelled
                );
        deleteDialog.setView(dialogView);
        deleteDialog.show();
    }

    /**
     * The list is not changed here; rows are removed only when the presenter reports back through
     * `onCommentDeleted`.
     */
    private void onDeleteConfirmed(MultiModel item, String commentId, View v) {
        findPresenter(CommentPresenter.class)
                .deleteComment(
                        item, commentId, mediaType
                );
        deleteDialog.cancel();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onDeleteCancelled(View v) {
        deleteDialog.cancel();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The empty default makes `CommentAdapter` pick its tracking title from the feed type.
     */
    protected String getPageTitle() {
        return "";
    }

    /**
     * Subclasses that show a header row return true; new top-level comments are then inserted at
     * index 1 instead of 0.
     */
    protected boolean hasHeaderView() {
        return false;
    }

    @Override
    public void onRetry() {
        // The loading state is applied before reloading; onRefreshStart does the same.
        switchState(STATE_LOADING);
        findPresenter(CommentPresenter.class)
                .loadComments(
                        true, code, mediaType, type, hasHeaderView()
                );
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]
                {new CommentPresenter(this)};
    }

    @Override
    public void onRefreshStart(boolean manual) {
        // A pull or manual refresh always reloads from the first page (`true`).
        switchState(STATE_LOADING);
        findPresenter(CommentPresenter.class)
                .loadComments(
                        true, code, mediaType, type, hasHeaderView()
                );
    }


    @Override
    public void onCommentsLoaded(CommentResult result, boolean isRefreshEvent) {
        if (!isViewAlive() || adapter == null) {
            return;
        }
        if (isRefreshEvent) {
            // A refresh replaces the whole list. An empty result shows the empty state and unregisters
            // load-more, so an empty page cannot page on.
            adapter.setItems(result.getList());
            boolean isDataEmpty = CollectionUtils.isEmpty(adapter.getItems());
            switchState(isDataEmpty ? STATE_EMPTY : STATE_CONTENT);
            // Registers this fragment for load-more only when the refreshed list has items.
            adapter.getLoadMoreModule().setLoadMoreListener(isDataEmpty ? null : this);
        } else {
            // An empty page while loading more marks the end of the list; otherwise the next
            // load-more is reset.
            if (CollectionUtils.isNotEmpty(result.getList())) {
                adapter.addItems(result.getList());
                adapter.getLoadMoreModule().resetLoadMore();
            } else {
                adapter.getLoadMoreModule().setLoadEnd();
            }
        }
    }

    @Override
    public void onRepliesLoaded(MultiModel folderItem, CommentResult result) {
        if (!isViewAlive() || adapter == null) {
            return;
        }

        // An empty result leaves the list and the folder row unchanged.
        if (CollectionUtils.isNotEmpty(result.getList())) {
            int location = adapter.getItems().indexOf(folderItem);
            if (location < 0) {
                return;
            }

            // Replies are inserted at the folder's own index, pushing the folder down. For
            // example, a folder at 5 with 3 replies ends up at 8, with the replies at 5 to 7.
            adapter.getItems()
                    .addAll(location, result.getList());
            adapter.notifyItemChanged(location);

            adapter.notifyItemRangeInserted(location, CollectionUtils.size(result.getList()));
        }
    }

    @Override
    public void onCommentChanged(MultiModel commentItem) {
        if (!isViewAlive() || adapter == null) {
            return;
        }
        int location = adapter.getItems().indexOf(commentItem);
        if (location < 0) {
            return;
        }
        // A full rebind, unlike `onLikeChanged`, which sends the like payload for a partial one.
        adapter.notifyItemChanged(location);
    }

    @Override
    public void onLikeChanged(MultiModel item) {
        if (!isViewAlive() || adapter == null) {
            return;
        }
        int location = adapter.getItems().indexOf(item);
        if (location < 0) {
            return;
        }
        // The payload makes `CommentAdapter.bindItem` call only `updateLikeState` instead of
        // rebinding the whole row.
        adapter.notifyItemChanged(location, CommentAdapter.likeChangedPayload);
    }

    @Override
    public void onCommentDeleted(MultiModel item) {
        if (!isViewAlive() || adapter == null) {
            return;
        }
        int position = adapter.getItems().indexOf(item);
        if (position < 0) {
            return;
        }

        if (!(item.getData() instanceof CommentItem)) {
            return;
        }
        CommentItem commentItem = (CommentItem) item.getData();
        int level = commentItem.getLevel();

        // Number of comments posted on "commentDelete" for other pages: 1 for a reply, or 1 plus
        // the folder's total for a top-level comment.
        int deleteNum = 1;
        // A top-level comment is removed together with every row up to and including its folder.
        // For example, the comment at 3 and its folder at 6 with a total of 5 remove rows 3 to 6
        // and post 6.
        if (level == 1) { // 删除评论
            MultiModel folderItem = commentItem.getFolderItem();
            int toIndex = position;
            if (folderItem != null) {
                int folderLocation = adapter.getItems()
                        .indexOf(folderItem);
                toIndex = folderLocation > position ? folderLocation : position;
                deleteNum += ((CommentFolderModel) folderItem.getData()).getTotalCount();
            }
            List<MultiModel> rangeItems = new ArrayList<>(adapter.getItems()
                    .subList(position, toIndex + 1));
            adapter.getItems()
                    .removeAll(rangeItems);
            adapter.notifyItemRangeRemoved(position, toIndex + 1 - position);
            // Removing the last top-level comment switches to the empty state.
            if (CollectionUtils.isEmpty(adapter.getItems())) {
                switchState(STATE_EMPTY);
            }
        } else { // 删除子评论 先查找到评论Item的位置
            // Any other level is handled as a reply; its parent comment is found through the
            // reply's parent item.
            ReplyComment replyComment = (ReplyComment) commentItem;
            MultiModel commentMultiItem = replyComment.getParentItem();
            CommentItem parentComment = (CommentItem) commentMultiItem.getData();
            MultiModel folderItem = parentComment.getFolderItem();
            if (folderItem != null) {
                CommentFolderModel folderModel = (CommentFolderModel) folderItem.getData();

                // The folder's counts drop by one to match the removed reply row.
                folderModel.setExpandedCount(folderModel.getExpandedCount() - 1);
                folderModel.setTotalCount(folderModel.getTotalCount() - 1);
                // When the folder's total reaches zero, the reply and the folder are removed
                // together as two rows starting at the reply's position. The parent also drops its
                // folder link, so a later reply creates a new folder.
                if (folderModel.getTotalCount() == 0) { // 删除前就一个折叠评论，删除后该删除的就只有两个评论
                    ((CommentItem) commentMultiItem.getData()).setFolderItem(null);
                    adapter.getItems()
                            .remove(item);
                    adapter.getItems()
                            .remove(folderItem);
                    adapter.notifyItemRangeRemoved(position, 2);
                } else {
                    // The folder is redrawn with its new counts before the reply row is removed.
                    adapter.notifyItemChanged(adapter.getItems()
                            .indexOf(folderItem));
                    adapter.getItems()
                            .remove(item);
                    adapter.notifyItemRemoved(position);
                }
            }
        }

        // 通知其他页面评论发生变化
        LiveMirrorBus.get()
                .post(
                        "commentDelete", deleteNum
                );
    }

    @Override
    public void onLoadMore(boolean fromRetry) {
        // `false` asks the presenter for the next page; `onCommentsLoaded` then appends it.
        findPresenter(CommentPresenter.class)
                .loadComments(
                        false, code, mediaType, type, hasHeaderView()
                );
    }


    public void onCommentAdded(MultiModel parentCommentItem, MultiModel item) {
        if (!isViewAlive() || adapter == null) {
            return;
        }

        // A null parent means a new top-level comment; otherwise the item is a reply.
        if (parentCommentItem == null) {
            insertTopComment(item);
            return;
        }

        insertReplyComment(parentCommentItem, item);
    }

    private void insertTopComment(MultiModel item) {
        adapter.getItems()
                .add(hasHeaderView() ? 1 : 0, item);
        adapter.notifyItemInserted(hasHeaderView() ? 1 : 0);
        // A size of 1 after inserting means the list was empty, so the empty state is replaced
        // with content.
        if (CollectionUtils.size(adapter.getItems()) == 1) {
            switchState(STATE_CONTENT);
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager != null) {
            // From far down the list (first visible row past 10), the view jumps straight to the
            // top instead of animating.
            if (layoutManager.findFirstVisibleItemPosition() > 10) {
                recyclerView.scrollToPosition(0);
            } else {
                recyclerView.smoothScrollToPosition(0);
            }
        }
    }

    private void insertReplyComment(MultiModel parentCommentItem, MultiModel item) {
        // 回复的是子评论时，改为挂在其所属的评论下
        if (parentCommentItem.getMultiType() == 2 || parentCommentItem.getMultiType() == 3) {
            ReplyComment replyComment = (ReplyComment) parentCommentItem.getData();
            parentCommentItem = replyComment.getParentItem();
        }

        CommentItem commentItem = (CommentItem) parentCommentItem.getData();
        MultiModel folderItem = commentItem.getFolderItem();
        int index = adapter.getItems()
                .indexOf(parentCommentItem);
        // The new reply goes right after the parent comment, so the folder, if present, shifts
        // down one; a new folder goes at index + 2 below.
        adapter.getItems()
                .add(index + 1, item);
        adapter.notifyItemInserted(index + 1);
        if (folderItem != null) { // 折叠增加一条评论
            CommentFolderModel folderModel = (CommentFolderModel) folderItem.getData();
            // An existing folder counts one more expanded and one more total reply. Its last id
            // becomes the new reply's id.
            folderModel.setExpandedCount(folderModel.getExpandedCount() + 1);
            folderModel.setTotalCount(folderModel.getTotalCount() + 1);
            folderModel.setLastId(((CommentItem) item.getData()).getCommentId());
            adapter.notifyItemChanged(adapter.getItems().indexOf(folderItem));
        } else {
            // With no folder yet, a folder row of multi type 4 is created. It holds one expanded
            // reply and has no more to load, and it is linked both ways with the parent comment.
            MultiModel folder = new MultiModel();
            folder.setMultiType(4);
            CommentFolderModel folderModel = new CommentFolderModel();
            folder.setData(folderModel);
            folderModel.setTotalCount(1);
            folderModel.setExpandedCount(1);
            folderModel.setHasMore(false);
            folderModel.setRootId(commentItem.getRootId());
            folderModel.setParentItem(parentCommentItem);
            commentItem.setFolderItem(folder);

            adapter.getItems()
                    .add(index + 1 + 1, folder);
            adapter.notifyItemInserted(index + 1 + 1);
        }
        // Scrolls so the newly inserted reply row is shown.
        recyclerView.smoothScrollToPosition(index + 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared `PlayerController` when the fragment is destroyed.
        PlayerController.release();
    }
}
