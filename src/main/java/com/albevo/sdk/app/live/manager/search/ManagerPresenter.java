/*
 * Searches the users of a room page by page and makes chosen users managers, with both kinds of
 * request run through the presenter's work pool and results reported to a ManagerView. nextCursor
 * is the paging state shared by the load calls. loadManagers with clearMode resets it to "0", and
 * handleResult stores each page's last id so the next non-clear load continues from there.
 * addManager picks a backend by room type. On success it marks the row's model as admin, stamps
 * the manage time, appends a UserCard to the shared ManagerCache and tells the view which uid was
 * added.
 */
package com.albevo.sdk.app.live.manager.search;

import com.albevo.sdk.app.live.manager.ManagerCache;
import com.albevo.sdk.app.live2.repository.KaraokeLiveRepository;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.http.servers.config.BusinessException;
import com.albevo.sdk.basic.utils.DateFormats;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.business.business.live.model.ChatListModel;
import com.albevo.sdk.business.business.live.model.UserCard;

import app.live.base.AppContext;

class ManagerPresenter extends MvpPresenter {

    /**
     * Cursor sent with every search. It is "0" after a clear load and otherwise the last id of the
     * previous page.
     */
    private String nextCursor;

    private final ManagerView view;

    ManagerPresenter(ManagerView view) {
        this.view = view;
    }

    /**
     * Mutates the same model object the adapter row was bound with, so a later redraw of the list
     * shows it as added without another request.
     */
    private void onAddSuccess(ChatListModel.ChatMessageModel data, Void unused){
        data.setAdmin(true);
        data.setManageTime(DateFormats.dateTime.format(System.currentTimeMillis()));
        UserCard userCard = new UserCard();
        userCard.setAvatar(data.getAvatar());
        userCard.setNickname(data.getNickname());
        userCard.setUid(data.getUid());
        userCard.setManageTime(DateFormats.dateTime.format(System.currentTimeMillis()));
        ManagerCache.getInstance().getManagers().add(userCard);
        view.onAdminAdded(data.getUid());
    }

    private ChatListModel fetchManagers(int roomId, String keyword) {
        // Page size is fixed at 20 users per request.
        return AppContext.getInstance().getSession().getLiveRoomDataSource().searchLiveUsers(roomId, keyword, nextCursor, 20);
    }

    private void handleResult(boolean clearMode, ChatListModel model) {
        // The cursor is saved before the view is notified, so a load-more started from the view's
        // callback already uses the new position.
        nextCursor = model.getLastId();
        view.onManagersLoaded(clearMode, model);
    }

    private boolean handleError(Throwable throwable) {
        view.onError(throwable);
        return false;
    }

    void addManager(int roomId, ChatListModel.ChatMessageModel data, int roomType) {
        getWorkPool().<Void>submit(() -> {
                    // Room type 2 goes through KaraokeLiveRepository; every other type uses the
                    // session's live-room data source.
                    if(roomType == 2) {
                        KaraokeLiveRepository.INSTANCE.addManager(roomId, data.getUid());
                    } else {
                        AppContext.getInstance().getSession().getLiveRoomDataSource().addManager(roomId, data.getUid());
                    }
                    return null;
                })
                .onSuccess(aVoid -> onAddSuccess(data, aVoid))
                .onError(throwable -> {
                    // Only BusinessException messages are shown, as a toast. Other failures
                    // produce no toast and no view callback.
                    if (throwable instanceof BusinessException) {
                        ToastUtils.showToast(com.albevo.sdk.basic.utils.AppContext.getContext(), throwable.getMessage());
                    }
                    return false;
                }).apply();
    }

    void loadManagers(boolean clearMode, int roomId, String keyword) {
        // A clear load restarts from the first page. A non-clear load keeps the cursor left by the
        // previous result.
        if (clearMode) {
            nextCursor = "0";
        }
        getWorkPool().submit(() -> fetchManagers(roomId, keyword))
                .onSuccess(model -> handleResult(clearMode, model))
                .onError(this::handleError)
                .apply();
    }
}
