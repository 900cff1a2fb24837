/*
 * Builds the comment list's rows from the repository and reports them to a CommentView.
 * loadComments pages top-level comments with a cursor kept in lastId, turning each comment into a
 * text or voice row followed, when it has replies, by a fold row. loadReplies pages one fold's
 * replies with a cursor kept in that fold's model. likeComment and deleteComment call the server
 * and then update or remove the given row, all through the work pool and the view callbacks.
 */
package com.albevo.player.v2.ui.comment2.presenter;

import com.albevo.player.v2.ui.comment2.model.CommentFolderModel;
import com.albevo.player.v2.ui.comment2.model.CommentItem;
import com.albevo.player.v2.ui.comment2.model.CommentResult;
import com.albevo.player.v2.ui.comment2.model.FollowSingComment;
import com.albevo.player.v2.ui.comment2.model.ReplyComment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.utils.StringUtils;
import com.albevo.sdk.business.repository.comments.CommentChildEntity;
import com.albevo.sdk.business.repository.comments.CommentChildItemEntity;
import com.albevo.sdk.business.repository.comments.CommentEntity;
import com.albevo.sdk.business.repository.comments.CommentItemEntity;
import com.albevo.sdk.widgets.recycler.item.MultiModel;

import java.util.ArrayList;
import java.util.List;

import app.comment.repository.CommentRepository;

/**
 * Loads a work's comments page by page (each comment followed by the fold row of its replies),
 * the replies of one fold, and likes and deletes a comment; rows are the list's MultiModels:
 * 1 a comment, 2 a reply, 3 a reply to a reply, 4 a fold row, 5 a voice comment, 6 the header.
 */
public class CommentPresenter extends MvpPresenter {
    private static final int PAGE_SIZE = 20, REPLY_PAGE_SIZE = 10;

    private final CommentView view;
    /**
     * Cursor of the top-level list: the lastId of the last loaded page, shared by every
     * loadComments call on this presenter.
     */
    private String lastId = "";

    public CommentPresenter(CommentView view) {
        this.view = view;
    }

    public void loadComments(boolean refresh, String code, String mediaType, int type, boolean hasHeader) {
        // A refresh starts from an empty cursor, otherwise the request continues after the last
        // page; before any load lastId is "", so a first load-more fetches the first page without
        // the header.
        String cursor = refresh ? "" : lastId;
        getWorkPool().submit(() -> CommentRepository.getInstance()
                        .getContentComments(code, type, 0, cursor, PAGE_SIZE))
                .onSuccess(entity -> {
                    List<MultiModel> rows = new ArrayList<>();
                    // The header row appears only at the top of a refreshed list; it is type 6 and
                    // carries an empty CommentFolderModel as its data.
                    if (refresh && hasHeader) {
                        rows.add(new MultiModel().setMultiType(6).setData(new CommentFolderModel()));
                    }
                    if (entity != null) {
                        lastId = entity.getLastId();
                        if (entity.getRows() != null) {
                            for (CommentItemEntity row : entity.getRows()) {
                                addComment(rows, row);
                            }
                        }
                    }
                    view.onCommentsLoaded(new CommentResult(rows), refresh);
                })
                .onError(error -> {
                    // A failed load reports an empty page instead of an error, so the view gets
                    // the same callback with no rows; on a refresh this also leaves out the
                    // header.
                    view.onCommentsLoaded(new CommentResult(new ArrayList<>()), refresh);
                    return true;
                })
                .apply();
    }

    private void addComment(List<MultiModel> rows, CommentItemEntity row) {
        // A comment with an audio address becomes a voice row (type 5, FollowSingComment); any
        // other becomes a text row (type 1, ReplyComment).
        boolean voice = StringUtils.isNotEmpty(row.getAudioFileAddr());
        CommentItem comment;
        if (voice) {
            FollowSingComment sing = new FollowSingComment();
            sing.setVoiceUrl(row.getAudioFileAddr());
            sing.setDuration(row.getAudioPlayTime());
            sing.setAuthor(row.isAuthor());
            sing.setOfficialUser(row.isOfficial());
            comment = sing;
        } else {
            ReplyComment text = new ReplyComment();
            text.setContent(row.getContent());
            text.setAuthor(row.isAuthor());
            text.setOfficial(row.isOfficial());
            comment = text;
        }
        fill(comment, row.getId(), row.getName(), row.getUid(), row.getUserAvatar(), row.getAvatarPendant(),
                row.getReplyTime(), row.getPraiseNum(), row.isPraise());
        comment.setLevel(1);
        // A top-level comment heads its own thread, so rootId is its own id; replies later take it
        // from the fold row.
        comment.setRootId(row.getId());
        MultiModel item = new MultiModel().setMultiType(voice ? 5 : 1).setData(comment);
        rows.add(item);

        // The count parses with 0 as the fallback, and only a count above 0 adds a fold row, e.g.
        // "3" gives a fold with total 3.
        int replyCount = StringUtils.parseInt(row.getReplyNum(), 0);
        if (replyCount > 0) {
            CommentFolderModel folderModel = new CommentFolderModel();
            folderModel.setTotalCount(replyCount);
            // A new fold starts with hasMore true and an empty cursor, so the first tap loads the
            // first page of replies.
            folderModel.setHasMore(true);
            folderModel.setLastId("");
            folderModel.setRootId(row.getId());
            // The fold and the comment point at each other: the fold keeps the comment row for the
            // replies' parentItem, and the comment keeps the fold row.
            folderModel.setParentItem(item);
            MultiModel folder = new MultiModel().setMultiType(4).setData(folderModel);
            comment.setFolderItem(folder);
            rows.add(folder);
        }
    }

    private static void fill(CommentItem comment, String id, String nickname, String uid, String avatar,
                             String frame, String time, String likeCount, boolean liked) {
        comment.setCommentId(id);
        comment.setNickname(nickname);
        comment.setUserId(uid);
        comment.setAvatar(avatar);
        comment.setAvatarFrame(frame);
        comment.setTime(time);
        comment.setLikeCount(likeCount);
        comment.setLiked(liked);
    }

    /**
     * Loads the next page of a fold's replies; they go in above the fold row.
     */
    public void loadReplies(MultiModel folderItem) {
        // folderItem's data must be a CommentFolderModel or the cast throws; the fold is marked
        // loading and the view is told before the request runs, so the row shows its loading state
        // at once.
        CommentFolderModel folderModel = (CommentFolderModel) folderItem.getData();
        folderModel.setLoading(true);
        view.onCommentChanged(folderItem);
        getWorkPool().submit(() -> CommentRepository.getInstance()
                        .getReplies(folderModel.getRootId(), folderModel.getLastId(), REPLY_PAGE_SIZE))
                .onSuccess(entity -> {
                    folderModel.setLoading(false);
                    List<MultiModel> rows = new ArrayList<>();
                    if (entity != null && entity.getRows() != null) {
                        for (CommentChildItemEntity row : entity.getRows()) {
                            rows.add(reply(folderModel, row));
                        }
                    }
                    folderModel.setExpandedCount(folderModel.getExpandedCount() + rows.size());
                    if (!rows.isEmpty()) {
                        // The cursor becomes the id of the last reply received, and it stays
                        // unchanged when the page comes back empty.
                        folderModel.setLastId(((CommentItem) rows.get(rows.size() - 1).getData()).getCommentId());
                    }
                    // More remain only if this page was not empty and fewer replies are loaded
                    // than the total, e.g. with total 25, pages of 10, 10 and 5 leave hasMore
                    // false after the third; an empty page also ends paging below the total.
                    folderModel.setHasMore(!rows.isEmpty()
                            && folderModel.getExpandedCount() < folderModel.getTotalCount());
                    // The new rows are handed over first, then the fold row is refreshed for its
                    // new count and state.
                    view.onRepliesLoaded(folderItem, new CommentResult(rows));
                    view.onCommentChanged(folderItem);
                })
                .onError(error -> {
                    // On failure only the loading flag is cleared; cursor, count and hasMore stay,
                    // so the next tap asks for the same page again.
                    folderModel.setLoading(false);
                    view.onCommentChanged(folderItem);
                    return true;
                })
                .apply();
    }

    private static MultiModel reply(CommentFolderModel folderModel, CommentChildItemEntity row) {
        ReplyComment reply = new ReplyComment();
        fill(reply, row.getId(), row.getUsername(), row.getUid(), row.getUserAvatar(), row.getAvatarPendant(),
                row.getReplyTime(), row.getPraiseNum(), row.isPraise());
        reply.setContent(row.getContent());
        reply.setAuthor(row.isAuthor());
        reply.setOfficial(row.isOfficial());
        reply.setLevel(2);
        reply.setRootId(folderModel.getRootId());
        reply.setReplyNickname(row.getToUser());
        reply.setReplyUserId(row.getToUseId());
        reply.setParentItem(folderModel.getParentItem());
        // Row type 3 when the entity marks it a reply to another reply, otherwise type 2.
        return new MultiModel().setMultiType(row.isReply() ? 3 : 2).setData(reply);
    }

    /**
     * Sets the comment's like to {@code like} on the server ("add" or "cancel"), then its state and
     * count.
     */
    public void likeComment(MultiModel item, String mediaType, String code, String commentId, boolean like) {
        String action = like ? "add" : "cancel";
        // mediaType "video" selects the video comment endpoint; any other value selects the music
        // one.
        getWorkPool().submit(() -> StringUtils.equals(mediaType, "video")
                        ? CommentRepository.getInstance().praiseVideoComment(code, commentId, action)
                        : CommentRepository.getInstance().praiseMusicComment(code, commentId, action))
                .onSuccess(done -> {
                    CommentItem comment = (CommentItem) item.getData();
                    // The count is changed locally after success instead of being read back, e.g.
                    // liking "12" gives 13, and unliking "0" gives -1, which is raised to 0.
                    int count = StringUtils.parseInt(comment.getLikeCount(), 0) + (like ? 1 : -1);
                    comment.setLiked(like);
                    comment.setLikeCount(String.valueOf(Math.max(count, 0)));
                    view.onLikeChanged(item);
                })
                .apply();
    }

    public void deleteComment(MultiModel item, String commentId, String mediaType) {
        // The repository call's result is ignored; the row is removed through onCommentDeleted
        // once the submitted work succeeds.
        getWorkPool().submit(() -> {
                    CommentRepository.getInstance().deleteComment(commentId, mediaType);
                    return Boolean.TRUE;
                })
                .onSuccess(done -> view.onCommentDeleted(item))
                .apply();
    }
}
