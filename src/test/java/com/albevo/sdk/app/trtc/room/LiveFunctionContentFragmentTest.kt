package com.albevo.sdk.app.trtc.room

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.albevo.sdk.app.karaok.KtvTestServer
import com.albevo.sdk.basic.live.rtc.RtcContext
import com.albevo.sdk.basic.utils.AppContext
import com.albevo.sdk.business.business.live.model.PermissionModel
import com.albevo.sdk.business.business.live.model.SeatModel
import com.albevo.sdk.business.business.live.model.protocol.ProtocolUserModel
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle
import com.lanrenex.base.livemirror.LiveMirror
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The voice room's panel: a manager's seat actions go to the server, and only a kick takes the
 * user off the seat (the room hears "kickOut").
 */
@RunWith(RobolectricTestRunner::class)
class LiveFunctionContentFragmentTest {

    @Test
    fun aKickTakesTheSeatsUserOffWhileEnablingMessagesDoesNot() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app)
        RtcContext.init(app, 1L, "sign")
        VoiceRoomModelSingle.IT.get().fullReset(false)
        KtvTestServer.use { """{"code":0}""" }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = LiveFunctionContentFragment.newInstance(1, LiveFunctionContentFragment.CONTENT_TYPE_VIDEO)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        fragment.onRequestFailed(31, "语音房")
        val kicked = mutableListOf<SeatModel>()
        LiveMirror.getInstance().observe(activity, "kickOut", SeatModel::class.java) { kicked.add(it) }

        val seat = SeatModel().apply { index = 2; protocolUserModel = ProtocolUserModel().apply { userID = "u9" } }
        fragment.onSeatPermissionClicked(seat, PermissionModel("允许发言", "enable_msg"))
        await { KtvTestServer.requests.size == 1 }
        fragment.onSeatPermissionClicked(seat, PermissionModel("踢出房间", "kick_out"))
        await { kicked.isNotEmpty() }

        assertEquals(listOf("enable_msg", "kick_out"), KtvTestServer.requests.map { it.substringBefore(' ').trimStart('/') })
        assertEquals(listOf(seat), kicked)
    }

    private fun await(done: () -> Boolean) {
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }
}
