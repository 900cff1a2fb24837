/*
 * Lists disguises for one tab and tracks one selected position and one used position, which
 * DisguiseHolder reads when binding. Tapping an item toggles the selection, redraws the affected
 * rows and restyles the apply button that is passed in from outside.
 */
package com.albevo.sdk.app.ui.profile.decorate

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.albevo.sdk.app.R
import com.albevo.sdk.basic.utils.AppContext
import com.albevo.sdk.business.business.main.model.DisguiseModel
import com.lanrenex.widgets.recycler.single.SimpleAdapter
import com.lanrenex.toolkits.android.DensityUtils
import app.toolkit.android.ui.drawable.DrawableCreator.ShapeBuilder

class DisguiseAdapter(context: Context, private val tvApply: TextView, private val tabId: Int) :
    SimpleAdapter<DisguiseModel, DisguiseHolder>(context) {
    /**
     * position of selected item.
     */
    var selectedPos = -1

    /**
     * position of used item.
     */
    var usedPos = -1

    override fun createContentViewHolder(parent: ViewGroup, viewType: Int): DisguiseHolder {
        return DisguiseHolder(
            LayoutInflater.from(context).inflate(R.layout.item_pendant_avatr, parent, false),
            tabId,
            this
        )
    }


    override fun onItemClick(view: View?, item: DisguiseModel?, position: Int) {
        val selectPosition = selectedPos
        // A different item was tapped, so both the new row and the previously selected row are
        // redrawn and only one shows the selection mark.
        if (selectPosition != position) {
            notifyItemChanged(position)
            notifyItemChanged(selectPosition)
            selectedPos = position
            // Selecting the used item offers the unused_decorate text; any other item offers
            // used_decorate.
            tvApply.text = AppContext
                .getInstance()
                .getString(
                    if (position == usedPos) R.string.unused_decorate else R.string.used_decorate
                )
            updateButton(item?.status, true)
        } else {
            // Tapping the selected item again clears the selection and disables the button with
            // the status-1 color.
            selectedPos = -1
            notifyItemChanged(position)
            updateButton(1, false)
        }
    }

    /**
     * Rebuilds the button background with 28dp corners. Status 1 picks the #80000000 fill, and any
     * other status or null picks #d9000000.
     */
    private fun updateButton(status: Int?, enable: Boolean) {
        tvApply.background = ShapeBuilder(0)
            .cornerRadii(
                DensityUtils.dp2px(28F).toFloat(),
                DensityUtils.dp2px(28F).toFloat(),
                DensityUtils.dp2px(28F).toFloat(),
                DensityUtils.dp2px(28F).toFloat()
            )
            .solidColor(
                if (status == 1)
                    Color.parseColor("#80000000")
                else
                    Color.parseColor("#d9000000")
            )
            .build()
        tvApply.isEnabled = enable
    }
}
