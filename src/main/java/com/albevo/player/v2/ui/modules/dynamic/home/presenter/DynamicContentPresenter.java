/*
 * Posts are read through the session's dynamic data source on the work pool, and each result comes
 * back through a success callback that updates the view. Paging state is the last id and refresh
 * time of the latest page: a refresh sends cursor 0, a further page sends the stored last id, and
 * both send the stored refresh time. A hot comment's like is sent without telling the view. Follow
 * changes go through the live-room data source and reach the view on success.
 */
package com.albevo.player.v2.ui.modules.dynamic.home.presenter;

import com.albevo.player.v2.business.dynamic.model.DynamicDetail;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.utils.StringUtils;
import com.albevo.sdk.business.business.dynamic.model.DynamicListItemModel;
import com.albevo.sdk.business.business.dynamic.model.DynamicListModel;
import com.albevo.sdk.business.business.dynamic.model.ImageListItemModel;
import com.albevo.sdk.widgets.recycler.item.MultiModel;

import java.util.ArrayList;
import java.util.List;

import app.account.UserSession;
import app.live.base.AppContext;

/**
 * Loads the post list page by page as rows of type 2 (DynamicDetail.DetailData), likes a post's
 * hot comment, and follows or unfollows a post's writer.
 */
public class DynamicContentPresenter extends MvpPresenter {
    /** Like type of the like request: 1 a post, 2 a comment. */
    private static final int LIKE_TYPE_COMMENT = 2;

    private final DynamicContentView view;
    /**
     * Cursor for the next page: the last id of the most recent page, replaced after every
     * successful load.
     */
    private int lastId;
    /**
     * Refresh time returned with the latest page; it is sent back unchanged with every later
     * request.
     */
    private long refreshTime;

    public DynamicContentPresenter(DynamicContentView view) {
        this.view = view;
    }

    public void refresh() {
        load(true);
    }

    public void loadMore() {
        load(false);
    }

    private void load(boolean refresh) {
        // Read before submitting, so the request uses the cursor as it is at call time. Example:
        // after a page whose last id is 880, loadMore sends 880 and refresh sends 0.
        int cursor = refresh ? 0 : lastId;
        getWorkPool().submit(() -> AppContext.getInstance().getSession().getDynamicDataSource()
                        .getDynamicList(UserSession.AppConfig.getUid(), cursor, refreshTime))
                .onSuccess(page -> {
                    // Both values are taken from each page, so after a refresh, paging continues
                    // from the refreshed page's last id.
                    lastId = page.getLastId();
                    refreshTime = page.getRefreshTime();
                    List<MultiModel> rows = toRows(page);
                    if (refresh) {
                        // These rows always come from the server, so the cache flag is false on
                        // every path here.
                        view.onRefreshSucceed(rows, false);
                    } else {
                        view.onLoadMoreSucceed(rows, false);
                    }
                })
                .onError(error -> {
                    // A failure is reported the same way for a refresh and for a further page.
                    view.onLoadFailed(false);
                    return true;
                })
                .apply();
    }

    private static List<MultiModel> toRows(DynamicListModel page) {
        List<MultiModel> rows = new ArrayList<>();
        for (MultiModel item : page.getDynamicListItemModels()) {
            // Items whose data is not a DynamicListItemModel are dropped and get no row.
            if (!(item.getData() instanceof DynamicListItemModel)) {
                continue;
            }
            DynamicListItemModel model = (DynamicListItemModel) item.getData();
            List<DynamicDetail.Data.Attachment.ImageItem> images = new ArrayList<>();
            if (model.getImgList() != null) {
                for (MultiModel image : model.getImgList().getImg()) {
                    // The image data is cast without a check, so every image entry must hold an
                    // ImageListItemModel.
                    ImageListItemModel img = (ImageListItemModel) image.getData();
                    // Width and height are passed as strings; for example, 720 and 1280 become
                    // "720" and "1280".
                    images.add(new DynamicDetail.Data.Attachment.ImageItem(img.getUrl(),
                            String.valueOf(img.getWidth()), String.valueOf(img.getHeight())));
                }
            }
            DynamicDetail.DetailData.UserInfo user = new DynamicDetail.DetailData.UserInfo(model.getUid(),
                    model.getNickname(), model.getAvatarSmall(), String.valueOf(model.getGender()), model.getAge());
            DynamicDetail.DetailData data = new DynamicDetail.DetailData(String.valueOf(model.getId()), user,
                    model.getContent(), model.getCreateTime(), model.getLikeNum(), model.getCommentNum(),
                    model.isLike() == 1, new DynamicDetail.DetailData.ImageList(images));
            // Every row is type 2, which DynamicHolderFactory builds as a post row.
            rows.add(new MultiModel().setMultiType(2).setData(data));
        }
        return rows;
    }

    public void praiseComment(String dynamicId, String commentId) {
        setCommentLike(commentId, 1);
    }

    public void cancelPraiseComment(String dynamicId, String commentId) {
        setCommentLike(commentId, 0);
    }

    private void setCommentLike(String commentId, int status) {
        // The status is 1 for a like and 0 for an unlike. The uid and comment id are sent as ints
        // with the comment like type.
        getWorkPool().submit(() -> {
            AppContext.getInstance().getSession().getDynamicDataSource().setLike(
                    StringUtils.parseInt(UserSession.AppConfig.getUid(), 0), StringUtils.parseInt(commentId, 0),
                    status, LIKE_TYPE_COMMENT);
            return Boolean.TRUE;
        }).apply();
    }

    public void follow(String userId) {
        setFollowed(userId, true);
    }

    public void unfollow(String userId) {
        setFollowed(userId, false);
    }

    private void setFollowed(String userId, boolean followed) {
        getWorkPool().submit(() -> {
            // Sends /User/followUser or /User/cancelFollowUser, as the other follow buttons do.
            AppContext.getInstance().getSession().getLiveRoomDataSource().setFollowState(followed, userId);
            return Boolean.TRUE;
        }).onSuccess(done -> view.onFollowChanged(userId, followed)).apply();
    }
}
