/*
 * Wraps a list of visitor entries in a BaseConfig subclass and prints them through its own
 * toString.
 */
package com.albevo.sdk.business.business.user.model

import app.music.base.BaseConfig

data class VisitorListModel(
    var datas: List<VisitorModel>
) : BaseConfig() {


    override fun toString(): String {
        return "VisitorsListModel(datas=$datas)"
    }
}
