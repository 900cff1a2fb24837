/*
 * Sends events from the song holders to an optional SongItemListener. Whole-row clicks go to
 * onRowClicked. Button clicks that come through dispatchItemEvent are sorted by the clicked view's
 * id. With a null listener, only the base adapter's handling runs.
 */
package com.albevo.sdk.app.karaok.song.adapter

import android.content.Context
import android.view.View
import com.albevo.sdk.app.R
import com.albevo.sdk.widgets.recycler.item.MultiData
import com.lanrenex.widgets.recycler.multi.adapter.MultiAdapter
import com.lanrenex.widgets.recycler.multi.adapter.ViewHolderFactory

class SongListAdapter(
    context: Context,
    val listener: SongItemListener?,
    viewHolderFactory: ViewHolderFactory?
) :
    MultiAdapter(context, viewHolderFactory) {

    override fun onItemClick(view: View?, data: MultiData?, position: Int) {
        // The base handling runs before the listener is told, so both see the same click.
        super.onItemClick(view, data, position)
        listener?.onRowClicked(data, position)
    }

    override fun dispatchItemEvent(view: View?, data: MultiData?, position: Int) {
        super.dispatchItemEvent(view, data, position)
        // A null view or an id with no branch is ignored. Only onChooseClicked also receives the
        // view itself.
        when (view?.id) {
            R.id.tvSongDel -> listener?.onDeleteClicked(data, position)
            R.id.tvSongTop -> listener?.onTopClicked(data, position)
            R.id.tvPlayNext -> listener?.onPlayNextClicked(data, position)
            R.id.tvSongChoosed -> listener?.onChooseClicked(view, data, position)
        }

    }

}
