/*
 * Contract for a PK panel that is set up by chaining calls. Every setter returns PkView, so
 * settings can be chained before build(). release() and subscribeRankMessages() return nothing and
 * end the chain.
 */
package com.albevo.sdk.app.ui.room.pk

import com.albevo.sdk.app.ui.room.pk.PkFragment.PunishmentFinishCallback
import com.albevo.sdk.business.business.user.model.PkScoreRankModel

/**
 * 奖惩设置视图
 */
interface PkView {

    /**添加奖惩数据*/
    fun setScoreRank(model: PkScoreRankModel, delay: Long): PkView

    /**设置pk倒计时*/
    fun setCountDown(countDownMillis: Long): PkView

    /**切换到惩罚倒计时*/
    fun startPunishment(): PkView

    /**设置状态
     * @param status pk状态
     * */
    fun setStatus(status: Int): PkView

    fun setListener(listener: PunishmentFinishCallback): PkView
    fun setPkId(pkId: String): PkView
    fun setPair(left: String, right: String): PkView
    fun build(): PkView
    fun release()
    fun subscribeRankMessages()
}
