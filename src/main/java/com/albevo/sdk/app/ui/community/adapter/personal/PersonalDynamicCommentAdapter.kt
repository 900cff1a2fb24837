/*
 * Adapter for personal dynamic rows. A click navigates to the dynamic detail route, carrying the
 * clicked item's id.
 */
package com.albevo.sdk.app.ui.community.adapter.personal

import android.content.Context
import android.view.View
import com.albevo.sdk.business.business.dynamic.model.PersonalDynamicItemModel
import com.albevo.sdk.widgets.recycler.item.MultiData
import com.lanrenex.widgets.recycler.multi.adapter.MultiAdapter
import com.lanrenex.widgets.recycler.multi.adapter.ViewHolderFactory
import com.lanrenex.base.compass.CompassRequestBuilder

class PersonalDynamicCommentAdapter(context: Context,multiFactory: ViewHolderFactory) : MultiAdapter(context, multiFactory) {
    override fun onItemClick(itemView: View, multiValue: MultiData, position: Int) {
        // The clicked data is cast directly, so every item in this adapter must be a
        // PersonalDynamicItemModel.
        val itemModel: PersonalDynamicItemModel = multiValue as PersonalDynamicItemModel
        // super.onItemClick is not called, so MultiAdapter's own click handling is skipped; the id
        // travels as an int under the key dynamic_id.
        CompassRequestBuilder(itemView.context, "/live/userDynamicDetail")
            .putInt("dynamic_id", itemModel.id)
            .navigate()
    }
}
