/*
 * Inflates the song row layouts for a multi-type recycler list and pairs each with its holder. The
 * view type comes from the multi type set on each row model; for example, buildItemList sets
 * COMMON_TYPE, which lands here as SongCommonHolder. The userRole given to the factory goes to the
 * selected and singing holders, where it controls which actions appear.
 */
package com.albevo.sdk.app.karaok.song.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.albevo.sdk.app.R
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder
import com.lanrenex.widgets.recycler.multi.adapter.ViewHolderFactory

class SongViewHolderFactory(val userRole: String = "") : ViewHolderFactory {
    override fun createViewHolder(context: Context, viewGroup: ViewGroup, viewType: Int): MultiViewHolder<*> {
        return when (viewType) {
            COMMON_TYPE -> {
                val itemView =
                    LayoutInflater.from(context).inflate(R.layout.live_karaok_item_song_common_layout, viewGroup, false)
                SongCommonHolder(itemView)
            }
            SELECTED_TYPE -> {
                val itemView =
                    LayoutInflater.from(context).inflate(R.layout.live_karaok_item_song_choosed_layout, viewGroup, false)
                SongSelectedHolder(itemView, userRole)
            }
            SINGING_TYPE -> {
                val itemView =
                    LayoutInflater.from(context).inflate(
                        R.layout.live_karaok_item_song_singing_layout,
                        viewGroup,
                        false
                    )
                SongSingingHolder(itemView, userRole)
            }
            else -> {
                // A row model whose multi type is not one of the three constants fails here as
                // soon as its holder is created.
                throw  UnsupportedOperationException("not support $viewType")
            }
        }


    }

    /**
     * These values must match the multi types set on the row models; changing one here without
     * changing the setters breaks holder lookup.
     */
    companion object {
        const val COMMON_TYPE = 1
        const val SELECTED_TYPE = 2
        const val SINGING_TYPE = 3
    }

}
