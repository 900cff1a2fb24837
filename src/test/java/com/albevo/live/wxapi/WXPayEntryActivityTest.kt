/*
 * Checks that WXPayEntryActivity forwards only PayResp answers to the RECHARGE_WECHAT_RESULT
 * channel of LiveMirror, as true for ERR_OK and false otherwise. An observer registered forever
 * records every posted value. Three responses are sent, the main looper is idled so they are
 * delivered, and the observer is removed at the end.
 */
package com.albevo.live.wxapi

import com.albevo.sdk.app.signature.constants.RoomEventNames
import com.lanrenex.base.livemirror.LiveMirror
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import androidx.lifecycle.Observer

@RunWith(RobolectricTestRunner::class)
class WXPayEntryActivityTest {

    @Test
    fun onlyAPayAnswerReachesTheWalletAndOnlyErrOkCountsAsDone() {
        val heard = mutableListOf<Boolean>()
        val observer = Observer<Boolean> { heard.add(it) }
        LiveMirror.get().observeForever(RoomEventNames.RECHARGE_WECHAT_RESULT, Boolean::class.javaObjectType, observer)
        // The activity is built but never created, so onResp is called directly without going
        // through the lifecycle.
        val screen = Robolectric.buildActivity(WXPayEntryActivity::class.java).get()

        // This is a SendAuth response, so even with ERR_OK it posts nothing. That is why three
        // calls yield only two recorded values.
        screen.onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK })
        screen.onResp(PayResp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL })
        screen.onResp(PayResp().apply { errCode = BaseResp.ErrCode.ERR_OK })
        shadowOf(Looper.getMainLooper()).idle()

        // The values arrive in send order: false from the cancelled payment, then true from the
        // successful one.
        assertEquals(listOf(false, true), heard)
        LiveMirror.get().removeObserver(RoomEventNames.RECHARGE_WECHAT_RESULT, observer)
    }
}
