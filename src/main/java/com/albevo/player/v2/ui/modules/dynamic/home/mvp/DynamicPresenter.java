/*
 * Sends a like or an unlike of a post through the session's dynamic data source on the work pool.
 * The view is told of the new state only from the success callback, so a failed request leaves it
 * unchanged.
 */
package com.albevo.player.v2.ui.modules.dynamic.home.mvp;

import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.utils.StringUtils;

import app.account.UserSession;
import app.live.base.AppContext;

/**
 * Likes and unlikes a post for the signed-in user; the view hears the new state once the server
 * has it.
 */
public class DynamicPresenter extends MvpPresenter {
    private final DynamicView view;

    public DynamicPresenter(DynamicView view) {
        this.view = view;
    }

    public void likeDynamic(String dynamicId) {
        // Both public calls share setLiked and differ only in the state they send.
        setLiked(dynamicId, true);
    }

    public void unlikeDynamic(String dynamicId) {
        setLiked(dynamicId, false);
    }

    private void setLiked(String dynamicId, boolean liked) {
        getWorkPool().submit(() -> {
            // The like request takes the user, the post, the new state and the like type (1 a post).
            AppContext.getInstance().getSession().getDynamicDataSource().setLike(
                    StringUtils.parseInt(UserSession.AppConfig.getUid(), 0), StringUtils.parseInt(dynamicId, 0),
                    liked ? 1 : 0, 1);
            return Boolean.TRUE;
        }).onSuccess(done -> view.onDynamicPraiseChanged(dynamicId, liked)).apply();
    }
}
