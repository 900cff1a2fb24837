/*
 * Holds the room view and answers exitRoom through the work pool. The session's live room data
 * source is asked for the room's user list, and the result's count goes to onUserCountBeforeEnd.
 */
package com.albevo.sdk.app.ui.main;

import com.albevo.sdk.app.live.home.LiveRoomView;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;

import app.live.base.AppContext;

import java.util.ArrayList;

/**
 * Room actions of the live home's minimized room.
 */
public class LiveRoomPresenter extends MvpPresenter {
    private final LiveRoomView view;

    public LiveRoomPresenter(LiveRoomView view) {
        this.view = view;
    }

    /**
     * The anchor asked to end the room: the audience count is fetched first (one entry of the
     * room's user list, whose score is the count) so the screen can confirm with it.
     */
    public void exitRoom(int roomId) {
        getWorkPool()
                .submit(() -> AppContext.getInstance().getSession().getLiveRoomDataSource().getLiveUserList(roomId, 0, 1, new ArrayList<>()))
                .onSuccess(page -> view.onUserCountBeforeEnd(page.getCount()))
                .onError(error -> {
                    // A failed fetch still answers the view, with 0, so the end flow is not left
                    // waiting.
                    view.onUserCountBeforeEnd(0);
                    return false;
                })
                .apply();
    }
}
