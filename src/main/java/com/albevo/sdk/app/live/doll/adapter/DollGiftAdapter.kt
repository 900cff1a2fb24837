/*
 * Adapter for the claw result list: each row inflates item_doll_gift without attaching it to the
 * parent and wraps it in a DollGiftHolder, which binds one DollGiftModel.
 */
package com.albevo.sdk.app.live.doll.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.albevo.sdk.app.R
import com.albevo.sdk.business.business.live.model.DollGiftModel
import com.lanrenex.widgets.recycler.single.SimpleAdapter

class DollGiftAdapter(context: Context?) : SimpleAdapter<DollGiftModel, DollGiftHolder>(context) {
    override fun createContentViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): DollGiftHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_doll_gift, viewGroup, false)
        return DollGiftHolder(view)
    }
}
