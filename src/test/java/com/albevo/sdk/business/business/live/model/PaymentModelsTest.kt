/*
 * Two payment models are checked. WechatOrderModel.fromEntity copies order fields from a
 * Gson-parsed RechargeWechatOrderEntity and turns its nested data object into a WechatPayModel.
 * PayResult reports success only for resultStatus 9000, so any other status or a null map is not
 * success.
 */
package com.albevo.sdk.business.business.live.model

import com.albevo.sdk.business.repository.live.data.RechargeWechatOrderEntity
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PaymentModelsTest {

    @Test
    fun wechatOrderParsedFromJsonBecomesTheOrderModelWithItsPayRequest() {
        val json = """{"sellerId":"m1","gateway":"WeixinMobileApp","channelId":3,"version":"1.0","tradeNo":"T9",
            "data":{"appid":"wx1","partnerid":"p1","prepayid":"pp1","package":"Sign=WXPay","noncestr":"n1",
            "timestamp":"1700000000","sign":"s1"}}"""
        val entity = Gson().fromJson(json, RechargeWechatOrderEntity::class.java)

        val model = WechatOrderModel.fromEntity(entity)

        assertEquals("m1", model.sellerId)
        assertEquals(3, model.channelId)
        assertEquals("T9", model.tradeNo)
        // The pay request is compared as a whole value, so every field, including the JSON key
        // named package, must arrive in constructor order.
        assertEquals(WechatPayModel("wx1", "p1", "pp1", "Sign=WXPay", "n1", "1700000000", "s1"), model.data)
    }

    @Test
    fun alipayResultIsSuccessOnlyForStatus9000() {
        val paid = PayResult(mapOf("resultStatus" to "9000", "result" to "ok", "memo" to "m"))
        assertTrue(paid.isSuccess())
        assertEquals("m", paid.memo)
        assertFalse(PayResult(mapOf("resultStatus" to "6001")).isSuccess())
        assertFalse(PayResult(null).isSuccess())
    }
}
