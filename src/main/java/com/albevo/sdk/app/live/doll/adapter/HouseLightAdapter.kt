/*
 * Adapter for the house-light list: each row inflates item_house_light without attaching it to the
 * parent and is bound by a HouseLightHolder, one HouseLightModel per row.
 */
package com.albevo.sdk.app.live.doll.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.albevo.sdk.app.R
import com.albevo.sdk.business.business.live.model.HouseLightModel
import com.lanrenex.widgets.recycler.single.SimpleAdapter

class HouseLightAdapter(context: Context?) : SimpleAdapter<HouseLightModel, HouseLightHolder>(context) {
    override fun createContentViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): HouseLightHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_house_light, viewGroup, false)
        return HouseLightHolder(view)
    }
}
