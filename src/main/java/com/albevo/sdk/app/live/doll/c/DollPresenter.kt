/*
 * Presenter for the doll-machine screen: each public load runs a data-source call on workPool and
 * passes the result or the error to the matching DollView method. A successful claw first hands
 * the won gifts to the view and then starts a balance refresh, so onBalanceRefreshed arrives after
 * clawDollGiftList. Every call goes through the live-room data source of the current AppContext
 * session, and the presenter keeps no state between calls.
 */
package com.albevo.sdk.app.live.doll.c

import app.live.base.AppContext
import app.net.task.ResultCallback
import app.net.task.Task
import com.albevo.sdk.app.live.doll.DollView
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.business.business.live.model.DollConfigModel
import com.albevo.sdk.business.business.live.model.DollGiftListModel
import com.albevo.sdk.business.business.live.model.HouseLightListModel

class DollPresenter(private val view:DollView): MvpPresenter() {

    /**
     * Reloads the balance in the data source and only then tells the view. No error callback is
     * attached, so a failed refresh never reaches the view.
     */
    fun refreshBalance() {
        workPool
            .submit(Task<Void?> {
                AppContext.getInstance().session.liveRoomDataSource.refreshBalance()
                null
            })
            .onSuccess(object : ResultCallback<Void?> {
                override fun onResult(result: Void?) {
                    view.onBalanceRefreshed()
                }
            })
            .apply()
    }

    /**
     * Claws times rounds and loads the gifts won; on success the balance is refreshed next.
     */
    fun loadClawDollGifts(activityId: String, times: Int, liveNum: Int) {
        // The fetch runs on workPool; the success handler receives the model it returns, and the
        // error handler receives anything it throws.
        workPool
            .submit { fetchClawDollGiftList(activityId, times, liveNum) }
            .onSuccess { data: DollGiftListModel -> handleClawDollGiftList(data) }
            .onError { e: Throwable -> onClawDollGiftError(e) }
            .apply()
    }

    /**
     * 抓娃娃礼物列表
     */
    private fun fetchClawDollGiftList(
        activityId: String,
        times: Int,
        liveNum: Int
    ): DollGiftListModel {
        return AppContext.getInstance().session.liveRoomDataSource.getClawDollResult(activityId, times, liveNum)
    }

    /**
     * 处理抓娃娃
     *
     * @param list 礼物列表
     */
    private fun handleClawDollGiftList(list: DollGiftListModel) {
        view.clawDollGiftList(list)
        // The refresh is started only after the view has received the gifts, so the updated
        // balance always follows the claw result.
        refreshBalance()
    }

    /**
     * 娃娃列表加载失败
     */
    private fun onClawDollGiftError(throwable: Throwable): Boolean {
        view.clawDollGiftError(throwable)
        return false
    }

    /**
     * 获取娃娃机基本设置
     *
     * @param activityId 活动 id
     */
    fun loadDollConfig(activityId: String) {
        // Uses the same submit, success and error chain as the claw load, but success starts no
        // follow-up call.
        workPool
            .submit { fetchDollConfig(activityId) }
            .onSuccess { config: DollConfigModel -> onDollConfigSuccess(config) }
            .onError { e: Throwable -> onDollConfigError(e) }
            .apply()
    }

    private fun fetchDollConfig(activityId: String): DollConfigModel {
        return AppContext.getInstance().session.liveRoomDataSource.getDollConfig(activityId)
    }

    /**
     * 配置加载成功
     *
     * @param config 配置信息
     */
    private fun onDollConfigSuccess(config: DollConfigModel) {
        view.dollConfigResult(config)
    }

    /**
     * 配置加载失败
     */
    private fun onDollConfigError(throwable: Throwable): Boolean {
        view.dollConfigError(throwable)
        return false
    }

    /**
     * 房间亮点记录
     *
     * @param activityId 活动 id
     */
    fun loadHouseLight(activityId: String) {
        workPool
            .submit { fetchHouseLight(activityId) }
            .onSuccess { data: HouseLightListModel -> onHouseLightSuccess(data) }
            .onError { e: Throwable -> onHouseLightError(e) }
            .apply()
    }

    private fun fetchHouseLight(activityId: String): HouseLightListModel {
        // The house-light records are read from the data source's marquee list for this activity.
        return AppContext.getInstance().session.liveRoomDataSource.getMarqueeList(activityId)
    }

    /**
     * 亮点加载成功
     *
     * @param data 数据
     */
    private fun onHouseLightSuccess(data: HouseLightListModel) {
        view.houseLightResult(data)
    }

    /**
     * 亮点加载失败
     */
    private fun onHouseLightError(throwable: Throwable): Boolean {
        view.houseLightError(throwable)
        return false
    }
}
