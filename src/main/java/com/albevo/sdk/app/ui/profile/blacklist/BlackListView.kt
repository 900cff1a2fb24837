/*
 * Adds removal outcomes to the list-loading callbacks, so BlackListPresenter can report whether
 * unblocking a user worked.
 */
package com.albevo.sdk.app.ui.profile.blacklist

import com.albevo.sdk.app.ui.common.DataLoadListener
import com.albevo.sdk.business.business.main.model.ContactsModel
import com.albevo.sdk.business.business.main.model.FansFollowModel

interface BlackListView : DataLoadListener<ContactsModel> {

    // 黑名单移除成功
    fun onUserRemoved(user: FansFollowModel)

    // 黑名单移除异常
    fun onRemoveError()
}
