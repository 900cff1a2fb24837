/*
 * Backs a list of media being attached to a community post. mediaList holds the picked items, and
 * an add tile follows them unless the first item is a video. getItemCount and getItemViewType are
 * both derived from mediaList, so code that changes the list must notify the adapter afterwards.
 * onItemMove reorders images as they are dragged, onItemDismiss removes them, and taps go out
 * through MediaCallback. Image and add tiles share one square size taken from the screen width.
 */
package com.albevo.sdk.app.ui.community.adapter.edit

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bilibili.boxing.model.entity.BaseMedia
import com.bilibili.boxing.model.entity.impl.VideoMedia
import com.albevo.sdk.app.R
import com.albevo.sdk.app.ui.community.itemtouch.ItemTouchHelperAdapter
import com.albevo.sdk.app.ui.community.itemtouch.ItemTouchHelperViewHolder
import com.albevo.sdk.app.util.setClickAction
import com.albevo.sdk.basic.utils.AppContext
import com.albevo.sdk.basic.utils.ImageLoader
import com.lanrenex.toolkits.android.DensityUtils
import com.lanrenex.toolkits.java.CollectionUtils
import java.util.Collections
import kotlin.math.min

class EditCommunityMediaAdapter(
    private val context: Context,
    private val callback: MediaCallback
) : ItemTouchHelperAdapter<ItemTouchHelperViewHolder>() {
    private var viewTypeImage = 0
    private val viewTypeVideo = 1
    private val viewTypeAdd = 2
    /**
     * Square tile side is a third of the screen width less 42 dp. For example, on a 1080 px screen
     * at density 3, (1080 - 126) / 3 = 318 px.
     */
    private val itemSize: Int =
        (DensityUtils.getScreenWidth(AppContext.getContext()) - DensityUtils.dpToPx(42f)) / 3
    /**
     * The initial capacity of 9 matches the nine-item cap in getItemCount, but the list itself
     * does not enforce that cap.
     */
    val mediaList: ArrayList<BaseMedia> = ArrayList(9)
    override fun onItemDismiss(position: Int) {
        mediaList.removeAt(position)
        notifyItemRemoved(position)
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        // Only image-to-image moves are accepted, so the add tile and a video never change place;
        // any other move returns false and leaves the list untouched.
        if (getItemViewType(fromPosition) == viewTypeImage && getItemViewType(toPosition) == viewTypeImage) {
            // Adjacent swaps shift the items in between by one. Moving 0 to 2 in [A,B,C] swaps
            // (0,1) and then (1,2), which gives [B,C,A].
            if (fromPosition < toPosition) {
                for (i in fromPosition until toPosition) {
                    Collections.swap(mediaList, i, i + 1)
                }
            } else {
                for (i in fromPosition downTo toPosition + 1) {
                    Collections.swap(mediaList, i, i - 1)
                }
            }
            notifyItemMoved(fromPosition, toPosition)
            return true
        }
        return false
    }

    override fun onBindViewHolder(holder: ItemTouchHelperViewHolder, position: Int) {
        if (holder is EditCommunityAddHolder) {
            holder.itemView.setClickAction {
                callback.onAddClick()
            }
            // The add tile takes the same square size as image tiles so the grid stays even.
            holder.addView.layoutParams.width = itemSize
            holder.addView.layoutParams.height = itemSize
            holder.itemView.requestLayout()
        } else if (holder is EditCommunityImageHolder) {
            val media = mediaList[holder.bindingAdapterPosition]
            holder.image.layoutParams.width = itemSize
            holder.image.layoutParams.height = itemSize
            holder.itemView.requestLayout()
            ImageLoader.loadRoundImage(holder.image, media.path, DensityUtils.dpToPx(6f))
            // The position is read at tap time, so the callback gets the tile's current index
            // after drags or removals.
            holder.itemView.setClickAction {
                callback.onItemClick(holder.bindingAdapterPosition)
            }
            holder.deleteButton.setClickAction {
                callback.onDeleteClick(holder.bindingAdapterPosition)
            }
        } else if (holder is EditCommunityVideoHolder) {
            val media = mediaList[position] as VideoMedia
            // For a 1080 px screen this gives 1080*228/375 = 656 and 1080*171/375 = 492. Landscape
            // video uses 656x492; otherwise the two values are swapped to 492x656.
            var width = DensityUtils.getScreenWidth(context) * 228 / 375
            var height = DensityUtils.getScreenWidth(context) * 171 / 375
            if (media.width > media.height) {
                holder.thumbnail.layoutParams.width = width
                holder.thumbnail.layoutParams.height = height
            } else {
                holder.thumbnail.layoutParams.width = height
                holder.thumbnail.layoutParams.height = width
            }
            holder.itemView.requestLayout()
            ImageLoader.loadRoundImage(holder.thumbnail, media.path, DensityUtils.dpToPx(6f))
            holder.durationView.text = media.duration
            holder.itemView.setClickAction {
                // This position is captured at bind time, unlike the image tile, which reads its
                // position when tapped.
                callback.onItemClick(position)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ItemTouchHelperViewHolder {
        var viewHolder: ItemTouchHelperViewHolder
        if (viewType == viewTypeAdd) {
            val view = LayoutInflater.from(context).inflate(
                R.layout.item_live_community_edit_add,
                parent,
                false
            )
            viewHolder = EditCommunityAddHolder(view)
        } else if (viewType == viewTypeVideo) {
            val view = LayoutInflater.from(context).inflate(
                R.layout.item_live_community_edit_video,
                parent,
                false
            )
            viewHolder = EditCommunityVideoHolder(view)
        } else {
            // Any view type other than add or video inflates the image layout.
            val view: View = LayoutInflater.from(context).inflate(
                R.layout.item_live_community_edit_img,
                parent,
                false
            )
            viewHolder = EditCommunityImageHolder(view)
        }
        return viewHolder
    }

    // A video occupies the only slot; otherwise media plus the add button, at most 9 items.
    override fun getItemCount(): Int {
        return if (CollectionUtils.isNotEmpty(mediaList)) {
            if (mediaList[0] is VideoMedia) {
                1
            } else {
                // Eight images give 9 tiles, including the add tile. Nine images also give 9, so
                // the add tile at position 9 is never shown.
                min(
                    9,
                    CollectionUtils.size(mediaList) + 1
                )
            }
        } else {
            // An empty list yields 1, which is just the add tile.
            min(9, CollectionUtils.size(mediaList) + 1)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The position that equals the list size is the add tile. getItemCount only reaches it
        // while fewer than nine items are held.
        return if (position == CollectionUtils.size(mediaList)) {
            viewTypeAdd
        } else {
            if (mediaList[position] is VideoMedia) {
                viewTypeVideo
            } else {
                viewTypeImage
            }
        }
    }

    /**
     * The positions passed here are adapter positions. These equal mediaList indices because the
     * add tile always comes last.
     */
    interface MediaCallback {
        fun onAddClick()
        fun onDeleteClick(position: Int)
        fun onItemClick(position: Int)
    }
}
