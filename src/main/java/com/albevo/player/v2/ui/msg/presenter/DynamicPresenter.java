/*
 * Pages the interaction messages from the session's message data source through the shared list
 * base, which keeps the last loaded page in lastPage for the next call. onRefreshed is separate:
 * it clears the unread count for UNREAD_TYPE on the work pool.
 */
package com.albevo.player.v2.ui.msg.presenter;

import com.albevo.sdk.app.ui.common.BaseListPresenter;
import com.albevo.sdk.business.business.msg.model.MsgInteractionListModel;

import app.live.base.AppContext;

/**
 * Loads the likes, comments and replies on the user's posts, 20 a page, and clears their unread
 * count once the first page is shown.
 */
public class DynamicPresenter extends BaseListPresenter<MsgInteractionListModel, DynamicView> {

    private static final String UNREAD_TYPE = "ugccomment";

    public DynamicPresenter(DynamicView view) {
        super(view);
    }

    public void onRefreshed() {
        getWorkPool().submit(() -> {
            // The null return only fits the task's result type; no handler is attached, so nothing
            // observes the outcome.
            AppContext.getInstance().getSession().getMsgDataSource().clearUnread(UNREAD_TYPE);
            return null;
        }).apply();
    }

    @Override
    protected MsgInteractionListModel loadPage(boolean refresh) {
        // A refresh starts again from the first page ("0"); a further page goes on from the last
        // page's token and mode.
        String token = refresh || lastPage == null ? "0" : lastPage.getCursor();
        // The mode carries over from the last page even on a refresh, and is empty only before any
        // page was loaded.
        String mode = lastPage == null ? "" : lastPage.getMode();
        return AppContext.getInstance().getSession().getMsgDataSource().loadUgcComments(mode, token, 20);
    }
}
