/*
 * Drives KaraokeLrcControlView with song state set directly on KaraokeSongState and MusicManager.
 * The test loads a selected song lasting 10000 ms and three lyric lines. It then sets a status,
 * calls onStatusChanged and feeds progress values. After each step it reads the lyric view's
 * current line and the time-left label.
 */
package com.albevo.sdk.app.karaok.view.lrcview

import android.widget.TextView
import com.albevo.sdk.app.R
import com.albevo.sdk.app.karaok.room.music.KaraokeStatus
import com.albevo.sdk.app.karaok.room.service.KaraokeSongState
import com.albevo.sdk.basic.live.rtc.MusicManager
import com.albevo.sdk.basic.live.rtc.entity.SongInfo
import com.albevo.sdk.basic.utils.AppContext
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The lyric panel of the KTV room: once the song starts, the song's lyrics follow its progress and
 * the panel counts down the time left; a song still preparing moves nothing.
 */
@RunWith(RobolectricTestRunner::class)
class KaraokeLrcControlViewTest {

    /**
     * Both holders are shared objects, so the status, the lyrics and the selected song are cleared
     * for the tests that follow.
     */
    @After
    fun tearDown() {
        KaraokeSongState.resetSingSongMode()
        MusicManager.lyrics.clear()
        MusicManager.selectedSong = null
    }

    @Test
    fun theLyricsFollowTheSungSong() {
        AppContext.init(RuntimeEnvironment.getApplication())
        val song = Gson().fromJson("""{"song_id":"s1","song_name":"测试歌","duration":10000}""", SongInfo::class.java)
        MusicManager.selectedSong = song
        MusicManager.lyrics.addAll(listOf("[ti:测试歌]", "[00:01.00]第一句歌词", "[00:05.50]第二句歌词"))
        val panel = KaraokeLrcControlView(RuntimeEnvironment.getApplication())
        val lyrics = panel.findViewById<LrcView>(R.id.lrcView)
        val timeLeft = panel.findViewById<TextView>(R.id.tv_song_duration)

        KaraokeSongState.singSongMode.status = KaraokeStatus.PREPARING
        panel.onStatusChanged()
        panel.updateProgress(6000)
        // While the status is PREPARING, 6000 ms moves no line, so the current line stays at -1.
        assertEquals(-1, lyrics.currentLine)

        KaraokeSongState.singSongMode.songInfo = song
        KaraokeSongState.singSongMode.status = KaraokeStatus.START
        panel.onStatusChanged()
        panel.updateProgress(6000)
        assertEquals(1, lyrics.currentLine)
        assertEquals("0:04", timeLeft.text.toString())
        // Progress may also go backwards: at 2000 ms only the 1000 ms line has started, so the
        // current line falls back to 0.
        panel.updateProgress(2000)
        assertEquals(0, lyrics.currentLine)
    }
}
