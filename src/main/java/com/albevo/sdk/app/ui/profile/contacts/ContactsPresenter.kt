/*
 * Loads pages of contacts and changes follow state through the live room data source. Each call
 * runs on a background task and reports to ContactsView. Callers set pageType and uid before
 * loading. loadPage walks through the list by the id cursor lastId. loadByKey always searches from
 * "0" and leaves the cursor unchanged. follow and unfollow change the passed model in place on
 * success, then ask the view to redraw that item.
 */
package com.albevo.sdk.app.ui.profile.contacts

import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.business.business.main.model.ContactsModel
import com.albevo.sdk.business.business.main.model.FansFollowModel
import app.live.base.AppContext
import app.net.task.TaskFactory

class ContactsPresenter(private var view: ContactsView) : MvpPresenter() {
    //Contacts type
    var pageType = 0
    // uid of the user whose follows or fans are listed
    var uid = ""
    //当前页
    private var loadedPage: ContactsModel? = null
    // id
    private var lastId = "0"

    /**
     * 根据key值搜索
     */
    fun loadByKey(key: String) {
        // A keyword search always starts from "0", regardless of the page already browsed.
        val lastId = "0"
        workPool.submit {
            AppContext.getInstance().getSession().getLiveRoomDataSource()
                    .getContactsList(key,pageType,lastId)
        }.onSuccess {
            // Search results are stored as the loaded page but do not move lastId.
            loadedPage = it
            // Page 1 is reported to the view as a first-page load.
            view.onFirstPageLoaded(it,it.page==1)
        }.onError { err ->
            if (isDebug()) {
                err.printStackTrace()
            }
            view.hideLoading()
            false
        }.apply()
    }

    /**
     * 关注人
     */
    fun follow(model: FansFollowModel) {
        TaskFactory.create().submit {
            AppContext.getInstance().getSession().getLiveRoomDataSource()
                    .setFollowState(true, model.uid)
        }.onSuccess {
            // Only a model of type 2 becomes mutual when followed; every other type just gets
            // isFollow set.
            if(model.type==2) {
                model.isMutualFollow = true
            }
            model.isFollow=true
            view.updateItem(model)
        }.onError {
            // A failed request leaves the model and the row unchanged.
            false
        }.apply()
    }

    /**
     * 取关人
     */
    fun unfollow(model: FansFollowModel) {
        TaskFactory.create().submit {
            AppContext.getInstance().getSession().getLiveRoomDataSource()
                    .setFollowState(false, model.uid)
        }.onSuccess {
            // Unfollowing clears both flags, so the row always drops back to the not-followed
            // label.
            model.isMutualFollow = false
            model.isFollow=false
            view.updateItem(model)
        }.onError {
            false
        }.apply()
    }


    fun loadPage(refresh:Boolean) {
        //用 id 分页，加载前置空 page
        loadedPage = null
        //如果是刷新，页码从 0 开始；否则页码用上次返回的
        val id = if (refresh) "0" else lastId
        workPool.submit {
            AppContext.getInstance().getSession().getLiveRoomDataSource()
                    .getContactsList(uid,pageType,id)
        }.onSuccess {
            loadedPage = it
            // hasMore is judged only by whether this page has any data: an empty page stops
            // paging, and any non-empty page allows another request.
            if (it.data.isEmpty()) {
                it.hasMore = false
            } else {
                it.hasMore = true
            }
            // A null lastId in the response keeps the old cursor, so the next load asks for the
            // same position again.
            lastId = it.lastId ?: lastId
            view.onListLoaded(it,refresh)
        }.onError {
            view.hideLoading()
            false
        }.apply()
    }

}
