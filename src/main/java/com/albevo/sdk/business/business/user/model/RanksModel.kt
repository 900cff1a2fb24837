/*
 * A rank list whose self field nests another RanksModel, built on BaseConfig.
 */
package com.albevo.sdk.business.business.user.model

import app.music.base.BaseConfig

data class RanksModel(
    var datas: List<RankModel>? = null,
    var self: RanksModel? = null
) : BaseConfig()
