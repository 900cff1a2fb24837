/*
 * Exercises the shared music controller returned by getInstance, whose state carries over from
 * call to call within the test. With the mic on, playing the current song toggles between pause
 * and play. With the mic off, a new song is only loaded, not started. switchMode returns a new
 * mode value on each call.
 */
package com.albevo.sdk.app.trtc.music

import com.albevo.sdk.basic.live.rtc.RtcContext
import com.albevo.sdk.business.business.live.model.RecyclerItemModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LiveMusicControllerTest {

    /**
     * The title holds the code, which isCurrentId and currentMusic.title are compared against; the
     * URL is a path built from the same code.
     */
    private fun song(code: String) = RecyclerItemModel().apply {
        title = code
        url = "/sdcard/Music/$code.mp3"
        isSelected = true
    }

    @Test
    fun playingTheCurrentSongAgainPausesItAndAMutedMicOnlyLoadsTheNext() {
        com.albevo.sdk.basic.utils.AppContext.init(RuntimeEnvironment.getApplication())
        RtcContext.init(RuntimeEnvironment.getApplication(), 1L, "sign")
        val player = LiveMusicController.getInstance()
        // The mic is turned on first, because the later step shows that with it off a song is
        // loaded but not started.
        player.setMicEnabled(true)

        player.play(song("a1"))
        assertTrue(player.isPlaying && player.isCurrentId("a1"))
        // Playing the song already current pauses it; a third play resumes it.
        player.play(song("a1"))
        assertFalse(player.isPlaying)
        player.play(song("a1"))
        assertTrue(player.isPlaying)

        player.setMicEnabled(false)
        player.play(song("b2"))
        assertEquals("b2", player.currentMusic.title)
        assertFalse(player.isPlaying)

        // List(3) calls switchMode three times in order, and the returned modes must run 2, 1, 0.
        assertEquals(listOf(2, 1, 0), List(3) { player.switchMode() })
    }
}
