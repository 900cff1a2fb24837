/*
 * Binds one VisitorInfo to each row of the visitors item layout, filling avatar, nickname, gender
 * and age, grades, formatted visit time and visit count.
 */
package com.albevo.live.ui.profile.visitors

import android.widget.TextView
import com.albevo.live.R
import com.albevo.live.ui.view.AvatarPendantView
import com.albevo.live.ui.view.ProfileGenderAgeView
import com.albevo.live.ui.view.ProfileGradesView
import com.albevo.live.ui.view.SimpleAdapter
import com.albevo.live.ui.view.SimpleHolder
import com.albevo.player.v2.business.user.model.VisitorInfo
import com.albevo.player.v2.utils.TimeFormatter

class VisitorsAdapter : SimpleAdapter<VisitorInfo>() {
    override fun getLayoutId(): Int = R.layout.item_profile_visitors

    override fun bindItem(holder: SimpleHolder, data: VisitorInfo, position: Int) {
        // A null avatar becomes an empty string and a null grades list becomes an empty list, so
        // both views always get non-null arguments.
        holder.getView<AvatarPendantView>(R.id.avAvatar)
            .setAvatars(data.avatar ?: "", null)
        holder.getView<TextView>(R.id.ivNick).text = data.nickname
        holder.getView<ProfileGenderAgeView>(R.id.pvGender)
            .apply {
                // Age and gender are passed as text via toString.
                setAge(data.age.toString())
                setGender(data.gender.toString())
            }
        holder.getView<ProfileGradesView>(R.id.pvGrades)
            .setGrade(data.grades ?: emptyList())
        holder.getView<TextView>(R.id.tvVisitorTime)
            .text = TimeFormatter.format(data.visitTime)
        holder.getView<TextView>(R.id.tvCount)
            .text = data.count.toString()
    }
}
