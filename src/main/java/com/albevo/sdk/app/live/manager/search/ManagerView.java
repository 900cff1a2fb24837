/*
 * Callbacks through which ManagerPresenter hands its screen search pages, load errors and the uid
 * of a user just made manager.
 */
package com.albevo.sdk.app.live.manager.search;

import com.albevo.sdk.business.business.live.model.ChatListModel;

interface ManagerView {

    void onManagersLoaded(boolean clearMode, ChatListModel model);

    void onError(Throwable throwable);

    void onAdminAdded(String userId);
}
