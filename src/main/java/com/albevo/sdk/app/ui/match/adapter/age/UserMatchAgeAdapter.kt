/*
 * Marks a tapped age row selected, redraws just that row, and posts the tapped position through
 * LiveMirror under an age-dialog key.
 */
package com.albevo.sdk.app.ui.match.adapter.age

import android.content.Context
import android.view.View
import com.albevo.sdk.business.business.match.model.UserMatchSelectModel
import com.albevo.sdk.widgets.recycler.item.MultiData
import com.lanrenex.widgets.recycler.multi.adapter.MultiAdapter
import com.lanrenex.widgets.recycler.multi.adapter.ViewHolderFactory
import com.lanrenex.base.livemirror.LiveMirror

class UserMatchAgeAdapter(context: Context, multiFactory: ViewHolderFactory) :
    MultiAdapter(context, multiFactory) {
    override fun onItemClick(view: View?, multiValue: MultiData, position: Int) {
        if (multiValue is UserMatchSelectModel) {
            multiValue.selected = true
            notifyItemChanged(position)
        }
        // This sits outside the type check, so every tap posts its position, whatever MultiData
        // type the row holds.
        LiveMirror.getInstance().post("liveUserMatchSelectAgeDialog", position)
    }
}
