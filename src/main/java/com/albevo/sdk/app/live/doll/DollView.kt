/*
 * Callbacks that the doll-machine screen implements so DollPresenter can hand it claw results,
 * machine config, house-light records and balance refreshes, with an error call paired to each
 * data call.
 */
package com.albevo.sdk.app.live.doll

import com.albevo.sdk.business.business.live.model.DollConfigModel
import com.albevo.sdk.business.business.live.model.DollGiftListModel
import com.albevo.sdk.business.business.live.model.HouseLightListModel

interface DollView {

    fun clawDollGiftList(list:DollGiftListModel)

    fun clawDollGiftError(throwable: Throwable)

    fun onBalanceRefreshed()

    fun dollConfigResult(config: DollConfigModel)

    fun dollConfigError(throwable: Throwable)

    fun houseLightResult(data: HouseLightListModel)

    fun houseLightError(throwable: Throwable)

    fun giftList()

}
