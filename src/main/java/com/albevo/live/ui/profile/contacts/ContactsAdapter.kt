/*
 * Supplies the adapter for contact rows. Every row inflates the same item layout and is bound by a
 * ContactsHolder, while loading and list handling come from PreLoadAdapter.
 */
package com.albevo.live.ui.profile.contacts

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.albevo.live.R
import com.albevo.live.ui.business.model.BlackListUser
import com.albevo.player.v2.common.list.AbstractBaseRecyclerAdapter
import com.albevo.player.v2.widget.recycler.PreLoadAdapter

class ContactsAdapter(context: Context) : PreLoadAdapter<BlackListUser>(context) {

    override fun getLayoutIds(): IntArray {
        return intArrayOf(R.layout.item_profile_fans)
    }

    private lateinit var inflater: LayoutInflater

    override fun createHolder(parent: ViewGroup, viewType: Int): AbstractBaseRecyclerAdapter.AbstractViewHolder<BlackListUser> {
        // The inflater is created on the first holder request and reused for every later row.
        if (!::inflater.isInitialized) {
            inflater = LayoutInflater.from(context)
        }
        val view = inflater.inflate(
            R.layout.item_profile_fans,
            parent,
            false
        )
        return ContactsHolder(context, view)
    }

}
