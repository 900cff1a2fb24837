package com.albevo.live.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.albevo.live.R
import com.albevo.live.business.model.RankData
import com.albevo.live.trtc.widget.RankNameTextView
import com.albevo.player.v2.common.manager.account.AccountManager
import com.albevo.player.v2.utils.SpanUtils
import com.albevo.sdk.basic.utils.ImageLoader
import com.lanrenex.toolkits.java.CollectionUtils
import java.text.DecimalFormat

/**
 * A bottom bar showing the current account's place in the global rank, with a tip about the gap to
 * the next place.
 */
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
     * rank, gap and decorations are read from it.
     */
    fun setGlobalRankData(
        rankListModel: RankData
    ) {
        val accountModel = AccountManager.getInstance().getUserModel()
        // Pads ranks to two digits, so rank 3 shows as "03" while rank 12 stays "12".
        val diamondRankFormat = DecimalFormat("00")
        // A rank of 0 means the user is not ranked.
        val isRanking = rankListModel.getRank() != 0

        // Decorated names are drawn only when decorations exist, otherwise the plain nickname is
        // set.
        if (CollectionUtils.notEmpty(rankListModel.getNameDecorations())) {
            val rankNameDecorate = rankListModel.getNameDecorations()
            tvName.setData(rankNameDecorate, accountModel.getNickname())
        } else {
            tvName.setText(accountModel.getNickname())
        }

        ImageLoader.loadUserAvatar(ivAvatar, accountModel.getAvatar())
        if (isRanking) {
            tvIndex.text = diamondRankFormat.format(rankListModel.getRank().toLong())
        } else {
            // An unranked user gets a placeholder instead of "00".
            tvIndex.text = "- -"
        }
        // First place has no gap to report, so it is checked before the general ranked case.
        if (rankListModel.getRank() == 1) {
            tvTips.setText(R.string.first_global_rank)
        } else if (isRanking) {
            SpanUtils.with(tvTips)
                .append(
                    context.getString(
                        R.string.global_rank_gap,
                        rankListModel.getGap()
                    )
                )
                .appendImage(R.drawable.diamond_rank).create()
        } else if (!rankListModel.hasGap()) {
            tvTips.setText(R.string.try_rank)
        } else {
            // An unranked user with a gap sees the amount needed, a diamond icon, then a closing
            // phrase.
            SpanUtils.with(tvTips)
                .append(
                    context.getString(
                        R.string.live_global_rank_item_gap1,
                        rankListModel.getGap()
                    )
                )
                .appendImage(R.drawable.diamond_rank)
                .append(context.getString(R.string.live_global_rank_item_gap2)).create()
        }
    }
}
