/*
 * Pages through a room's user list with a cursor this presenter owns. refresh resets the cursor to
 * 0 and requests the first PAGE_SIZE entries. loadMore requests from the current cursor. A
 * successful page moves the cursor to that page's last id. Pages and failures go to InMicListView,
 * and onPullError is told whether the failed call was a refresh.
 */
package com.albevo.sdk.app.trtc.inmic;

import app.live.base.AppContext;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.business.business.live.model.LiveRankPage;

import java.util.ArrayList;

public class InMicListPresenter extends MvpPresenter {
    /**
     * Number of entries requested per call; a page's entry list may hold fewer.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * This value is passed to the data source as the page position, where 0 means the start.
     * refresh and loadMore share it. Only refresh and the two success callbacks change it.
     */
    private int cursor = 0;
    private final InMicListView view;

    public InMicListPresenter(InMicListView view) {
        this.view = view;
    }

    public void refresh(int liveId, ArrayList<String> uids) {
        // The reset happens before the task is submitted, so the task reads 0. Example: after
        // pages ending at ids 20 and 40, the cursor is 40; refresh sets it to 0 and fetches the
        // first page again.
        cursor = 0;
        getWorkPool().submit(() -> requestFirstPage(liveId, uids))
                .onSuccess(this::onFirstPageLoaded)
                .onError(this::onRefreshFailed)
                .apply();
    }

    private LiveRankPage requestFirstPage(int liveId, ArrayList<String> uids) {
        // The cursor is read when the pooled task runs, not when refresh is called.
        return AppContext.getInstance().getSession().getLiveRoomDataSource().getLiveUserList(liveId, cursor, PAGE_SIZE, uids);
    }

    private void onFirstPageLoaded(LiveRankPage page) {
        view.onRefreshSuccess(page.getCount(), page.getEntries(), page.isHasMore());
        // The next cursor is the page's last id. It is updated only after the view has been given the
        // page.
        cursor = page.getLastId();
    }

    /**
     * A failure leaves the cursor where it was.
     */
    private boolean onRefreshFailed(Throwable error) {
        view.onPullError(true);
        return false;
    }

    /**
     * The cursor is not reset here, so the request continues from the last successful page.
     */
    public void loadMore(int liveId, ArrayList<String> uids) {
        getWorkPool().submit(() -> requestNextPage(liveId, uids))
                .onSuccess(this::onNextPageLoaded)
                .onError(this::onLoadMoreFailed)
                .apply();
    }

    private LiveRankPage requestNextPage(int liveId, ArrayList<String> uids) {
        return AppContext.getInstance().getSession().getLiveRoomDataSource().getLiveUserList(liveId, cursor, PAGE_SIZE, uids);
    }

    private void onNextPageLoaded(LiveRankPage page) {
        view.onLoadMoreSuccess(page.getCount(), page.getEntries(), page.isHasMore());
        // Example: a loadMore issued with cursor 20 whose page's last id is 40 leaves the cursor
        // at 40 for the next call.
        cursor = page.getLastId();
    }

    /**
     * Because the cursor is left unchanged, the next loadMore asks for the same page again.
     */
    private boolean onLoadMoreFailed(Throwable error) {
        view.onPullError(false);
        return false;
    }
}
