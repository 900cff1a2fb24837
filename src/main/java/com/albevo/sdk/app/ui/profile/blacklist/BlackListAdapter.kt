/*
 * Builds blacklist rows for a preloading list. Every view type inflates the same item_black_list
 * layout and wraps it in a BlackListHolder. The LayoutInflater is created from the adapter's
 * context when the first holder is made, and is reused after that.
 */
package com.albevo.sdk.app.ui.profile.blacklist

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.albevo.sdk.app.R
import com.albevo.sdk.app.widget.recycler.PreLoadAdapter
import com.albevo.sdk.app.widget.recyclerview.AbstractBaseRecyclerAdapter
import com.albevo.sdk.business.business.main.model.FansFollowModel

/**
 * 黑名单列表adapter
 *
 */
class BlackListAdapter(context: Context) : PreLoadAdapter<FansFollowModel>(context) {

    private lateinit var inflater: LayoutInflater

    override fun getLayoutResIds(): IntArray = intArrayOf(R.layout.item_black_list)

    override fun onCreateItemViewHolder(parent: ViewGroup?, viewType: Int): AbstractBaseRecyclerAdapter.AbstractViewHolder<FansFollowModel> {
        if (!::inflater.isInitialized) {
            inflater = LayoutInflater.from(context)
        }
        val itemView = inflater.inflate(R.layout.item_black_list, parent, false)
        return BlackListHolder(context, itemView)
    }
}
