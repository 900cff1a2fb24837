/*
 * Fills each item_profile_visitors row from a VisitorModel: avatar, nickname, gender and age,
 * grade icons, formatted visit time and visit count.
 */
package com.albevo.sdk.app.ui.profile.visitors

import android.widget.TextView
import com.albevo.sdk.app.R
import com.albevo.live.ui.view.AvatarPendantView
import com.albevo.live.ui.view.ProfileGenderAgeView
import com.albevo.live.ui.view.ProfileGradesView
import com.albevo.sdk.app.widget.adapter.SimpleAdapter
import com.albevo.sdk.app.widget.adapter.SimpleHolder
import com.albevo.sdk.basic.utils.DateFormats
import com.albevo.sdk.business.business.user.model.VisitorModel

class VisitorsAdapter : SimpleAdapter<VisitorModel>() {

    override fun getLayoutId(): Int = R.layout.item_profile_visitors

    override fun bindItem(holder: SimpleHolder, data: VisitorModel, position: Int) {
        // A null small avatar is passed as an empty string, and the second argument is always
        // null.
        holder.findView<AvatarPendantView>(R.id.avAvatar).setAvatars(data.avatarSmall ?: "", null)
        holder.findView<TextView>(R.id.ivNick).text = data.nickname
        holder.findView<ProfileGenderAgeView>(R.id.pvGender).let {
            // Age and gender are converted to strings before being handed to the view.
            it.setAge(data.age.toString())
            it.setGender(data.gender.toString())
        }
        // A null grades list gives no icons; otherwise each grade contributes its small icon in
        // list order.
        holder.findView<ProfileGradesView>(R.id.pvGrades).setGrade(data.grades?.map { it.iconSmall } ?: emptyList())
        holder.findView<TextView>(R.id.tvVisitorTime).text = DateFormats.formatVisitTime(data.visitorTime)
        // The visit count is shown as a plain number, such as 10 becoming "10".
        holder.findView<TextView>(R.id.tvCount).text = data.visitorCount.toString()
    }
}
