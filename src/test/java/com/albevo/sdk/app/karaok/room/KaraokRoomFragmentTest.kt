package com.albevo.sdk.app.karaok.room

import android.os.Looper
import android.util.Pair
import android.view.View
import app.account.UserSession
import app.login.model.UserProfile
import com.albevo.sdk.app.R
import androidx.fragment.app.FragmentActivity
import com.albevo.sdk.app.karaok.KtvTestServer
import com.albevo.sdk.app.karaok.protocol.SingSongMode
import com.albevo.sdk.app.karaok.protocol.Userinfo
import com.albevo.sdk.app.karaok.room.service.KaraokeSongState
import com.albevo.sdk.app.karaok.song.ui.SongsChoosedCenterActivity
import com.albevo.sdk.app.signature.constants.RoomEventNames
import com.albevo.sdk.basic.utils.AppContext
import com.albevo.sdk.business.business.live.model.LiveFeedItemModel
import com.albevo.sdk.business.business.live.model.PermissionModel
import com.albevo.sdk.business.business.live.model.RoomConfigModel
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import com.lanrenex.base.livemirror.LiveMirror
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The KTV room page: it enters the room and shows its seats; an accepted seat request puts the user
 * on the seat, and the room-wide clear callback empties the seats of the page on screen.
 */
@RunWith(RobolectricTestRunner::class)
class KaraokRoomFragmentTest {

    @Test
    fun seatsFollowTheSeatRequestAndTheClearCallback() {
        AppContext.init(RuntimeEnvironment.getApplication())
        VoiceRoomModelSingle.IT.get().fullReset(false)
        KtvTestServer.use {
            if (it.endsWith("joinLiveSession")) """{"code":0,"data":{"currentLiveNum":1,"share":{"title":"t"},
                "userInfo":{"uid":"u9","nickname":"小鱼","role":"audience"},
                "liveInfo":{"roomNum":31,"liveNum":7,"liveName":"周末K歌","background":{},
                  "anchorInfo":{"anchorUid":"a1","nickName":"主播"},
                  "micList":[{"uid":"a1","nickname":"主播","seat":0},{"uid":"","seat":1}]}}}"""
            else """{"code":0}"""
        }
        val item = LiveFeedItemModel().apply { roomID = 31; ownerRoomID = 31; roomName = "周末K歌" }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = KaraokRoomFragment.newInstance(item)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        await { fragment.getVoiceMicView()!!.data.size == 2 }
        assertTrue(KtvTestServer.requests[0], KtvTestServer.requests[0].startsWith("/Room/joinLiveSession"))

        val idle = fragment.getIdleSeat()!!
        assertEquals(1, idle.index)
        fragment.getSeatController()!!.operateSeatUser("request_seat", fragment.roomId, idle.index, "u9") {
            SeatCallback(fragment, idle).callback()
        }
        await { fragment.getVoiceMicView()!!.findSeatByUserId("u9") != null }
        assertTrue(KtvTestServer.requests.any { it.startsWith("/request_seat live_num=31&seat=1&uid=u9") })
        assertNull(fragment.getIdleSeat())

        KaraokRoomClearCallback.INSTANCE.callback()
        assertNull(fragment.getVoiceMicView()!!.findSeatByUserId("u9"))
        assertNull(fragment.getVoiceMicView()!!.findSeatByUserId("a1"))
    }

    /**
     * The room's events reach the page: the lyric panel's song choice opens the room's chosen songs for
     * a seated user, its free gift goes to the singer, and the engine's speakers light their seats.
     */
    @Test
    fun roomEventsAreHandedOn() {
        AppContext.init(RuntimeEnvironment.getApplication())
        VoiceRoomModelSingle.IT.get().fullReset(false)
        UserSession.AppConfig.profile = UserProfile().apply { uid = "u9"; isLoggedIn = true }
        val config = RoomConfigModel.getInstance()
        config.userId = "u9"
        listOf(config.ownerPermissions, config.managerPermissions, config.memberPermissions, config.guestPermissions)
            .forEach { it.add(PermissionModel("speak", "1")) }
        KtvTestServer.use {
            if (it.endsWith("joinLiveSession")) """{"code":0,"data":{"currentLiveNum":1,"share":{"title":"t"},
                "userInfo":{"uid":"u9","nickname":"小鱼","role":"admin"},
                "liveInfo":{"roomNum":31,"liveNum":31,"liveName":"周末K歌","background":{},
                  "anchorInfo":{"anchorUid":"a1","nickName":"主播"},
                  "micList":[{"uid":"a1","seat":0},{"uid":"u9","seat":1}]}}}"""
            else """{"code":0}"""
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = KaraokRoomFragment.newInstance(LiveFeedItemModel().apply { roomID = 31; ownerRoomID = 31 })
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        await { fragment.getVoiceMicView()!!.data.size == 2 }

        fragment.requireView().findViewById<View>(R.id.iv_choose_song).performClick()
        await { shadowOf(activity).peekNextStartedActivity() != null }
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(SongsChoosedCenterActivity::class.java.name, opened.component?.className)
        assertEquals(31, opened.getIntExtra("liveNum", 0))
        assertEquals("admin", opened.getStringExtra("userRole"))

        KaraokeSongState.singSongMode = SingSongMode(userInfo = Userinfo("a1", "主播", 0, "", "", false))
        LiveMirror.get().post(RoomEventNames.GIVE_FREE_GIFT, "g1")
        await { KtvTestServer.requests.any { it == "/freeGift/sendGift live_num=31&free_gift_id=g1&receive_uid=a1" } }

        val seats = fragment.getVoiceMicView()!!.micParentView
        val glow = (0..1).map { seats.getChildAt(it).findViewById<View>(R.id.seatDiffuse).apply { visibility = View.GONE } }
        LiveMirror.get().post(RoomEventNames.UPDATE_VOLUME_INDICATION, listOf("a1"))
        assertEquals(listOf(View.VISIBLE, View.GONE), glow.map { it.visibility })

        KaraokeSongState.resetSingSongMode()
        config.reset()
        UserSession.AppConfig.profile = null
    }

    private fun await(done: () -> Boolean) {
        for (i in 0 until 1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        assertTrue("timed out", done())
    }
}
