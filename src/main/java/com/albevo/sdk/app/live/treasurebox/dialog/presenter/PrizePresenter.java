/*
 * Loads an activity's prize records in pages of 20 on the work pool and hands each page to
 * PrizeView. The last page received is kept as a cursor, so the next call continues after it
 * unless it asks for a refresh.
 */
package com.albevo.sdk.app.live.treasurebox.dialog.presenter;

import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.business.business.live.model.LiveSectionList;

import app.live.base.AppContext;

public class PrizePresenter extends MvpPresenter {

    private final PrizeView view;

    /**
     * The last page loaded. Its title is sent as the id to continue after.
     */
    private LiveSectionList cursor;

    public PrizePresenter(PrizeView view) {
        this.view = view;
    }

    private void onRecordsLoaded(boolean refresh, LiveSectionList records) {
        // The cursor changes only on success, so after a failed load the next call asks for the
        // same page again.
        this.cursor = records;
        view.showRecords(refresh, cursor);
    }

    private boolean onLoadError(Throwable e) {
        view.onError(e);
        return false;
    }


    public void loadRecords(boolean refresh, String activityId) {
        if (refresh) {
            cursor = null;
        }
        // On the first load or after a refresh the id is "0". Otherwise it is the title of the
        // previous page.
        String lastId = cursor == null ? "0" : cursor.getTitle();
        getWorkPool().submit(
                () -> {
                    return AppContext.getInstance().getSession().getLiveRoomDataSource().getPrizeRecord(activityId, lastId, 20);
                }
        ).onSuccess(
                (records) -> {
                    onRecordsLoaded(refresh, records);
                }
        ).onError(
                this::onLoadError
        ).apply();
    }

}
