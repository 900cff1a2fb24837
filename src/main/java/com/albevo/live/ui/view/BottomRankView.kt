/*
 * Renders the logged-in account's place in a global diamond ranking as a bar: rank number, avatar,
 * decorated name and a tip line. setGlobalRankData reads the name and avatar from the UserSession
 * profile and the rank, gap and grade icons from a LiveRoomDetail, then picks one of four tip
 * texts. Child views are resolved lazily, only after init has inflated view_live_rank.
 */
package com.albevo.live.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.albevo.live.R
import app.account.UserSession
import com.albevo.sdk.app.view.rank.RankNameTextView
import com.albevo.sdk.basic.utils.SpanUtils
import com.albevo.sdk.business.business.live.model.LiveRoomDetail
import com.albevo.sdk.basic.utils.ImageLoader
import com.albevo.sdk.basic.utils.StringUtils
import com.lanrenex.toolkits.java.CollectionUtils
import java.text.DecimalFormat

class BottomRankView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {


    private val tvIndex by lazy { findViewById<TextView>(R.id.tvIndex) }
    private val ivAvatar by lazy { findViewById<ImageView>(R.id.ivAvatar) }
    private val tvName by lazy { findViewById<RankNameTextView>(R.id.tvName) }
    private val tvTips by lazy { findViewById<TextView>(R.id.tvTips) }

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.view_live_rank, this, true)
    }

    /**
     * Name and avatar come from the logged-in account rather than from the rank data, and only
     * rank, gap and decorations are read from it: userRank, difference (the gap to the place
     * above) and gradeIcons.
     */
    fun setGlobalRankData(
        rankListModel: LiveRoomDetail
    ) {
        val accountModel = UserSession.AppConfig.profile
        // A missing profile or nickname becomes an empty name rather than null.
        val nickname = accountModel?.nickname.orEmpty()
        val rank = rankListModel.userRank
        val gap = rankListModel.difference
        // Pads the rank to at least two digits: rank 7 shows "07", rank 12 shows "12" and rank 123
        // shows "123".
        val diamondRankFormat = DecimalFormat("00")
        // A rank of 0 means the account is not on the list, and any other value counts as ranked.
        val isRanking = rank != 0

        // With grade icons, the nickname goes to the name view together with them; without any, it
        // is set as plain text.
        if (CollectionUtils.isNotEmpty(rankListModel.gradeIcons)) {
            val rankNameDecorate = rankListModel.gradeIcons
            tvName.setData(rankNameDecorate, nickname)
        } else {
            tvName.setText(nickname)
        }

        ImageLoader.loadAvatar(ivAvatar, accountModel?.avatar)
        if (isRanking) {
            tvIndex.text = diamondRankFormat.format(rank.toLong())
        } else {
            // An unranked account gets a dash placeholder instead of a number.
            tvIndex.text = "- -"
        }
        // Checked in order: rank 1 gets a fixed text, and any other nonzero rank shows the gap
        // followed by the diamond icon. An unranked account with an empty gap gets the try_rank
        // text. An unranked account with a gap shows it inside two text parts with the icon
        // between them.
        if (rank == 1) {
            tvTips.setText(R.string.first_global_rank)
        } else if (isRanking) {
            SpanUtils.with(tvTips)
                .append(
                    context.getString(
                        R.string.global_rank_gap,
                        gap
                    )
                )
                .appendImage(R.drawable.diamond_rank).create()
        } else if (StringUtils.isEmpty(gap)) {
            tvTips.setText(R.string.try_rank)
        } else {
            SpanUtils.with(tvTips)
                .append(
                    context.getString(
                        R.string.live_global_rank_item_gap1,
                        gap
                    )
                )
                .appendImage(R.drawable.diamond_rank)
                .append(context.getString(R.string.live_global_rank_item_gap2)).create()
        }
    }
}
