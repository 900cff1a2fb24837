/*
 * Shows one hobby option: bind writes the model's name to the text view and mirrors its selected
 * flag on both the text and the row container, so both can change look when a hobby is toggled.
 */
package com.albevo.sdk.app.ui.match.adapter.hobby

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.albevo.sdk.app.R
import com.albevo.sdk.business.business.match.model.UserMatchSelectModel
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder

class UserMatchHobbyHolder(mContext: Context, itemView: View) :
    MultiViewHolder<UserMatchSelectModel>(itemView) {
    val context: Context = mContext
    /**
     * Looked up lazily, once per holder; the view ids are the same as in the age row.
     */
    private val rlUserAge by lazy { itemView.findViewById<RelativeLayout>(R.id.rlUserAge) }
    private val tvUserAge by lazy { itemView.findViewById<TextView>(R.id.tvUserAge) }

    override fun bind(userMatchAgeModel: UserMatchSelectModel) {
        tvUserAge.text = userMatchAgeModel.name
        tvUserAge.isSelected = userMatchAgeModel.selected
        rlUserAge.isSelected = userMatchAgeModel.selected
    }
}
