/*
 * Runs the muted-user list's network work on the work pool and reports back through
 * DisableMsgView. loadFirstPage resets the lastId cursor to 0, and its result replaces the list.
 * loadNextPage reuses the cursor left by the previous page, and its result is appended. Both
 * request 20 items, and on failure they call onPullError with true and false respectively.
 * enableMessage unmutes one user and, on success, has the view remove that row.
 */
package com.albevo.sdk.app.live.disablemsg;

import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.business.business.live.model.LiveItemPage;

import app.live.base.AppContext;
import com.albevo.sdk.app.live2.repository.KaraokeLiveRepository;

class DisableMsgPresenter extends MvpPresenter {

    private final DisableMsgView callback;
    /**
     * Shared paging cursor: loadFirstPage zeroes it, each successful page sets it from
     * page.getTotal(), and it is sent with the next request. For example, a page reporting 20
     * makes the following request pass 20.
     */
    private int lastId;

    DisableMsgPresenter(DisableMsgView callback) {
        this.callback = callback;
    }

    private LiveItemPage fetchFirstPage(int roomId) {
        return AppContext.getInstance().getSession().getLiveRoomDataSource()
                .getDisableMsgList(roomId, lastId, 20);
    }

    private boolean onFirstPageError(Throwable throwable) {
        callback.onPullError(true);
        return false;
    }

    private LiveItemPage fetchNextPage(int roomId) {
        return AppContext.getInstance().getSession().getLiveRoomDataSource()
                .getDisableMsgList(roomId, lastId, 20);
    }

    private boolean onNextPageError(Throwable throwable) {
        callback.onPullError(false);
        return false;
    }

    private void appendPage(LiveItemPage page) {
        // The next-page response goes to appendItems, which appends in the fragment.
        callback.appendItems(page.getItems(), page.isHasMore());
        lastId = page.getTotal();
    }

    private void replacePage(LiveItemPage page) {
        // The first-page response goes to replaceItems, which replaces the list in the fragment.
        callback.replaceItems(page.getItems(), page.isHasMore());
        // The cursor moves only on success, so a failed next page is requested again with the same
        // lastId.
        lastId = page.getTotal();
    }

    private void onItemRemoved(int position, Void unused) {
        callback.removeItem(position);
    }

    void loadNextPage(int roomId) {
        getWorkPool().submit(() -> fetchNextPage(roomId))
                .onSuccess(this::appendPage)
                .onError(this::onNextPageError)
                .apply();
    }

    void enableMessage(int position, String userId, int roomId, int roomType) {
        getWorkPool().<Void>submit(() -> {
                    // Type 2 (KTV) rooms go through the KTV room repository; all other types use
                    // the live room data source.
                    if (roomType == 2) {
                        KaraokeLiveRepository.INSTANCE.unbanUser(roomId, userId);
                    } else {
                        AppContext.getInstance().getSession().getLiveRoomDataSource()
                                .unmuteUser(roomId, userId);
                    }

                    // The Void task has no result; null only marks completion for onSuccess.
                    return null;
                })
                .onSuccess(result -> onItemRemoved(position, result))
                .apply();
    }

    void loadFirstPage(int roomId) {
        lastId = 0;
        getWorkPool().submit(() -> fetchFirstPage(roomId))
                .onSuccess(this::replacePage)
                .onError(this::onFirstPageError)
                .apply();
    }
}
