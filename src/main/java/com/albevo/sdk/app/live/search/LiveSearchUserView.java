/*
 * Adds the outcomes of a user's room-status request to the list callbacks.
 */
package com.albevo.sdk.app.live.search;

import com.albevo.sdk.business.business.live.model.UserRoomInfoModel;

interface LiveSearchUserView extends LiveSearchListView {

    void showError(String error);

    void openUserRoom(UserRoomInfoModel model);
}
