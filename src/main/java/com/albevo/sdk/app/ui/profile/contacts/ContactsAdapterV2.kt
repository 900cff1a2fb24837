/*
 * Builds ContactsHolderV2 rows for FansFollowModel items on SimpleAdapter. Each content holder
 * inflates item_profile_fans and receives the viewType. One LayoutInflater is created on first use
 * and reused for later rows.
 */
package com.albevo.sdk.app.ui.profile.contacts

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.albevo.sdk.app.R
import com.albevo.sdk.business.business.main.model.FansFollowModel
import com.lanrenex.widgets.recycler.single.SimpleAdapter

class ContactsAdapterV2(context: Context, val type: Int) : SimpleAdapter<FansFollowModel, ContactsHolderV2>(context) {

    private lateinit var inflater: LayoutInflater

    override fun createContentViewHolder(parent: ViewGroup, viewType: Int): ContactsHolderV2 {
        if (!this::inflater.isInitialized) {
            inflater = LayoutInflater.from(context)
        }
        val itemView = inflater.inflate(R.layout.item_profile_fans, parent, false)
        return ContactsHolderV2(itemView, viewType)
    }
}
