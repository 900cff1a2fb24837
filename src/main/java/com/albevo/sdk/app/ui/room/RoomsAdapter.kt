/*
 * Feeds room pages to a ViewPager2. Each position's LiveFeedItemModel picks the fragment type by
 * roomType. Item ids combine the item's hash with salt, so changing salt gives every non-loading
 * page a new id and FragmentStateAdapter builds fresh fragments.
 */
package com.albevo.sdk.app.ui.room

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.albevo.sdk.app.karaok.room.KaraokRoomFragment
import com.albevo.sdk.business.business.live.model.LiveFeedItemModel
import com.albevo.sdk.business.business.live.model.RoomConfigModel
import com.albevo.sdk.widgets.recycler.item.MultiModel
import kotlin.jvm.JvmOverloads

class RoomsAdapter @JvmOverloads constructor(
    data: List<MultiModel>,
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {
    /**
     * Raising salt and then calling updateItems shifts every non-loading id by salt times maxSize.
     * containsItem then rejects the old ids, so their fragments are dropped.
     */
    var salt: Int = 0

    private var items: List<MultiModel>

    /**
     * Positions past the end give null; every other item's data is cast to LiveFeedItemModel.
     */
    private fun getItemModel(position: Int): LiveFeedItemModel? {
        return if (position >= items.size) {
            null
        } else items[position].data as LiveFeedItemModel
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(updateItems: List<MultiModel>) {
        items = updateItems
        notifyDataSetChanged()
    }

    override fun containsItem(itemId: Long): Boolean {
        // the loading page always uses this fixed id
        if (Int.MIN_VALUE.toLong() == itemId) {
            return true
        }
        val maxIndex = items.size - 1
        var index = 0
        while (index <= maxIndex) {
            // Uses the same formula as getItemId, so an id is kept only while an item with that
            // hash is still in the list under the current salt.
            if (items[index].hashCode() + salt.toLong() * RoomConfigModel.getInstance().maxSize == itemId) {
                return true
            }
            index++
        }
        return false
    }

    override fun createFragment(position: Int): Fragment {
        val itemModel = getItemModel(position)
            ?: return Fragment()
        if (itemModel.roomType == 1) {
            return VoiceRoomFragment.newInstance(itemModel)
        } else if (itemModel.roomType == 2) {
            return KaraokRoomFragment.newInstance(itemModel)
        } else if (itemModel.roomType == 3) {
            return AudienceFragment.newInstance(itemModel)
        } else if (itemModel.roomType == 10) {
            return LiveRoomLoadingFragment.newInstance(itemModel)
        }
        return Fragment()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        val itemModel = getItemModel(position)
        if (itemModel != null && itemModel.roomType == 10) {
            return Int.MIN_VALUE.toLong()
        }
        // Example: hashCode 42, salt 2 and maxSize 100 give id 242; with salt 0 the id is just the
        // hash.
        return items[position].hashCode() + salt.toLong() * RoomConfigModel.getInstance().maxSize
    }

    init {
        items = data
    }
}
