/*
 * VoiceMicView is given three seats, and each seat child shows its user's heart text only while
 * the room-wide heart flag in the VoiceRoomModelSingle singleton is on. Taps reach the listener
 * with the seat model and its position. The flag is read when seats are bound, so a change shows
 * only after setData or refreshAllItems. findSeatByUserId looks up a bound seat by its user.
 */
package com.albevo.sdk.app.view.voice

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.albevo.sdk.app.R
import com.albevo.sdk.business.business.live.model.SeatModel
import com.albevo.sdk.business.business.live.model.protocol.ProtocolUserModel
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VoiceMicViewTest {

    /**
     * Builds a seat whose user has the heart text -3. A negative value shows that the text is
     * displayed exactly as given.
     */
    private fun seat(index: Int, uid: String) = SeatModel().apply {
        this.index = index
        protocolUserModel = ProtocolUserModel().apply { userID = uid; heart = "-3" }
    }

    @Test
    fun seatsShowTheirHeartsOnlyWhileTheRoomHasHeartsOpenAndATapNamesTheSeat() {
        com.albevo.sdk.basic.utils.AppContext.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val micView = VoiceMicView(activity)
        val taps = mutableListOf<String>()
        micView.setOnSeatItemClick(object : VoiceMicView.OnSeatItemClickListener {
            override fun onSeatItemClick(view: View?, seatModel: SeatModel?, position: Int) {
                taps.add("${seatModel?.protocolUserModel?.userID}@$position")
            }
        })
        // Reads the heart label inside the i-th child, so child i stands for seat i.
        val heart = { i: Int -> micView.getChildAt(i).findViewById<TextView>(R.id.seatHeart) }

        VoiceRoomModelSingle.IT.get().roomUserState.isHeartOpen = true
        // The seats are bound while hearts are on, so seat 1's label is visible and shows -3
        // unchanged.
        micView.setData(listOf(seat(0, "host"), seat(1, "u1"), seat(2, "u2")))
        assertEquals(View.VISIBLE, heart(1).visibility)
        assertEquals("-3", heart(1).text.toString())

        VoiceRoomModelSingle.IT.get().roomUserState.isHeartOpen = false
        // Turning the flag off changes nothing on screen until this re-bind, after which the label
        // is GONE.
        micView.refreshAllItems()
        assertEquals(View.GONE, heart(1).visibility)

        micView.getChildAt(2).performClick()
        // The view has more seat children than the three bound seats. Tapping child 5, which holds
        // no seat data, adds no entry, while child 2 records u2@2.
        micView.getChildAt(5).performClick()
        assertEquals(listOf("u2@2"), taps)
        // The lookup returns the bound seat model, here index 1 for u1.
        assertEquals(1, micView.findSeatByUserId("u1")?.index)
    }
}
