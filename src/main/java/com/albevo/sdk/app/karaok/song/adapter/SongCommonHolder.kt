/*
 * Renders one song row: the small album image goes into ivImg, ivCover gets a rounded outline, and
 * the song and singer names are filled in. On every bind the choose button is reset to an enabled,
 * white-text, filled state. The shape drawables are built once per holder and reused across binds.
 * SongListAdapter matches the choose button's click by its tvSongChoosed id and passes it to
 * onChooseClicked.
 */
package com.albevo.sdk.app.karaok.song.adapter

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.albevo.sdk.app.R
import com.albevo.sdk.app.util.setClickAction
import com.albevo.sdk.basic.live.rtc.entity.SongInfo
import com.albevo.sdk.basic.utils.ImageLoader
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder
import com.lanrenex.toolkits.android.DensityUtils
import app.toolkit.android.ui.drawable.DrawableCreator.ShapeBuilder

/**
 * Binds one song row with a "choose" button that forwards its click through dispatchItemEvent to the
 * adapter.
 */
class SongCommonHolder(itemView: View) : MultiViewHolder<SongInfo>(itemView) {

    private val ivImg: ImageView by lazy { itemView.findViewById(R.id.ivImg) }
    private val tvSongChoosed: TextView by lazy { itemView.findViewById(R.id.tvSongChoosed) }
    private val tvSongName: TextView by lazy { itemView.findViewById(R.id.tvSongName) }
    private val tvSingerName: TextView by lazy { itemView.findViewById(R.id.tvSingerName) }
    private val ivCover: ImageView by lazy { itemView.findViewById(R.id.ivCover) }

    /**
     * A 1dp stroke with 8dp corners, set as ivCover's background so it frames the cover image.
     */
    private val coverBorderDrawable: Drawable = ShapeBuilder(GradientDrawable.RECTANGLE)
        .stroke(DensityUtils.dp2px(1f), Color.parseColor("#d9000000"), 0, 0)
        .cornerRadius(DensityUtils.dp2px(8f))
        .build()

    private val pressedDrawable: Drawable = ShapeBuilder(GradientDrawable.RECTANGLE)
        .solidColor(Color.parseColor("#1A30E4E5"))
        .cornerRadius(DensityUtils.dp2px(14f))
        .build()
    private val chooseDrawable: Drawable = ShapeBuilder(GradientDrawable.RECTANGLE)
        .solidColor(Color.parseColor("#30E4E5"))
        .cornerRadius(DensityUtils.dp2px(14f))
        .build()

    override fun bind(songInfo: SongInfo) {
        ImageLoader.showImage(ivImg, songInfo.album_img_small)
        ivCover.background = coverBorderDrawable
        tvSongName.text = songInfo.song_name
        tvSingerName.text = songInfo.singer_name
        // Each property of the choose button is set on every bind, because a recycled holder would
        // otherwise keep whatever state an earlier row left on it.
        tvSongChoosed.isEnabled = true
        tvSongChoosed.setTextColor(Color.parseColor("#ffffff"))
        tvSongChoosed.background = chooseDrawable
        tvSongChoosed.text = context.resources.getString(R.string.live_str_choose_song)
        tvSongChoosed.setClickAction {
            // absoluteAdapterPosition is read when the click happens, not at bind time, so it
            // reflects where the row sits now even if items moved after binding.
            dispatchItemEvent(it, songInfo, absoluteAdapterPosition)
        }
    }
}
