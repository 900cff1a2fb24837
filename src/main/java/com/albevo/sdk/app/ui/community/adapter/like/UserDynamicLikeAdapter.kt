/*
 * Feeds the like list through the shared multi-type adapter, with rows built by whatever holder
 * factory the caller passes in.
 */
package com.albevo.sdk.app.ui.community.adapter.like

import android.content.Context
import android.view.View
import com.albevo.sdk.widgets.recycler.item.MultiData
import com.lanrenex.widgets.recycler.multi.adapter.MultiAdapter
import com.lanrenex.widgets.recycler.multi.adapter.ViewHolderFactory

class UserDynamicLikeAdapter(context: Context, multiFactory: ViewHolderFactory): MultiAdapter(context, multiFactory) {
    override fun onItemClick(view: View?, multiValue: MultiData, position: Int) {

    }
}
