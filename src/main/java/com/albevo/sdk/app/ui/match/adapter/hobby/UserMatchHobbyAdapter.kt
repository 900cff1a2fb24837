/*
 * Toggles a tapped hobby row's selected flag, redraws that row and posts its position through
 * LiveMirror under a hobby-dialog key, so several hobbies can be on at once.
 */
package com.albevo.sdk.app.ui.match.adapter.hobby

import android.content.Context
import android.view.View
import com.albevo.sdk.business.business.match.model.UserMatchSelectModel
import com.albevo.sdk.widgets.recycler.item.MultiData
import com.lanrenex.widgets.recycler.multi.adapter.MultiAdapter
import com.lanrenex.widgets.recycler.multi.adapter.ViewHolderFactory
import com.lanrenex.base.livemirror.LiveMirror

class UserMatchHobbyAdapter(context: Context, multiFactory: ViewHolderFactory) :
    MultiAdapter(context, multiFactory) {
    override fun onItemClick(view: View?, multiValue: MultiData, position: Int) {
        if (multiValue is UserMatchSelectModel) {
            multiValue.selected = !multiValue.selected
            notifyItemChanged(position)
            // Unlike the age adapter, the post happens only for UserMatchSelectModel rows.
            LiveMirror.getInstance().post("liveUserMatchSelectHobbyDialog", position)
        }
    }
}
