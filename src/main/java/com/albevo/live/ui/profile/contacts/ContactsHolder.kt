/*
 * Binds one contact row. The avatar, nickname, gender and age, city and grade views are found
 * lazily and filled from the current BlackListUser. A tap on the avatar opens the other-profile
 * route for that user's uid and reports the click to the analytics helper.
 */
package com.albevo.live.ui.profile.contacts

import android.content.Context
import android.view.View
import android.widget.TextView
import com.albevo.live.R
import com.albevo.live.ui.business.model.BlackListUser
import com.albevo.live.ui.view.AvatarPendantView
import com.albevo.live.ui.view.ProfileCityView
import com.albevo.live.ui.view.ProfileGenderAgeView
import com.albevo.live.ui.view.ProfileGradesView
import com.albevo.player.v2.common.list.AbstractBaseRecyclerAdapter
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.lanrenex.base.compass.RouteBuilder

class ContactsHolder(context: Context, view: View) :
    AbstractBaseRecyclerAdapter.AbstractViewHolder<BlackListUser>(
        context,
        view
    ) {

    private val avAvatar: AvatarPendantView by lazy { findViewById<AvatarPendantView>(R.id.avAvatar) }
    private val tvNick: TextView by lazy { findViewById<TextView>(R.id.ivNick) }
    private val pvGender: ProfileGenderAgeView by lazy { findViewById<ProfileGenderAgeView>(R.id.pvGender) }
    private val pvCity: ProfileCityView by lazy { findViewById<ProfileCityView>(R.id.pvCity) }
    private val pvGrades: ProfileGradesView by lazy { findViewById<ProfileGradesView>(R.id.pvGrades) }

    init {
        // The listener is attached once per holder but reads data only when tapped. After
        // recycling, it therefore routes to whichever user is bound at that moment.
        itemView.findViewById<View>(R.id.avAvatar).setOnClickListener {
            RouteBuilder(
                it.context,
                "/otherProfile"
            )
                .withString("uid", data.uid)
                .navigate()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * This runs on every bind. The lazy views are resolved on the first call and reused
     * afterwards.
     */
    override fun bindData() {
        avAvatar.setAvatars(data.avatarUrl, null)
        tvNick.text = data.nickname
        pvGender.setAge(data.age.toString())
        pvGender.setGender(data.gender.toString())
        pvCity.setText(data.city)
        pvGrades.setGrade(data.grade)
    }

}
