package com.albevo.sdk.business.business.dynamic.model

/**
 * 动态曝光模型
 */
data class ExposeRecord(
    var position: Int = 0,
    var oriStatus: Boolean = false,
    var timeStamp: Long = 0
){
    /**
     * Output is labelled DynamicItemExposeModel rather than ExposeRecord.
     */
    override fun toString(): String {
        return "DynamicItemExposeModel(position=$position, oriStatus=$oriStatus, timeStamp=$timeStamp)"
    }
}
