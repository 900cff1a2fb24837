/*
 * Fills one message row from a MsgMusicNoteItem: avatar, nickname, sex icon, age, location, time,
 * a notice line and the note text. Views are looked up once when the holder is built, and bind
 * only sets their values and visibility. Each optional field is shown or hidden on every bind, so
 * a recycled row never keeps a value from an earlier item. Tapping the avatar opens the other
 * user's profile by uid and reports the tap.
 */
package com.albevo.player.v2.ui.msg.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.albevo.player.R
import com.albevo.player.v2.business.msg.model.MsgMusicNoteItem
import com.albevo.player.v2.third.track.TrackHelper
import com.albevo.sdk.basic.utils.ImageLoader
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.albevo.sdk.basic.utils.StringUtils
import com.lanrenex.base.compass.CompassRequestBuilder
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder

class MsgMusicNoteHolder(itemView: View) : MultiViewHolder<MsgMusicNoteItem>(itemView) {

    var avatarView: ImageView = itemView.findViewById(R.id.ivAvatar)
    var nicknameView: TextView = itemView.findViewById(R.id.tvNickname)
    var sexView: ImageView = itemView.findViewById(R.id.ivSex)
    var ageView: TextView = itemView.findViewById(R.id.tvAge)
    var locationView: TextView = itemView.findViewById(R.id.tvLocation)
    var timeView: TextView = itemView.findViewById(R.id.tvTime)
    var contentView: TextView = itemView.findViewById(R.id.tvContent)
    var noticeView: TextView = itemView.findViewById(R.id.tvNotice)

    override fun bind(item: MsgMusicNoteItem) {
        // 头像
        ImageLoader.loadImage(avatarView, item.avatar)
        // The listener is set again on every bind so it captures the current item's userId, not
        // that of an item this holder showed earlier.
        avatarView.setOnClickListener { view ->
            CompassRequestBuilder(context, "/live/otherProfile").putString("uid", item.userId).start()
            val map = hashMapOf(
                "page_title" to context.getString(R.string.track_msg_center),
                "remarks" to (item.userId)
            )
            TrackHelper.track(context.getString(R.string.track_msg_centre_other_avatar), map)
            // Reports the click to the Sensors Data analytics SDK after the custom tracking event.
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        // 昵称
        nicknameView.text = item.nickname
        // Sex 1 shows the boy icon and 2 the girl icon; any other value hides the view.
        when (item.sex) {
            1 -> {
                sexView.setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.rank_sex_boy)
                )
                sexView.visibility = View.VISIBLE
            }
            2 -> {
                sexView.setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.rank_sex_girl)
                )
                sexView.visibility = View.VISIBLE
            }
            else -> {
                sexView.visibility = View.GONE
            }
        }
        // 年龄
        if (item.age <= 0) {
            ageView.visibility = View.GONE
        } else {
            ageView.visibility = View.VISIBLE
            ageView.text = context.getString(R.string.profile_age_string, item.age)
        }
        // 地区
        if (StringUtils.isEmpty(item.location)) {
            locationView.visibility = View.GONE
        } else {
            locationView.visibility = View.VISIBLE
            locationView.text = item.location
        }
        // 时间
        timeView.text = item.time
        // The notice line is always set from admirerName, even when the note content below is
        // hidden.
        noticeView.text = context.getString(R.string.msg_admire_notify, item.admirerName)
        // The content format takes noteContent, musicName and remarks in that order, and the whole
        // line is hidden when the note text is empty.
        if (StringUtils.isNotEmpty(item.noteContent)) {
            contentView.visibility = View.VISIBLE
            contentView.text = context.getString(
                R.string.msg_music_note_content_format,
                item.noteContent,
                item.musicName,
                item.remarks
            )
        } else {
            contentView.visibility = View.GONE
        }
    }
}
