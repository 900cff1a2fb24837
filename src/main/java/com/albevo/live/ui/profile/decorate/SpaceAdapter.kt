/*
 * Adapter whose rows are empty spacers: every holder gets fixed width and height layout params,
 * and the String items are never shown.
 */
package com.albevo.live.ui.profile.decorate

import androidx.recyclerview.widget.RecyclerView
import com.albevo.live.R
import com.albevo.sdk.app.widget.adapter.SimpleAdapter
import com.albevo.sdk.app.widget.adapter.SimpleHolder

class SpaceAdapter(private val width: Int, private val height: Int) : SimpleAdapter<String>() {

    override fun onViewHolderCreated(holder: SimpleHolder) {
        super.onViewHolderCreated(holder)
        holder.itemView.layoutParams = RecyclerView.LayoutParams(width, height)
    }

    override fun getLayoutId(): Int {
        return R.layout.item_space
    }

    /**
     * Nothing is bound here; each row's size comes from onViewHolderCreated.
     */
    override fun bindItem(holder: SimpleHolder, data: String, position: Int) {

    }
}
