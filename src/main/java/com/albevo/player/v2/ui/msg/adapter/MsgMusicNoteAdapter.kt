/*
 * Extends a multi-type list adapter so that clicks on music-note items reach a listener after the
 * base click handling has run. The adapter holds the listener through a weak reference, so it does
 * not keep the listener alive; after the listener is collected, clicks are ignored.
 */
package com.albevo.player.v2.ui.msg.adapter

import android.content.Context
import android.view.View
import com.albevo.player.v2.business.msg.model.MsgMusicNoteItem
import com.albevo.sdk.widgets.recycler.item.MultiData
import com.lanrenex.widgets.recycler.multi.adapter.MultiAdapter
import com.lanrenex.widgets.recycler.multi.adapter.ViewHolderFactory
import java.lang.ref.WeakReference

class MsgMusicNoteAdapter(
    context: Context?,
    listener: MusicNoteListener?,
    multiFactory: ViewHolderFactory,
) : MultiAdapter(context, multiFactory) {

    /**
     * Setting this to null also stops clicks from being forwarded.
     */
    var listenerRef: WeakReference<MusicNoteListener>? = WeakReference(listener)

    /**
 * onItemClick
 *
 * @param view     The view
 * @param data     The multi data
 * @param position The position
 */
    override fun onItemClick(view: View?, data: MultiData?, position: Int) {
        super.onItemClick(view, data, position)
        // Clicks on any other item type are handled only by the base adapter.
        if (data is MsgMusicNoteItem) {
            listenerRef?.get()?.onMusicNoteClick(data)
        }
    }

    interface MusicNoteListener {
        fun onMusicNoteClick(item: MsgMusicNoteItem)
    }

}
