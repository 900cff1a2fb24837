/*
 * Callbacks through which ManagerListPresenter reports loaded lists, failed loads, completed
 * removals and failed operations.
 */
package com.albevo.sdk.app.live.manager;

import com.albevo.sdk.business.business.live.model.UserCard;

import java.util.List;

interface ManagerView {
    void onManagersLoaded(List<UserCard> users);

    void onManagersEmpty();

    void onManagerRemoved(int adapterPosition);

    void onOperateError();
}
