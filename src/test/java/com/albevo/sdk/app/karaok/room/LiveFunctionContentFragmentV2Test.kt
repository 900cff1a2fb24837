package com.albevo.sdk.app.karaok.room

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.stats.RoomServiceManager
import com.albevo.sdk.app.R
import com.albevo.sdk.app.karaok.KtvTestServer
import com.albevo.sdk.basic.live.dispatcher.LiveMsgDispatcher
import com.albevo.sdk.basic.live.model.base.RoomModels
import com.albevo.sdk.basic.utils.AppContext
import com.albevo.sdk.business.business.live.model.LiveFeedItemModel
import com.albevo.sdk.business.business.model.msg.TextMsgModel
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle
import com.lanrenex.base.livemirror.LiveMirror
import com.lanrenex.widgets.recycler.multi.adapter.MultiAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The KTV room's bottom panel: a chat message typed in the room goes to the room's IM group and onto
 * its public screen; once the room turns the user's messages off, the next one is refused.
 */
@RunWith(RobolectricTestRunner::class)
class LiveFunctionContentFragmentV2Test {

    @Test
    fun chatGoesToTheRoomUntilTheUsersMessagesAreTurnedOff() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app)
        VoiceRoomModelSingle.IT.get().fullReset(true)
        RoomServiceManager.getInstance().login(0, "u9", "sig") { _, _ -> }
        RoomServiceManager.getInstance().enterRoom("31", false) { _, _ -> }
        KtvTestServer.use {
            if (it.endsWith("joinLiveSession")) """{"code":0,"data":{"currentLiveNum":1,"share":{"title":"t"},
                "userInfo":{"uid":"u9","nickname":"小鱼","role":"audience","isCertificate":1,"hasMobile":1,"disableMsg":0},
                "liveInfo":{"roomNum":31,"liveNum":7,"liveName":"周末K歌","enableScreen":1,"background":{},
                  "anchorInfo":{"anchorUid":"a1","nickName":"主播"},"micList":[{"uid":"a1","seat":0}]}}}"""
            else """{"code":0}"""
        }
        val item = LiveFeedItemModel().apply { roomID = 31; ownerRoomID = 31; roomName = "周末K歌" }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val room = KaraokRoomFragment.newInstance(item)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, room).commitNow()
        await { room.getPanel()?.roomId == 7 }
        val screen = room.getPanel()!!.requireView().findViewById<RecyclerView>(R.id.msgList)

        LiveMirror.get().post("liveTextMsgSend", "大家好")
        await { texts(screen).contains("大家好") }

        LiveMsgDispatcher.dispatchGlobal("006", """{"avatar":"","level":"1","nickname":"小鱼","uid":"u9"}""", RoomModels.UserInfo())
        LiveMirror.get().post("liveTextMsgSend", "还在吗")
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(texts(screen).contains("还在吗"))
        assertEquals(app.getString(R.string.msg_disable_tips), ShadowToast.getTextOfLatestToast())
    }

    private fun texts(screen: RecyclerView): List<String> =
        (screen.adapter as MultiAdapter).items.mapNotNull { (it.data as? TextMsgModel)?.msg }

    private fun await(done: () -> Boolean) {
        for (i in 0 until 1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        assertTrue("timed out", done())
    }
}
