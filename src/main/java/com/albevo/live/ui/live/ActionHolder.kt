/*
 * Binds a LiveActionModel to a list row by setting its icon resource and title text; the two views
 * are looked up lazily on the first bind and reused after that.
 */
package com.albevo.live.ui.live

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.albevo.live.R
import com.albevo.sdk.business.business.main.model.LiveActionModel
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder

class ActionHolder(view: View) : MultiViewHolder<LiveActionModel>(view) {

    private val iconView: ImageView by lazy { findView<ImageView>(R.id.ivActionIcon) }
    private val textView: TextView by lazy { findView<TextView>(R.id.ivActionText) }

    override fun bind(data: LiveActionModel) {
        iconView.setImageResource(data.iconRes)
        textView.text = data.title
    }
}
