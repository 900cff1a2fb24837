/*
 * Callbacks for the user's dynamic feed: a list page, a completed delete, draft cleanup, a local
 * live removal, and one shared error callback.
 */
package com.albevo.sdk.app.feed.dynamic

import com.albevo.sdk.basic.db.model.LiveLoseLikeDynamicModel
import com.albevo.sdk.business.business.dynamic.model.DynamicListModel
import com.albevo.sdk.business.business.dynamic.model.UserDynamicOperatorActionModel

interface UserDynamicInfoView {
    fun onUserDynamicError(message: String?)
    fun onDynamicActionDone(userDynamicActionModel: UserDynamicOperatorActionModel)
    fun onDraftsDeleted()
    fun showDynamicList(list: DynamicListModel, refresh: Boolean)
    fun onLiveLoseRemoved(liveDynamicModel: LiveLoseLikeDynamicModel)
}
