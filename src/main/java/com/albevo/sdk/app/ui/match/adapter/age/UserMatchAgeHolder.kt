/*
 * Shows one age option: bind copies the model's name into the text view and its selected flag onto
 * the row container, so a redraw after the adapter changes the flag shows the new state.
 */
package com.albevo.sdk.app.ui.match.adapter.age

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.albevo.sdk.app.R
import com.albevo.sdk.business.business.match.model.UserMatchSelectModel
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder

class UserMatchAgeHolder(mContext: Context, itemView: View) :
    MultiViewHolder<UserMatchSelectModel>(itemView) {
    val context: Context = mContext
    /**
     * Lazy, so each lookup runs once, on first bind, and is reused when the holder is recycled.
     */
    private val rlUserAge by lazy { itemView.findViewById<RelativeLayout>(R.id.rlUserAge) }
    private val tvUserAge by lazy { itemView.findViewById<TextView>(R.id.tvUserAge) }

    override fun bind(userMatchAgeModel: UserMatchSelectModel) {
        tvUserAge.text = userMatchAgeModel.name
        rlUserAge.isSelected = userMatchAgeModel.selected
    }
}
