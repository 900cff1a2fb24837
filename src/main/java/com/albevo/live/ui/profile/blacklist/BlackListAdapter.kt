/*
 * Adapter for blacklist rows. Every view type inflates item_black_list into a BlackListHolder,
 * matching the single layout id returned by getLayoutIds.
 */
package com.albevo.live.ui.profile.blacklist

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.albevo.live.R
import com.albevo.live.ui.business.model.BlackListUser
import com.albevo.player.v2.common.list.AbstractBaseRecyclerAdapter
import com.albevo.player.v2.widget.recycler.PreLoadAdapter

class BlackListAdapter(context: Context) : PreLoadAdapter<BlackListUser>(context) {

    private lateinit var inflater: LayoutInflater

    override fun createHolder(parent: ViewGroup, viewType: Int): AbstractBaseRecyclerAdapter.AbstractViewHolder<BlackListUser> {
        // The inflater is created on the first holder request
        if (!this::inflater.isInitialized) {
            inflater = LayoutInflater.from(context)
        }
        val view = inflater.inflate(R.layout.item_black_list, parent, false)
        // The inflate passes false for attachToRoot because the RecyclerView attaches the row
        // itself. The holder receives the adapter's context.
        return BlackListHolder(context, view)
    }

    /**
     * The one layout that createHolder inflates.
     */
    override fun getLayoutIds(): IntArray {
        return intArrayOf(R.layout.item_black_list)
    }

}
