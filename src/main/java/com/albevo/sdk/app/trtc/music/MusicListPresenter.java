/*
 * Runs the music list's data work on a background pool and reports results to MusicListView.
 * loadMusic fetches the local list from the session's live-room data source and rebuilds the
 * controller playlist from it, and removeMusic deletes one track by id. A successful load passes
 * the rows to setMusicList, a failed load calls onLoadEnd(true), and a successful delete calls
 * onMusicRemoved with the position given at the start.
 */
package com.albevo.sdk.app.trtc.music;

import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.business.business.live.model.RecyclerItemModel;
import com.albevo.sdk.business.business.live.model.TabListModel;
import com.albevo.sdk.widgets.recycler.item.MultiModel;

import app.live.base.AppContext;

class MusicListPresenter extends MvpPresenter {
    private final MusicListView view;

    MusicListPresenter(MusicListView view) {
        this.view = view;
    }

    void removeMusic(String musicId, int position) {
        getWorkPool().submit(() -> {
            AppContext.getInstance().getSession().getLiveRoomDataSource().deleteMusic(musicId);
            // The delete returns nothing, so null is the result handed to onRemoveResult.
            return null;
        })
                .onSuccess(result -> onRemoveResult(position, result))
                .apply();
    }

    private void onRemoveResult(int position, Object result) {
        view.onMusicRemoved(position);
    }

    void loadMusic() {
        getWorkPool().submit(() -> {
            TabListModel model = AppContext.getInstance().getSession().getLiveRoomDataSource().getLocalMusicList();
            // The controller playlist is cleared, then every listed item is added to it, so the
            // playlist holds what the list shows.
            LiveMusicController.getInstance().clear();
            for (MultiModel mm : model.getTabs()) {
                LiveMusicController.getInstance().enqueue((RecyclerItemModel) mm.getData());
            }
            return model;
        })
                .onSuccess(data -> {
                    onMusicLoaded(data);
                })
                .onError(error -> {
                    // A failed load reaches the view only as onLoadEnd(true), which shows the
                    // error page when no rows are present.
                    return onLoadError(error);
                })
                .apply();
    }

    private boolean onLoadError(Throwable error) {
        view.onLoadEnd(true);
        return false;
    }

    private void onMusicLoaded(TabListModel data) {
        // getTabs becomes the rows and the model's isSelected flag becomes the hasMore argument.
        view.setMusicList(data.getTabs(), data.isSelected());
    }
}
