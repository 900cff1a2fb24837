/*
 * Builds the KTV tuning sheet from a layout and wires its two controls without a presenter. It
 * reads KaraokSettings from ModuleManager once, which may be absent, seeds the volume bar and the
 * ear-return switch from it, and only then attaches their listeners, so the seeded values fire
 * nothing. A drag on the bar goes straight to MusicManager.volume. A switch toggle is written back
 * to the settings and applied through LiveRoomManager.
 */
package com.albevo.sdk.app.karaok.room.toner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.appcompat.widget.SwitchCompat
import app.live.room.LiveRoomManager
import com.albevo.sdk.app.R
import com.albevo.sdk.app.karaok.settings.KaraokSettings
import com.albevo.sdk.app.uicore.mvp.BottomDialogMVPFragment
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.basic.live.rtc.MusicManager
import com.lanrenex.toolkits.android.ModuleManager

/**
 * The KTV room's tuning sheet: the accompaniment's volume and the singer's ear return, both kept in
 * the KTV settings.
 */
class KaraokeTonerFragment : BottomDialogMVPFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val root = inflater.inflate(R.layout.live_fragment_karaoke_toner, container, false)
        val settings = ModuleManager.getInstance().get(KaraokSettings::class.java)
        val musicVolume = root.findViewById<SeekBar>(R.id.sbMusicVolume)
        // With no KaraokSettings module the bar starts at 100.
        musicVolume.progress = settings?.musicVolume ?: 100
        musicVolume.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress set by code is ignored; only the user's drags change the playing
                // volume.
                if (fromUser) {
                    MusicManager.volume = progress
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        val listenBack = root.findViewById<SwitchCompat>(R.id.swListenBack)
        // With no settings module the switch starts on.
        listenBack.isChecked = settings?.isListenBack ?: true
        listenBack.setOnCheckedChangeListener { _, isChecked ->
            settings?.isListenBack = isChecked
            // Runs even when settings is null, so the ear return still follows the switch though
            // nothing is stored.
            LiveRoomManager.sharedInstance(requireContext()).enableListenBack(isChecked)
        }
        return root
    }

    override fun createPresenters(): Array<MvpPresenter>? = null

    companion object {
        /**
         * JvmStatic lets Java callers write KaraokeTonerFragment.newInstance().
         */
        @JvmStatic
        fun newInstance(): KaraokeTonerFragment = KaraokeTonerFragment()
    }
}
