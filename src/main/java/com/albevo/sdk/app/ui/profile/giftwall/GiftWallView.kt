/*
 * Callbacks through which the gift wall presenter reports load results.
 */
package com.albevo.sdk.app.ui.profile.giftwall

import com.albevo.sdk.business.business.main.model.GiftWallModel

interface GiftWallView {

    fun onGetError()

    fun onGetSuccess(data: List<GiftWallModel>)
}
