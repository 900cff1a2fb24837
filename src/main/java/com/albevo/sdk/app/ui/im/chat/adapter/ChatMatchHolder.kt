/*
 * Fills one chat-list row for a match partner with the avatar, a one-line description, the match
 * percentage and rounded backgrounds for the percentage strip and the tip label. Each bind call
 * reads all content from the item's matchUserInfo and rebuilds both backgrounds.
 */
package com.albevo.sdk.app.ui.im.chat.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.albevo.sdk.app.R
import com.albevo.sdk.app.util.toDp
import com.albevo.sdk.basic.utils.ImageLoader
import app.toolkit.android.ui.drawable.DrawableCreator.ShapeBuilder

class ChatMatchHolder(itemView: View, chatAdapter: ChatAdapter?) :
    BaseChatHolder(itemView, chatAdapter) {
    private val tipView: TextView = itemView.findViewById(R.id.tvTip)
    private val descView: TextView = itemView.findViewById(R.id.tvDesc)
    private val percentView: TextView = itemView.findViewById(R.id.tvPercent)
    var avatarView: ImageView = itemView.findViewById(R.id.ivAvatar)
    var percentLayout: LinearLayout = itemView.findViewById(R.id.llPercent)

    override fun bind(chatModel: ChatItem, position: Int) {
        ImageLoader.loadImage(avatarView, chatModel.matchUserInfo.avatar)
        // An empty age adds nothing, so the text runs straight from gender to city.
        val age =
            if (chatModel.matchUserInfo.age == "") "" else chatModel.matchUserInfo.age.toString()
        // A non-empty city gets a full-width comma and 在 in front, so "Paris" becomes "，在Paris".
        // An empty city drops the whole suffix.
        val city =
            if (chatModel.matchUserInfo.city == "") "" else "，在${chatModel.matchUserInfo.city}"
        // The parts are joined with no separator: gender "F", age "22" and city "Paris" give
        // "F22，在Paris".
        descView.text = chatModel.matchUserInfo.gender + age + city
        // A match_degree of "87" shows as "87%".
        percentView.text = chatModel.matchUserInfo.match_degree + "%"
        // Pink gradient background behind the match percentage
        percentLayout.background = ShapeBuilder(0)
            .gradientColors(intArrayOf(Color.parseColor("#FFAECD"), Color.parseColor("#FF94B9"), Color.parseColor("#FF6993")))
            .cornerRadius(12f.toDp())
            .build()
        // The tip label gets a 9dp rounded background in faint translucent black.
        tipView.background = ShapeBuilder(0).cornerRadius(9f.toDp()).solidColor(Color.parseColor("#0D000000")).build()
    }

}
