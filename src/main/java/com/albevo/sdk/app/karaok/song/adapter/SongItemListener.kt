package com.albevo.sdk.app.karaok.song.adapter

import android.view.View
import com.albevo.sdk.widgets.recycler.item.MultiData

/**
 * Callbacks for song list rows; each one receives the row's model, which may be null, and its
 * adapter position.
 */
interface SongItemListener {
    fun onPlayClicked(multiModel: MultiData?, position: Int)
    fun onDeleteClicked(multiModel: MultiData?, position: Int)
    fun onTopClicked(multiModel: MultiData?, position: Int)
    fun onSwitchClicked(multiModel: MultiData?, position: Int)
    fun onItemClicked(v:View?,multiModel: MultiData?, position: Int)
}
