/*
 * Wraps a replaceable list of DisguiseTabModel entries, empty by default, as a BaseConfig.
 */
package com.albevo.sdk.business.business.main.model

import app.music.base.BaseConfig

data class DisguiseTabsModel(
    var tabs: List<DisguiseTabModel> = listOf()
) : BaseConfig()
