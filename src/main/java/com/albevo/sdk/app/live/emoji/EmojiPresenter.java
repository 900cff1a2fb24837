/*
 * Loads the emoji data off the main thread and reports the outcome to the pager view. loadEmojis
 * submits a task to the work pool that asks the live room data source for the emoji map. Success
 * calls onDataLoaded. Any error calls onError, after first showing the exception message as a
 * toast when it is a BusinessException.
 */
package com.albevo.sdk.app.live.emoji;

import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.http.servers.config.BusinessException;
import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.basic.utils.ToastUtils;


/**
 * @Description: 表情Presenter
 */
class EmojiPresenter extends MvpPresenter {

    private final EmojiPagerView view;

    EmojiPresenter(EmojiPagerView view) {
        this.view = view;
    }

    /**
     * The task's result is always null and ignored.
     */
    private void onLoaded(Void target) {
        view.onDataLoaded();
    }

    private boolean onLoadFailed(Throwable e) {
        if (e instanceof BusinessException) {
            ToastUtils.showToastText(AppContext.get(), e.getMessage());
        }
        view.onError();
        return false;
    }

    void loadEmojis() {
        getWorkPool()
                .<Void>submit(() -> {
                    app.live.base.AppContext.getInstance().getSession().getLiveRoomDataSource().getEmojiMap();
                    return null;
                })
                .onSuccess(this::onLoaded)
                .onError(this::onLoadFailed)
                .apply();
    }
}
