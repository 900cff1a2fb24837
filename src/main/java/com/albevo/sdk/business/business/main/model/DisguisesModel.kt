/*
 * Wraps a replaceable list of DisguiseModel entries, empty by default, as a BaseConfig.
 */
package com.albevo.sdk.business.business.main.model

import app.music.base.BaseConfig

data class DisguisesModel(
    var disguises: List<DisguiseModel> = listOf(),
) : BaseConfig()
