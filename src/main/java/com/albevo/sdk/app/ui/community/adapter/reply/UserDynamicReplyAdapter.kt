/*
 * Multi-type list adapter that takes its view holders from the given factory and ignores row-level
 * item clicks; the reply holders attach their own listeners.
 */
package com.albevo.sdk.app.ui.community.adapter.reply

import android.content.Context
import android.view.View
import com.albevo.sdk.widgets.recycler.item.MultiData
import com.lanrenex.widgets.recycler.multi.adapter.MultiAdapter
import com.lanrenex.widgets.recycler.multi.adapter.ViewHolderFactory

class UserDynamicReplyAdapter : MultiAdapter {
    constructor(context: Context, multiFactory: ViewHolderFactory): super(context, multiFactory) {
    }


    override fun onItemClick(view: View?, multiData: MultiData, position: Int) {}
}
