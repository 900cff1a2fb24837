/*
 * Builds a PublicScreenView inside a set-up activity and feeds it room chat through the global
 * dispatcher. The item count of its message list is taken as a baseline. The room singleton's
 * screen flag is then switched on and off around two dispatches of the same message type. After
 * each dispatch the count is compared with the baseline.
 */
package com.albevo.sdk.app.karaok.view

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.albevo.sdk.app.R
import com.albevo.sdk.basic.live.dispatcher.LiveMsgDispatcher
import com.albevo.sdk.basic.live.model.base.RoomModels
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The KTV room's public screen: room chat from the IM reaches the screen while the room's screen is
 * open, and is dropped while it is closed.
 */
@RunWith(RobolectricTestRunner::class)
class PublicScreenViewTest {

    @Test
    fun roomChatShowsOnlyWhileTheScreenIsOpen() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val room = VoiceRoomModelSingle.IT.get()
        // The chat builder lives on the shared room singleton, so it is reset before the view
        // reads from it.
        room.chatMessageBuilder.reset()
        val screen = PublicScreenView(activity)
        activity.setContentView(screen)
        screen.initData(900, 0)
        // The view is attached and initialised before it is bound to the activity's lifecycle, and
        // all of this happens before any message is sent.
        screen.bindLifecycle(activity)
        val list = screen.findViewById<RecyclerView>(R.id.msgList)
        // Counts the items already present, so that only the two dispatches are measured.
        val before = list.adapter!!.itemCount

        room.roomUserState.isScreenEnabled = true
        LiveMsgDispatcher.dispatchGlobal("001", """{"text":"大家好"}""", RoomModels.UserInfo())
        assertEquals(before + 1, list.adapter!!.itemCount)

        room.roomUserState.isScreenEnabled = false
        LiveMsgDispatcher.dispatchGlobal("001", """{"text":"还有人吗"}""", RoomModels.UserInfo())
        // The first message showed up without any looper being idled, so an unchanged count here
        // means the second message was dropped.
        assertEquals(before + 1, list.adapter!!.itemCount)
    }
}
