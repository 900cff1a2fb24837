package com.albevo.sdk.business.business.dynamic.model

/**
 * 动态曝光模型
 */
data class ExposeRecord(
    var position: Int = 0,
    var visible: Boolean = false,
    var timeStamp: Long = 0
){
    /**
     * Output is labelled DynamicItemExposeModel rather than ExposeRecord, and visible as oriStatus.
     */
    override fun toString(): String {
        return "DynamicItemExposeModel(position=$position, oriStatus=$visible, timeStamp=$timeStamp)"
    }
}
