/*
 * Callbacks that the user room presenter uses to hand the screen either the room info it loaded or
 * the failure's message.
 */
package com.albevo.sdk.app.userentryroom

import com.albevo.sdk.business.business.live.model.UserRoomInfoModel

/**
 * Screen told which room a user is in, so that it can take the viewer there.
 */
interface UserEntryRoomActionView {
    fun onUserFollowEntryRoomInfo(model: UserRoomInfoModel)

    /**
     * A null message means the failure had none to show.
     */
    fun onUserFollowEntryRoomInfoError(toastMsg: String?)
}
