/*
 * Binds one song into the row layout for the song being sung. It loads the small album image as a
 * rounded image, shows the song name and the chooser's name, and draws a one-dp oval stroke behind
 * the cover. The play-next button is shown only when the role passed to the holder allows it. A
 * click on that button goes out through dispatchItemEvent with the bound song.
 */
package com.albevo.sdk.app.karaok.song.adapter

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.albevo.sdk.app.R
import com.albevo.sdk.app.util.gone
import com.albevo.sdk.app.util.setClickAction
import com.albevo.sdk.app.util.visible
import com.albevo.sdk.basic.live.rtc.entity.SongInfo
import com.albevo.sdk.basic.utils.ImageLoader
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder
import app.account.UserSession
import com.lanrenex.toolkits.android.DensityUtils
import app.toolkit.android.ui.drawable.DrawableCreator.ShapeBuilder
import com.albevo.sdk.basic.utils.StringUtils

class SongSingingHolder(itemView: View, val userRole: String) :
    MultiViewHolder<SongInfo>(itemView) {
    private val ivImg: ImageView by lazy { findView(R.id.ivImg) }
    private val tvPlayNext: ImageView by lazy { findView(R.id.tvPlayNext) }
    private val tvSongName: TextView by lazy { findView(R.id.tvSongName) }
    private val tvSingerName: TextView by lazy { findView(R.id.tvSingerName) }
    private val ivCover: ImageView by lazy { itemView.findViewById(R.id.ivCover) }
    /**
     * Built once per holder and reused on every bind, so rebinding does not allocate a new
     * drawable.
     */
    private val ovalBackground: Drawable =
        ShapeBuilder(GradientDrawable.OVAL).stroke(DensityUtils.dp2px(1f), Color.parseColor("#d9000000"), 0, 0).build()

    override fun bind(songInfo: SongInfo) {
        ImageLoader.loadRound(ivImg, songInfo.album_img_small)
        ivCover.background = ovalBackground
        tvSongName.text = songInfo.song_name
        tvSingerName.text = songInfo.chooser_name
        // && binds tighter than ||, so anchor, admin and root always see the button, while
        // audience sees it only when the logged-in uid equals the song's uid. Any other role,
        // including the factory's default empty string, hides it.
        if (userRole == "anchor" || userRole == "admin" || userRole == "root" || userRole == "audience" && StringUtils.equals(
                UserSession.AppConfig.getUid(),
                songInfo.uid
            ) ) {
            tvPlayNext.visible()
        } else {
            tvPlayNext.gone()
        }

        // The listener is replaced on every bind so it holds the current song.
        // absoluteAdapterPosition is read inside the lambda, so it gives the position at click
        // time rather than at bind time.
        tvPlayNext.setClickAction { v ->
            dispatchItemEvent(v, songInfo, absoluteAdapterPosition)
        }
    }
}
