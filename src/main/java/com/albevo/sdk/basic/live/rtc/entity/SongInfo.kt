/*
 * Holds one song's catalog details plus mutable per-listing fields (krc_token, chooser_name,
 * index, uid, selectedId, duration), and serves as a MultiData recycler item. The generated
 * equals, hashCode and copy cover every constructor property, krc_token included; only toString is
 * written by hand.
 */
package com.albevo.sdk.basic.live.rtc.entity

import androidx.annotation.Keep
import com.albevo.sdk.widgets.recycler.item.MultiData

@Keep
data class SongInfo(
    val album_id: String,
    val album_img: String,
    val album_img_medium: String,
    val album_img_mini: String,
    val album_img_small: String,
    val album_name: String,
    val copyright: Copyright,
    val has_accompany: Int,
    val is_vip_song: Int,
    val singer_id: String,
    val singer_img: String,
    val singer_name: String,
    val song_id: String,
    val song_name: String,
    var krc_token: String?,
    var chooser_name: String,  // 点歌人名字
    var index: Int = 0,
    var uid: String = "",
    var selectedId: String = "",
    // 时长
    var duration: Long = 0L
) : MultiData {

    // krc_token 不输出
    override fun toString(): String {
        // Lists every property except krc_token, so any new property must be added here by hand to
        // show up in logs.
        return "SongInfo(album_id='$album_id', album_img='$album_img', album_img_medium='$album_img_medium', " +
                "album_img_mini='$album_img_mini', album_img_small='$album_img_small', album_name='$album_name', " +
                "copyright=$copyright, has_accompany=$has_accompany, is_vip_song=$is_vip_song, " +
                "singer_id='$singer_id', singer_img='$singer_img', singer_name='$singer_name', " +
                "song_id='$song_id', song_name='$song_name', chooser_name='$chooser_name', index=$index, " +
                "uid='$uid', selectedId='$selectedId', duration=$duration)"
    }
}
