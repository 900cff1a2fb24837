/*
 * Binds one row of the chosen-song queue: its 1-based position, a circular album image with an
 * oval outline, the song name and the name of whoever chose it. The userRole given at construction
 * decides, on each bind, whether the delete and top buttons are shown. Both buttons send their
 * clicks through dispatchItemEvent, where SongListAdapter maps tvSongDel and tvSongTop to
 * onDeleteClicked and onTopClicked.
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
import com.albevo.sdk.basic.utils.StringUtils
import com.lanrenex.toolkits.android.DensityUtils
import app.toolkit.android.ui.drawable.DrawableCreator.ShapeBuilder

/**
 * userRole is compared with the exact strings "anchor", "admin", "root" and "audience". Any other
 * value, including one in a different case, hides both buttons.
 */
class SongSelectedHolder(
    itemView: View,
    val userRole: String
) : MultiViewHolder<SongInfo>(itemView) {
    private val tvPosition: TextView by lazy { itemView.findViewById(R.id.tvPosition) }
    private val ivImg: ImageView by lazy { itemView.findViewById(R.id.ivImg) }
    private val tvSongDel: TextView by lazy { itemView.findViewById(R.id.tvSongDel) }
    private val tvSongTop: TextView by lazy { itemView.findViewById(R.id.tvSongTop) }
    private val tvSongName: TextView by lazy { itemView.findViewById(R.id.tvSongName) }
    private val tvSingerName: TextView by lazy { itemView.findViewById(R.id.tvSingerName) }
    private val ivCover: ImageView by lazy { itemView.findViewById(R.id.ivCover) }

    private val ovalDrawable: Drawable = ShapeBuilder(GradientDrawable.OVAL)
        .stroke(DensityUtils.dp2px(1f), Color.parseColor("#d9000000"), 0, 0)
        .build()

    override fun bind(songInfo: SongInfo) {
        ImageLoader.showImageCircle(ivImg, songInfo.album_img_small)
        ivCover.background = ovalDrawable
        // index is treated as 0-based, so an item with index 0 shows "1" and index 4 shows "5".
        tvPosition.text = (songInfo.index + 1).toString()
        tvSongName.text = songInfo.song_name
        // The second text line shows who chose the song, not the singer.
        tvSingerName.text = songInfo.chooser_name

        // hosts, admins and root may delete any song; audience members only the songs they chose
        if (userRole == "anchor" || userRole == "admin" || userRole == "root" || (userRole == "audience" && StringUtils.isEqual(
                UserSession.AppConfig.getUid(), songInfo.uid
            ))
        ) {
            tvSongDel.visible()
        } else {
            tvSongDel.gone()
        }
        // The click action is attached whether or not the button is visible. Only the visibility
        // check above keeps other roles from tapping it.
        tvSongDel.setClickAction {
            dispatchItemEvent(it, songInfo, absoluteAdapterPosition)
        }

        // Moving a song to the top is limited to the three privileged roles. An audience member
        // who chose a song can delete it but cannot move it up.
        if (userRole == "anchor" || userRole == "admin" || userRole == "root") {
            tvSongTop.visible()
        } else {
            tvSongTop.gone()
        }
        tvSongTop.setClickAction {
            dispatchItemEvent(it, songInfo, absoluteAdapterPosition)
        }
    }
}
