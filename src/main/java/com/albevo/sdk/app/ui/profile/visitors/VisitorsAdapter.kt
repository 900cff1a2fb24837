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

    /**
     * Null avatar and grades become an empty string and an empty list, so a missing field shows
     * blank rather than leaving an earlier row's content on a reused holder.
     */
    override fun bindItem(holder: SimpleHolder, data: VisitorModel, position: Int) {
        holder.getView<AvatarPendantView>(R.id.avAvatar).setAvatarAndPendant(data.avatar ?: "", null)
        holder.getView<TextView>(R.id.ivNick).text = data.nick
        holder.getView<ProfileGenderAgeView>(R.id.pvGender).let {
            // Age and gender go to the view as strings, and the count is shown as plain digits.
            it.setAge(data.age.toString())
            it.setGender(data.gender.toString())
        }
        holder.getView<ProfileGradesView>(R.id.pvGrades).setGradeModel(data.grades ?: emptyList())
        holder.getView<TextView>(R.id.tvVisitorTime).text = DateFormats.formatVisitTime(data.visitTime)
        holder.getView<TextView>(R.id.tvCount).text = data.count.toString()
    }
}
