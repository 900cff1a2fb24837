/*
 * Converts a repository recharge entry into a mutable model, replacing null text fields with
 * fallback values. The selection flag is the only field not taken from the entity; it starts false
 * for the caller to toggle.
 */
package com.albevo.sdk.business.business.live.model

import com.albevo.sdk.business.repository.live.data.RechargeListEntity
import kotlin.jvm.JvmStatic

data class DiamondRechargeModel(var diamondId: String = "",
                                var diamondName: String = "",
                                var diamondNum: String = "",
                                var diamondPic: String = "",
                                var unit: String = "",
                                var value: String = "",
                                var firstRechargeId: Int = 0,
                                var isSelected: Boolean = false) {

    companion object Factory {
        @JvmStatic
        fun fromEntity(recharge: RechargeListEntity.RechargeEntity): DiamondRechargeModel {
            return DiamondRechargeModel().apply {
                // diamondId is copied without a fallback, unlike the nullable text fields below.
                diamondId = recharge.diamondId
                diamondName = recharge.diamondName ?: ""
                // The count and the unit fall back to "0", while the name, picture and value fall
                // back to an empty string.
                diamondNum = recharge.diamondNum ?: "0"
                diamondPic = recharge.diamondPic ?: ""
                unit = recharge.unit ?: "0"
                value = recharge.value ?: ""
                firstRechargeId = recharge.firstRechargeId
            }
        }
    }

    override fun toString(): String {
        // The output is labelled RechargeModel rather than with the class name.
        return "RechargeModel(diamondId=$diamondId, diamondName=$diamondName, diamondNum=$diamondNum, diamondPic=$diamondPic, unit=$unit, value=$value, firstRechargeId=$firstRechargeId, isSelected=$isSelected)"
    }
}
