/*
 * Pages the user's music works by cursor: refresh starts with an empty cursor, and every page
 * stores its lastId for the next loadMore. Loads run on the work pool and report to MusicListView,
 * and a failed load only tells the view to stop loading more. addToLocal saves one work through
 * the data source, then hands it back with its list position.
 */
package com.albevo.live.trtc.ui.music;

import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.business.business.live.model.PagedListModel;
import com.albevo.sdk.business.business.live.model.RecyclerItemModel;

import app.live.base.AppContext;

/**
 * Pages the user's own music works and saves a chosen one to the local music list.
 */
class LiveMusicProductionPresenter extends MvpPresenter {
    private static final int PAGE_SIZE = 20;
    private final MusicListView view;
    /**
     * Cursor for loadMore; while it is still empty, loadMore asks for the same first page that
     * refresh does.
     */
    private String lastId = "";

    LiveMusicProductionPresenter(MusicListView view) {
        this.view = view;
    }

    void refresh() {
        getWorkPool().submit(() -> AppContext.getInstance().getSession().getLiveRoomDataSource().getMusicWorks("", PAGE_SIZE))
                .onSuccess(page -> {
                    lastId = page.getLastId();
                    // The page's own item count is passed on as the list's count.
                    view.showData(page.getItems(), page.getItems().size(), page.isHasMore());
                })
                .onError(this::onLoadError)
                .apply();
    }

    void loadMore() {
        getWorkPool().submit(() -> AppContext.getInstance().getSession().getLiveRoomDataSource().getMusicWorks(lastId, PAGE_SIZE))
                .onSuccess(this::onMoreLoaded)
                .onError(this::onLoadError)
                .apply();
    }

    private void onMoreLoaded(PagedListModel page) {
        lastId = page.getLastId();
        view.appendData(page.getItems(), page.isHasMore());
    }

    private boolean onLoadError(Throwable error) {
        view.updateLoadMore(false);
        return false;
    }

    void addToLocal(RecyclerItemModel music, int position) {
        getWorkPool().submit(() -> {
            AppContext.getInstance().getSession().getLiveRoomDataSource().addMusic(music);
            return music;
        })
                .onSuccess(saved -> view.addLocalMusic(saved, position))
                .apply();
    }
}
