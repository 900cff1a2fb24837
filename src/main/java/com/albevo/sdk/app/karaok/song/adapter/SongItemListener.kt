/*
 * Callbacks a song row reports to its host for play-next, row, delete, top and choose clicks, each
 * with the row's data and adapter position.
 */
package com.albevo.sdk.app.karaok.song.adapter

import android.view.View
import com.albevo.sdk.widgets.recycler.item.MultiData

interface SongItemListener {
    fun onPlayNextClicked(multiModel: MultiData?, position: Int)
    fun onRowClicked(multiModel: MultiData?, position: Int)
    fun onDeleteClicked(multiModel: MultiData?, position: Int)
    fun onTopClicked(multiModel: MultiData?, position: Int)
    fun onChooseClicked(v:View?,multiModel: MultiData?, position: Int)
}
