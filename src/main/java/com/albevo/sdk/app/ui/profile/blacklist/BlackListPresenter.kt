package com.albevo.sdk.app.ui.profile.blacklist

import app.live.base.AppContext
import com.albevo.sdk.app.ui.common.BaseListPresenter
import com.albevo.sdk.business.business.main.model.ContactsModel
import com.albevo.sdk.business.business.main.model.FansFollowModel

/**
 * 黑名单列表presenter
 *
 */
class BlackListPresenter constructor(private val view: BlackListView) :
    BaseListPresenter<ContactsModel, BlackListView>(view) {

    private var lastId: String = ""

    // 移除黑名单
    fun removeUser(user: FansFollowModel) {
        workPool.submit {
            AppContext.getInstance().session.mainRepository.removeFromBlackList(user.uid)
        }.onSuccess {
            view.onUserRemoved(user)
        }.onError {
            // The stack trace is printed only in debug builds; the view is told of the error in
            // every case.
            if (isDebug) {
                it.printStackTrace()
            }
            view.onRemoveError()
            false
        }.apply()
    }

    /**
     * A refresh starts from an empty cursor; further pages pass the last id of the last page,
     * or empty when there is none.
     */
    override fun loadPage(refresh: Boolean): ContactsModel {
        lastId = if (refresh) "" else lastPage?.lastId ?: ""
        return AppContext.getInstance().session.mainRepository.getBlackList(lastId)
    }
}
