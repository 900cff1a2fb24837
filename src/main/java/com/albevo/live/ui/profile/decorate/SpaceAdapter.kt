package com.albevo.live.ui.profile.decorate

import androidx.recyclerview.widget.RecyclerView
import com.albevo.live.R
import com.albevo.live.ui.view.SimpleAdapter
import com.albevo.live.ui.view.SimpleHolder

/**
 * Each row is a fixed-size blank box; the string data is never drawn.
 */
class SpaceAdapter(private val width: Int, private val height: Int) : SimpleAdapter<String>() {

    override fun onHolderCreated(holder: SimpleHolder) {
        super.onHolderCreated(holder)
        // The size is set on every new holder, replacing whatever the layout file declares.
        holder.itemView.layoutParams = RecyclerView.LayoutParams(width, height)
    }

    override fun getLayoutId(): Int {
        return R.layout.item_space
    }

    override fun onBindItem(holder: SimpleHolder, data: String, position: Int) {

    }
}
