/*
 * Supplies RecyclerView rows for FansFollowModel items on top of PreLoadAdapter. It declares one
 * layout resource and builds every row holder from that layout. The LayoutInflater is created on
 * the first holder request and reused after that.
 */
package com.albevo.sdk.app.ui.profile.contacts

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.albevo.sdk.app.R
import com.albevo.sdk.app.widget.recycler.PreLoadAdapter
import com.albevo.sdk.app.widget.recyclerview.AbstractBaseRecyclerAdapter
import com.albevo.sdk.business.business.main.model.FansFollowModel

class ContactsAdapter(context: Context, val type: Int) : PreLoadAdapter<FansFollowModel>(context) {


    private lateinit var inflater: LayoutInflater

    override fun getLayoutResIds(): IntArray {
        return intArrayOf(
            R.layout.item_profile_fans,
        )
    }

    override fun onCreateItemViewHolder(parent: ViewGroup?, viewType: Int): AbstractBaseRecyclerAdapter.AbstractViewHolder<FansFollowModel> {
        if (!this::inflater.isInitialized) {
            inflater = LayoutInflater.from(context)
        }
        // attachToRoot is false, so the parent only supplies layout params and RecyclerView
        // attaches the row itself.
        val itemView = inflater.inflate(R.layout.item_profile_fans, parent, false)
        return ContactsHolder(context, itemView, viewType)
    }
}
