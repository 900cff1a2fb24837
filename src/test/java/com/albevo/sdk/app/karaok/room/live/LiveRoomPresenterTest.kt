package com.albevo.sdk.app.karaok.room.live

import android.os.Looper
import com.albevo.sdk.app.karaok.KtvTestServer
import com.albevo.sdk.app.karaok.protocol.FreeGiftMode
import com.albevo.sdk.app.karaok.protocol.SelectedSongsListModel
import com.albevo.sdk.basic.utils.AppContext
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Entering a KTV room: the KTV server's room answer fills the shared room state (room, anchor, the
 * user, the seats); a room whose live has ended (10018) is reported as ended.
 */
@RunWith(RobolectricTestRunner::class)
class LiveRoomPresenterTest {
    private val results = CopyOnWriteArrayList<String>()

    private val view = object : LiveRoomView {
        override fun roomError(msg: String?) { results.add("error $msg") }
        override fun onError2(type: Int, throwable: Throwable?) {}
        override fun onRoomInfoLoaded(isFirstEnter: Boolean) { results.add("entered $isFirstEnter") }
        override fun onRoomInfoRefreshed() {}
        override fun onSelectedSongsLoaded(isFirstEnter: Boolean, result: SelectedSongsListModel?) {}
        override fun onSelectedSongsError(throwable: Throwable?) {}
        override fun onKrcSaved() {}
        override fun onKrcSaveError(throwable: Throwable?, songKey: String) {}
        override fun onSongSwitched(result: SelectedSongsListModel?) {}
        override fun onFreeGiftSent(holdControl: Boolean, result: FreeGiftMode?) {}
        override fun onFreeGiftError(id: String, holdControl: Boolean, throwable: Throwable?) {}
        override fun onSongListUpdated(result: SelectedSongsListModel?) {}
        override fun onTokenLoaded(token: String?) {}
        override fun onRoomGiftsLoaded(result: List<FreeGiftMode>?) {}
        override fun onRoomGiftsError(throwable: Throwable?) {}
        override fun liveHaveEnded(ownerRoomID: Int) { results.add("ended $ownerRoomID") }
    }

    @Test
    fun enteringFillsTheRoomStateAndAnEndedLiveIsReported() {
        AppContext.init(RuntimeEnvironment.getApplication())
        VoiceRoomModelSingle.IT.get().fullReset(false)
        var ended = false
        KtvTestServer.use {
            if (ended) """{"code":10018,"message":"直播已结束"}""" else """{"code":0,"data":{
                "currentLiveNum":1,"share":{"title":"t"},
                "userInfo":{"uid":"u9","nickname":"小鱼","role":"audience"},
                "liveInfo":{"roomNum":31,"liveNum":7,"liveName":"周末K歌","background":{},
                  "anchorInfo":{"anchorUid":"a1","nickName":"主播"},
                  "micList":[{"uid":"u5","nickname":"麦一","seat":1},{"uid":"a1","nickname":"主播","seat":0}]}}}"""
        }
        val presenter = LiveRoomPresenter(view)

        presenter.joinRoom(31, null, 1, "home")
        await(1)
        val room = VoiceRoomModelSingle.IT.get()
        assertEquals("entered true", results[0])
        assertTrue(KtvTestServer.requests[0], KtvTestServer.requests[0].startsWith("/Room/joinLiveSession"))
        assertEquals(31, room.roomDetail.guestCount)
        assertEquals(7, room.roomDetail.memberCount)
        assertEquals("a1", room.hostUser.userID)
        assertEquals("小鱼", room.currentUser.userName)
        assertEquals("audience", room.giftQueue.name)
        assertEquals(2, room.seatState.seats.size)
        assertEquals(0, room.seatState.findSeatByUserId("a1").index)

        ended = true
        presenter.joinRoom(32, null, 1, "home")
        await(2)
        assertEquals("ended 32", results[1])
    }

    private fun await(count: Int) {
        for (i in 0 until 1000) {
            if (results.size >= count) return
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
