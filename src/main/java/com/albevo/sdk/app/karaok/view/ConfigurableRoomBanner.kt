/*
 * Shows a vertical, reverse-ordered list of item models through an adapter that is built once by
 * setupAdapter. setItems wraps each model in a MultiModel and hands the batch to that adapter.
 * setupAdapter must run first, or setItems has no adapter to fill.
 */
package com.albevo.sdk.app.karaok.view

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.albevo.sdk.app.trtc.room.adapter.UserActivityContentAdapter
import com.albevo.sdk.app.trtc.room.adapter.UserActivityContentHolderFactory
import com.albevo.sdk.business.business.live.model.ItemListModel
import com.albevo.sdk.widgets.recycler.item.MultiModel
import com.lanrenex.toolkits.java.CollectionUtils

class ConfigurableRoomBanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    /**
     * Stays null until setupAdapter runs; once created it is kept across later setupAdapter calls.
     */
    private var adapter: UserActivityContentAdapter? = null

    fun setItems(list: List<ItemListModel?>?) {
        // A null or empty list returns early without touching the adapter, so the rows already
        // shown stay in place.
        list ?: return
        if (CollectionUtils.isNotEmpty(list)) {
            val multiModel = arrayListOf<MultiModel>()
            for (model in list) {
                val mult = MultiModel()
                // Null entries are wrapped too, so the adapter gets one MultiModel per input
                // entry, in the same order.
                mult.data = model
                multiModel.add(mult)
            }
            adapter?.setItems(multiModel)
        }
    }

    /**
     * 初始化适配器
     */
    fun setupAdapter(viewLifecycleOwner: LifecycleOwner, activityType: Int) {
        // A repeat call keeps the first adapter, so a later activityType or lifecycle owner is not
        // applied.
        if (adapter == null) {
            adapter = UserActivityContentAdapter(
                context,
                UserActivityContentHolderFactory(activityType, viewLifecycleOwner)
            )
        }
        setAdapter(adapter)
        // reverseLayout is true, so the first item is drawn at the bottom and the list grows
        // upward.
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true)
    }
}
